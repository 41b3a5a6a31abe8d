/*
 * Creates an order return from the request JSON and goes back to order search in one controller
 * call, replying with success whatever that call does.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionOrderReturnCreateAndSearch implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        // Both steps happen inside this single controller call, so their order is set by the
        // controller and not by this action.
        PlentyLogisticReturnController.getInstance().createOrderReturnAndSearch(json);

        response.addSuccess(true);
        return response;
    }
}
