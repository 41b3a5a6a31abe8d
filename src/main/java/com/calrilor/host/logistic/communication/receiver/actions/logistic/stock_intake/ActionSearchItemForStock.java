/*
 * Queues a stock item search built from one search string, filling different request fields
 * depending on whether the process controller is in new-item mode. In that mode the string is
 * tried as variation number, full text and barcode, and also as variation id and item id when it
 * parses to a non-zero integer. Otherwise it is tried as item id, item number, name, EAN and ISBN.
 * Each search is limited to the controller's current warehouse and is queued with addRequest.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_SearchItemForStock;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionSearchItemForStock implements GwtAction
{

    private static Logger logger = Logger.getLogger("CalriLor");

    private enum ActionSearchItemForStockAttributes
    {
        ATTRIBUTE_SEARCH_STRING("searchString");

        private String attribute;

        ActionSearchItemForStockAttributes(final String attribute)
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
        final String searchString = PlentyLinkedHashMapHelper.parseToString(json.get(ActionSearchItemForStockAttributes.ATTRIBUTE_SEARCH_STRING.getAttribute()));
        
        PlentyClientRequest_SearchItemForStock request = new PlentyClientRequest_SearchItemForStock();
        if (PlentyLogisticProcessController.getInstance().isNewItem())
        {
            // The id fields are filled only for a non-zero parsed value, e.g. "4711" sets both ids
            // to 4711, while input that parses to 0 leaves them unset.
            if (PlentyLinkedHashMapHelper.parseToInteger(searchString) != 0)
            {
                request.setVariationId(PlentyLinkedHashMapHelper.parseToInteger(searchString));
                request.setItemId(PlentyLinkedHashMapHelper.parseToInteger(searchString));
            }

            request.setVariationNumber(searchString);
            request.setVariationFullText(searchString);
            request.setVariationBarcode(searchString);
        }
        else
        {
            // Here the parsed id is set even when it is 0, unlike in the new-item branch.
            request.setItemId(PlentyLinkedHashMapHelper.parseToInteger(searchString));
            request.setItemNo(searchString);
            request.setItemName(searchString);
            request.setItemEAN(searchString);
            request.setItemISBN(searchString);
        }
        // The warehouse id is sent as a string parameter, so getCurrentWarehouseId must not return
        // null at this point.
        request.addSearchParam("warehouseId", PlentyLogisticProcessController.getInstance().getCurrentWarehouseId().toString());
        PlentyClientCommunicationHandler.getInstance().addRequest(request);

        logger.debug("searchString : " + searchString);
        return response;
    }

}
