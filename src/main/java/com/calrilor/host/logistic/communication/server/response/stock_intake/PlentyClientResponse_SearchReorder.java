/*
 * Handles the answer to a reorder search during stock intake. If the current iteration element
 * exists and has any child, the process monitor is notified. Otherwise, the ids of the current
 * step, action and subaction are put on a no-items-found call, an error status is shown, and the
 * call is sent to the client.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientNoItemsFound;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchReorder;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;

public class PlentyClientResponse_SearchReorder extends PlentyClientCommunicationResponse<PlentyClientAction_SearchReorder>
{

  @Override
  public void doExecute()
  {
    ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    // Any positive child count counts as success. In the item search, by contrast, more than one
    // child makes the user choose.
    if (iterationItemList != null && iterationItemList.getChildren().size() > 0)
    {
      // there was a reorder registered, so everything is ok
      PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
    }
    else
    {
      // Resolves the models at the current instruction address. Their ids tell the client which
      // subaction found nothing.
      LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
      PlentyLogisticProcessStepModel step = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
      PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
      PlentyLogisticProcessSubActionModel subaction =
          PlentyLogisticProcessController.getInstance().getSubaction(addr.getStepIndex(), addr.getActionPos(), addr.getSubactionPos());

      // there was no reorder found
      PlentyGwtCallClientNoItemsFound bean = new PlentyGwtCallClientNoItemsFound();
      bean.setStepId(step.getId());
      bean.setActionId(action.getId());
      bean.setSubActionId(subaction.getId());

      // The same no-items client call as in the item search is used; only the status text key
      // differs.
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSearchReorderNoReordersFound"));
      PlentyGwtCall.CLIENT_NO_ITEMS_FOUND.executeCall(bean);
    }

  }

}
