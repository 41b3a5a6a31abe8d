/*
 * Handles the answer to matching a reorder to an item during stock intake. It takes the first
 * child of the current iteration element as the item and counts that item's children as candidate
 * reorders. Several candidates are sent to the client as a selection. Exactly one is sent as the
 * selected reorder, and the monitor is notified. None shows an error status with an error code and
 * also notifies the monitor. Every failure on the way is logged rather than thrown.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallSetCurrentReorder;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallShowReorderSelection;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_SearchReorderByItem;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class PlentyClientResponse_SearchReorderByItem extends PlentyClientCommunicationResponse<PlentyClientAction_SearchReorderByItem>
{

  private static Logger logger = Logger.getLogger("CalriLor");

  @Override
  public void doExecute()
  {
    try
    {
      // getCurrent is called twice. A null result only logs a warning and skips every client call.
      if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null)
      {

        Iterator<ClientIterationElement> itemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent().getNewIterator();
        // Only the first child is examined; any further children of the current element are
        // ignored.
        if (itemList.hasNext())
        {
          ClientIterationElement item = itemList.next();
          // If the first child is not an item element, nothing is sent and the monitor is not
          // notified.
          if (item instanceof ClientIterationElement_Item)
          {
            // With several candidates the user has to pick one, so this branch does not notify the
            // monitor.
            if (item.getChildren().size() > 1)
            {
              Iterator<ClientIterationElement> reorderList = item.getNewIterator();
              PlentyGwtCallShowReorderSelection reorderSelectionCall = new PlentyGwtCallShowReorderSelection();
              while (reorderList.hasNext())
              {

                // Children that are not reorder item beans are left out of the selection.
                ClientIterationElementBean reorderBean = reorderList.next().getData();
                if (reorderBean instanceof ClientIterationElementBean_ReorderItem)
                {
                  reorderSelectionCall.addItemSelection((ClientIterationElementBean_ReorderItem) reorderBean);
                }
              }
              PlentyGwtCall.CLIENT_SHOW_REORDER_SELECTION.executeCall(reorderSelectionCall);
            }
            else if (item.getChildren().size() == 1)
            {
              // there was a match
              Iterator<ClientIterationElement> reorderList = item.getNewIterator();
              // The monitor is notified after this block even when the single child is not a
              // reorder bean and no reorder was set.
              if (reorderList.hasNext())
              {
                ClientIterationElementBean reorderBean = reorderList.next().getData();
                if (reorderBean instanceof ClientIterationElementBean_ReorderItem)
                {
                  ClientIterationElementBean_ReorderItem castedReorderBean = (ClientIterationElementBean_ReorderItem) reorderBean;
                  PlentyGwtCallSetCurrentReorder setReorderCall = new PlentyGwtCallSetCurrentReorder();
                  // Only the reorder id is passed to the client.
                  setReorderCall.setReorderId(castedReorderBean.getReorderId());
                  PlentyGwtCall.CLIENT_SET_SELECTED_REORDER.executeCall(setReorderCall);
                }
              }
              // move on
              PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
            }
            else
            {
              // no matching reorder found
              ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) item.getData();
              // The item's data is cast to an item bean to get its id for the localised message.
              // The error code is passed along with the text, and processing still moves on below.
              PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                  PlentyText.getString("responseSearchReorderByItemNoMathingReorderFound", itemBean.getItemId()),
                  ErrorCodes.ACTION_STOCK_INTAKE_MATCH_REORDER_FAILED_NO_REORDER);
              // move on
              PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
            }
          }
        }
        else
        {
          // Reached when the current element has no children at all. Nothing is sent, and the
          // monitor is not notified.
          logger.error("empty stack");
        }
      }
      else
      {
        logger.warn("current element was null");
      }
    }
    catch (Exception ex)
    {
      // Any exception is logged with an empty message and swallowed, so the monitor may stay
      // un-notified.
      logger.error("", ex);
    }
  }

}
