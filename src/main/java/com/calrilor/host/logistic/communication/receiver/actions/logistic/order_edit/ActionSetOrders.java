/*
 * Passes the orders named by the request's orderIdList to the shared return controller; when that
 * key is absent or null, it passes null instead and reports failure.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedListHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ActionSetOrders implements GwtAction
{
    /* the logger */
    private static Logger logger = Logger.getLogger("CalriLor");

    /* parameter keys */
    public static final String PARAM_ORDER_ID_LIST  = "orderIdList";


    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        Object value = json.get(PARAM_ORDER_ID_LIST);
        logger.info("set orderIds: " + value);
        if (null != value)
        {
            // Any non-null value is turned into its string form before parsing, so both a list and
            // a string reach the helper as text.
            LinkedList<Integer> orderIds = PlentyLinkedListHelper.getArrayListInteger(value.toString());
            PlentyLogisticReturnController.getInstance().setOrders(orderIds);
            response.addSuccess(true);
        }
        else
        {
            // null is passed on instead of leaving the controller untouched, so the controller
            // receives the missing list explicitly.
            PlentyLogisticReturnController.getInstance().setOrders(null);
            response.addSuccess(false);
        }
        return response;
    }
}
