/*
 * Asks for the reorders of the item the user has selected, narrowed by price and supplier ids read
 * from the JSON input. It takes the first child of the controller's current iteration element.
 * When that child is an item element, it copies the item id and attribute value set id from the
 * child's bean, adds the current warehouse id and queues the search request. The response is
 * always returned empty; when there is no current element only a warning is logged.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_SearchReorderByItem;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * This action is executed when the user selects a item in the item list and request a reorder treffer overwiev for this item
 */
public class ActionSearchReorderByItem implements GwtAction
{

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Only priceId and supplierId are read from the input; the item itself comes from the
     * iteration state, not from the JSON.
     */
    private enum ActionSearchReorderByItemAttributes
    {
        ATTRIBUTE_PRICE_ID("priceId"),
        ATTRIBUTE_SUPPLIER_ID("supplierId");

        private String attribute;

        ActionSearchReorderByItemAttributes(final String attribute)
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

        // The current element is fetched twice, so both calls must return the same element for
        // this null check to hold on the next line.
        if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null)
        {
            Iterator<ClientIterationElement> itemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent().getNewIterator();

            // Only the first child counts; if it is not an item element, or there are no children,
            // no request is sent and nothing is logged.
            if (itemList.hasNext())
            {
                ClientIterationElement item = itemList.next();
                if (item instanceof ClientIterationElement_Item)
                {
                    ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) item.getData();
                    PlentyClientRequest_SearchReorderByItem request = new PlentyClientRequest_SearchReorderByItem();
                    request.setItemId(itemBean.getItemId());
                    request.setAttributeValueSetId(itemBean.getAttributeValueSetId());
                    // Both ids are parsed from the input at the moment the request is built; the
                    // helper decides how a missing key is parsed.
                    request.setPriceId(PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionSearchReorderByItem.ActionSearchReorderByItemAttributes.ATTRIBUTE_PRICE_ID.getAttribute())));
                    request.setSupplierId(PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionSearchReorderByItem.ActionSearchReorderByItemAttributes.ATTRIBUTE_SUPPLIER_ID.getAttribute())));
                    request.setWarehouseId(PlentyLogisticProcessController.getInstance().getCurrentWarehouseId());
                    PlentyClientCommunicationHandler.getInstance().addRequest(request);
                }
            }
        }
        else
        {
            ActionSearchReorderByItem.logger.warn("current element was null");
        }
        
        return response;
    }
}
