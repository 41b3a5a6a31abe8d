/*
 * Tells the shared return controller to proceed with no orders and always reports success, without
 * reading the request's JSON payload.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

/**
 * Sets a flag to allow continuing without orders.
 */
public class ActionContinueWithoutOrders implements GwtAction
{

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        PlentyLogisticReturnController.getInstance().setNoOrders();
        // Success is fixed here; no outcome of setNoOrders is checked.
        response.addSuccess(true);
        return response;
    }
}
