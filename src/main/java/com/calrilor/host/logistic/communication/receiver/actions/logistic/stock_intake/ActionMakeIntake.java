/*
 * Books a stock intake for the first child of the current iteration element. Price, supplier,
 * receipt number, quantity and storage location are read from the JSON map under the keys held by
 * the Attributes enum. When that child is an item element, execute sets its booking amount. It
 * then queues one of two requests with notification on the communication handler: a reorder-item
 * intake request when the item has exactly one child, or a plain item intake request otherwise.
 * The quantity passes through getValidatedQuantityValue first, so out-of-range or unparsable input
 * books 0.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_MakeItemIntake;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_MakeReorderItemIntake;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * This action is called when the user requests a booking of the intake
 */
public class ActionMakeIntake implements GwtAction
{
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Maps each input field to the key it is read from in the JSON map; execute looks values up
     * only through these keys.
     */
    public enum Attributes
    {
        PRICE_ID("priceId"),
        SUPPLIER_ID("supplierId"),
        RECEIPT_NO("receiptNo"),
        QUANTITY("quantity"),
        STORAGE_LOCATION_ID("storageLocationId");

        private String attribute;

        Attributes(String attribute)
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
        GwtResponse response = new GwtResponse();
        Integer priceId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionMakeIntake.Attributes.PRICE_ID.getAttribute()));
        Integer supplierId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionMakeIntake.Attributes.SUPPLIER_ID.getAttribute()));
        String receiptNo = PlentyLinkedHashMapHelper.parseToString(json.get(ActionMakeIntake.Attributes.RECEIPT_NO.getAttribute()));
        // Never null, because the validator falls back to 0.0, so the later intValue calls always
        // have a value to work on.
        Double quantity = getValidatedQuantityValue(json.get(ActionMakeIntake.Attributes.QUANTITY.getAttribute()));
        Integer storageLocationId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionMakeIntake.Attributes.STORAGE_LOCATION_ID.getAttribute()));
        // The process controller's iterator supplies the element the user is working on; without
        // one nothing is booked and only a warning is logged.
        ClientIterationElement currentElement = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
        if (currentElement != null)
        {
            Iterator<ClientIterationElement> itemList = currentElement.getNewIterator();

            // Only the first child is looked at and further children are ignored; an element with
            // no children returns the empty response without logging.
            if (itemList.hasNext())
            {
                ClientIterationElement item = itemList.next();
                if (item instanceof ClientIterationElement_Item)
                {
                    ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) item.getData();
                    // The booking amount is an int, so the quantity is truncated toward zero, e.g.
                    // 3.9 becomes 3, while the requests below still carry 3.9. It is set before
                    // the branch, so it changes even when no request is sent afterwards.
                    itemBean.setBookingAmount(quantity.intValue());

                    // Exactly one child selects the reorder case; zero children or two or more
                    // take the plain item path.
                    if (item.getChildren().size() == 1) // reorder item
                    {
                        Iterator<ClientIterationElement> reorderList = item.getNewIterator();

                        if (reorderList.hasNext())
                        {
                            ClientIterationElementBean dataBean = reorderList.next().getData();
                            // If that single child holds some other bean, the item's booking
                            // amount has already been set but no request is queued.
                            if (dataBean instanceof ClientIterationElementBean_ReorderItem)
                            {
                                ClientIterationElementBean_ReorderItem reorderBean = (ClientIterationElementBean_ReorderItem) dataBean;
                                reorderBean.setBookingAmount(quantity.intValue());

                                // The reorder intake carries only the reorder item id, receipt
                                // number, quantity and storage location; price and supplier from
                                // the input are not sent on this path.
                                PlentyClientRequest_MakeReorderItemIntake request = new PlentyClientRequest_MakeReorderItemIntake();
                                request.setReorderItemId(reorderBean.getReorderItemId());
                                request.setReceiptNumber(receiptNo);
                                request.setIntakeQuantity(quantity);
                                request.setStorageLocation(storageLocationId);
                                PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
                            }
                        }
                    }
                    else // normal item
                    {
                        // The plain intake identifies the stock by item id plus attribute value
                        // set id and books it into the controller's current warehouse; the receipt
                        // number is sent as the order number.
                        PlentyClientRequest_MakeItemIntake request = new PlentyClientRequest_MakeItemIntake();
                        request.setItemId(itemBean.getItemId());
                        request.setPriceId(priceId);
                        request.setAttributeValueSetId(itemBean.getAttributeValueSetId());
                        request.setWarehouseId(PlentyLogisticProcessController.getInstance().getCurrentWarehouseId());
                        request.setSupplierId(supplierId);
                        request.setQuantity(quantity);
                        request.setOrderNumber(receiptNo);
                        request.setStorageLocationId(storageLocationId);
                        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
                    }
                }
            }
        }
        else
        {
            ActionMakeIntake.logger.warn("current element was null");
        }
        // The response carries no success flag on any path.
        return response;
    }

    /**
     * Returns 0.0 for null input, for input whose string form is not a number, and for numbers
     * below 0 or above 10000. Numbers and numeric strings are both accepted, because parsing goes through
     * String.valueOf.
     */
    private Double getValidatedQuantityValue(Object quantity)
    {
        // Starting at 0.0 gives the result for null input without a separate branch.
        Double quantityValue = 0.0;

        if(quantity != null)
        {
            try
            {
                // String.valueOf lets a Double, an Integer or a numeric string all parse the same
                // way, e.g. Integer 5 becomes "5" and then 5.0.
                quantityValue = Double.valueOf(String.valueOf(quantity));

                // Both bounds are accepted: 0.0 and 10000.0 pass, while 10000.01 and -0.5 become
                // 0.0.
                if(quantityValue > 10000.0 || quantityValue < 0.0)
                    quantityValue = 0.0;
            }
            catch (NumberFormatException e)
            {
                // The bad value is logged at debug level and the stack trace at error level; the
                // caller still gets 0.0 rather than an exception.
                ActionMakeIntake.logger.debug("quantity with wrong numberformat: " + quantity);
                ActionMakeIntake.logger.error("", e);
                quantityValue = 0.0;
            }
        }
        return quantityValue;
    }
}
