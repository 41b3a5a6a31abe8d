/*
 * Books an intake for several reorder items in one request. execute resets two instance fields,
 * the validity flag and a fresh request. initRequestAndSetBookAmount then reads each entry of the
 * itemList map, adds it to the request and clears the flag on bad input. Only when every entry
 * passed are booking amounts written back to the matching reorder item beans and the request
 * queued; otherwise a status error is shown and the response reports failure. Because of these
 * fields, each call depends on execute resetting them first.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_MakeIntakeReorder;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorder;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionMakeIntakeReorder implements GwtAction
{
    private static Logger logger = Logger.getLogger("CalriLor");
    /**
     * Cleared by any failing check during one execute call and read afterwards; it must be reset
     * to true at the start of each call, or one failure would carry over to the next.
     */
    private boolean isDataValid;
    /**
     * Replaced on each execute call so that reorder lines from an earlier call are not sent again.
     */
    private PlentyClientRequest_MakeIntakeReorder request;

    private enum ActionBookIntakeReorderAttributes
    {
        ATTRIBUTE_ITEM_LIST("itemList"),
        ATTRIBUTE_REORDER_ITEM_ID("reorderItemId"),
        ATTRIBUTE_INTAKE_QUANTITY("intakeQuantity"),
        ATTRIBUTE_STORAGE_LOCATION("storageLocation");

        private String attribute;

        ActionBookIntakeReorderAttributes(final String attribute)
        {
            this.attribute = attribute;
        }

        public String getAttribute()
        {
            return attribute;
        }
    }

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        final GwtResponse response = new GwtResponse();
        final LinkedHashMap<String, Object> itemList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(json.get(ActionBookIntakeReorderAttributes.ATTRIBUTE_ITEM_LIST.getAttribute()));

        // Reset before parsing, because initRequestAndSetBookAmount only ever sets the flag to
        // false.
        isDataValid = true;
        request = new PlentyClientRequest_MakeIntakeReorder();

        // Parsing must come first, since it both fills the request and decides the flag tested
        // next.
        initRequestAndSetBookAmount(itemList);

        if(isDataValid)
        {
            PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
            response.addSuccess(true);
        }
        else
        {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionMakeIntakeReorderInputInvalidOrIncomplete"), ErrorCodes.ACTION_STOCK_INTAKE_REORDER_SAVE_INVALID_ITEM_LIST);
            response.addSuccess(false);
        }
        
        return response;
    }

    private void initRequestAndSetBookAmount(LinkedHashMap<String, Object> itemList)
    {
        // An empty list fails but does not return; the loop then does nothing, so execute also
        // shows its general invalid-input message after this one.
        if(itemList.isEmpty())
        {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionMakeIntakeReorderErrorBookingNoItems"), ErrorCodes.ACTION_STOCK_INTAKE_REORDER_SAVE_EMPTY_ITEM_LIST);
            isDataValid = false;
        }

        final LinkedHashMap<Integer, Integer> bookAmounts = new LinkedHashMap<Integer, Integer>();

        for(Object itemEntry : itemList.values())
        {
            LinkedHashMap<String, Object> currentItem = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(itemEntry);
            
            Integer reorderItemId = PlentyLinkedHashMapHelper.parseToInteger(currentItem.get(ActionBookIntakeReorderAttributes.ATTRIBUTE_REORDER_ITEM_ID.getAttribute()));
            Double intakeQuantity = PlentyLinkedHashMapHelper.parseToDouble(currentItem.get(ActionBookIntakeReorderAttributes.ATTRIBUTE_INTAKE_QUANTITY.getAttribute()));
            Integer storageLocation = PlentyLinkedHashMapHelper.parseToInteger(currentItem.get(ActionBookIntakeReorderAttributes.ATTRIBUTE_STORAGE_LOCATION.getAttribute()));

            // An id of 0 marks the whole batch invalid, but the line is still added to the
            // request, which is then not sent.
            if(reorderItemId.equals(0))
            {
                isDataValid = false;
            }

            // A quantity of exactly 0 is accepted; only negative values fail.
            if(intakeQuantity < 0)
            {
                isDataValid = false;
            }

            // Every line, valid or not, is added here; validity only decides later whether the
            // request is sent at all.
            request.addReorderItem(reorderItemId, intakeQuantity, storageLocation);

            // Booking amounts are collected here and set only once every line has been checked.
            bookAmounts.put(reorderItemId, intakeQuantity.intValue());
        }

        // Writing back only after the whole loop leaves the beans untouched when any line fails.
        // Duplicate ids keep the last amount, e.g. id 7 with 2.0 and then 7 with 5.6 stores 5,
        // while the request holds both lines.
        if(isDataValid)
        {
            for(Integer bookedItemId : bookAmounts.keySet())
                setBookAmountForReorderItem(bookedItemId, bookAmounts.get(bookedItemId));
        }
    }

    /**
     * Walks all children of the current element on every call, so n distinct ids cost n full
     * passes. Each child whose reorder item id matches gets the amount. Nothing happens if the
     * current element is of another type.
     */
    private void setBookAmountForReorderItem(Integer reorderItemId, Integer intakeQuantity)
    {
        final ClientIterationElement currentElem = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
        if(currentElem != null)
        {
            if(currentElem instanceof ClientIterationElement_StockIntakeReorder)
            {
                final Iterator<ClientIterationElement> reorderItemList = currentElem.getNewIterator();
                while(reorderItemList.hasNext())
                {
                    // Each child's data is cast to the stock intake reorder item bean without a
                    // type check, so this loop expects only such children.
                    ClientIterationElementBean_StockIntakeReorderItem reorderItem = (ClientIterationElementBean_StockIntakeReorderItem)reorderItemList.next().getData();
                    if(reorderItem.getReorderItemId().equals(reorderItemId))
                    {
                        reorderItem.setBookingAmount(intakeQuantity);
                    }
                }
            }
        }
        else
        {
            logger.warn("current element was null");
        }
    }
}
