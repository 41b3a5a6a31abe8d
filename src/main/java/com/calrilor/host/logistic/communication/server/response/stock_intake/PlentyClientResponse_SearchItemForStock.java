/*
 * Handles the answer to an item search during stock intake by looking at the element that the
 * controller's current data iterator points at. With more than one child, it builds an item
 * selection from every item bean among the children and sends it to the client. With exactly one
 * child, it notifies the process monitor. With no children or a null element, it tags a
 * no-items-found call with the current step, action and subaction ids and shows an error status.
 * All input is read from the controller singletons, so they must already hold the search result
 * when doExecute runs.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientNoItemsFound;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallShowItemSelection;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchItemForStock;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class PlentyClientResponse_SearchItemForStock extends PlentyClientCommunicationResponse<PlentyClientAction_SearchItemForStock>
{

  private static Logger logger = Logger.getLogger("CalriLor");

  @Override
  public void doExecute()
  {
    // The search hits are the children of the current iteration element. getCurrent may return
    // null, and the branches below treat that the same as zero children.
    ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
    if (iterationItemList != null && iterationItemList.getChildren().size() > 1)
    {
      // there is more than one item registered
      PlentyGwtCallShowItemSelection itemSelection = new PlentyGwtCallShowItemSelection();
      // Walks every child of the current element. Children whose data is not an item bean are
      // skipped.
      Iterator<ClientIterationElement> newItemIterator = iterationItemList.getNewIterator();

      // Stays false when no child carries an item bean. In that case no selection call is sent and
      // the monitor is not notified either.
      boolean isItemAvailable = false;
      while (newItemIterator.hasNext())
      {
        ClientIterationElement item = newItemIterator.next();
        ClientIterationElementBean itemBean = item.getData();
        if (itemBean instanceof ClientIterationElementBean_Item)
        {
          ClientIterationElementBean_Item itemDataBean = (ClientIterationElementBean_Item) itemBean;
          // The new-item flag is read from the controller for each child. It decides which of the
          // two selection forms is added.
          if (PlentyLogisticProcessController.getInstance().isNewItem())
          {
            // New items are keyed by variation id, so variation 42 gives the key "42". Because
            // toString is called on it, getVariationId must return a non-null object here.
            itemSelection.addNewItemSelection(
                itemDataBean.getVariationId().toString(),
                itemDataBean.getItemId(),
                itemDataBean.getVariationId(),
                itemDataBean.getAttributeFrontEndName(),
                itemDataBean.getItemName());
          }
          else
          {
            // Existing items are keyed by item id and attribute value set id joined with a dash,
            // so item 1001 with set 3 gives "1001-3".
            itemSelection.addItemSelection(
                itemDataBean.getItemId() + "-" + itemDataBean.getAttributeValueSetId(),
                itemDataBean.getItemId(),
                itemDataBean.getVariationName(),
                itemDataBean.getItemName());
          }
          // Set once any child passes the item bean check, whichever selection form was used for
          // it.
          isItemAvailable = true;
        }
      }

      // The selection is only shown when at least one item entry was added to it.
      if (isItemAvailable)
      {
        PlentyGwtCall.CLIENT_SHOW_ITEM_SELECTION.executeCall(itemSelection);
      }

    }
    else
    {
      // A single child means the search matched exactly one item, so the process can continue
      // without asking the user.
      if (iterationItemList != null && iterationItemList.getChildren().size() == 1)
      {
        //everything was ok
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
      }
      else
      {
        // The current instruction address gives the step index plus the action and subaction
        // positions. These resolve the models whose ids tag the no-items call.
        LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessStepModel step = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
        PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
        PlentyLogisticProcessSubActionModel subaction =
            PlentyLogisticProcessController.getInstance().getSubaction(addr.getStepIndex(), addr.getActionPos(), addr.getSubactionPos());

        // there was no item found
        PlentyGwtCallClientNoItemsFound bean = new PlentyGwtCallClientNoItemsFound();
        bean.setStepId(step.getId());
        bean.setActionId(action.getId());
        bean.setSubActionId(subaction.getId());

        // The error text comes from a localised string key. It is shown before the client call is
        // sent.
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSearchItemForStockNoEntriesFound"));
        PlentyGwtCall.CLIENT_NO_ITEMS_FOUND.executeCall(bean);
      }
    }

  }

}
