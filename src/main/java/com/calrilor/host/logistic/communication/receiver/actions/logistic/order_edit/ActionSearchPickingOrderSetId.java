/*
 * Selects a pick list and the orders to work on: the pick list id and a string of order ids are
 * read from the request, the string is parsed into a list of integers, and both go to the shared
 * mobile pick list controller before success is returned.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.lib.json.PlentyLinkedListHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticMobilePicklistController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ActionSearchPickingOrderSetId implements GwtAction
{
    /* parameter keys */
    /* pick list data to work with */
    public static final String PICKLIST_ID = "picklistId";
    public static final String ORDER_IDS   = "orderIds";



    /* the logger */
    private static Logger      logger      = Logger.getLogger("CalriLor");



    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        Integer picklistId = PlentyLinkedHashMapHelper.parseToInteger(json.get(PICKLIST_ID));
        String orderIdsStr = PlentyLinkedHashMapHelper.parseToString(json.get(ORDER_IDS));

        // The order ids arrive as one string and are parsed by the list helper, so the accepted
        // format is set by that helper.
        LinkedList<Integer> orderIds = PlentyLinkedListHelper.getArrayListInteger(orderIdsStr);
        PlentyLogisticMobilePicklistController.getInstance().setSelectedPicklist(picklistId, orderIds);

        response.addSuccess(true);

        return response;
    }
}
