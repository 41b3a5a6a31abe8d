/*
 * Answers a web-client request to add order information: it marks the response successful and
 * passes the request map on to the callback controller under the ADD_ORDER_INFORMATION action
 * name.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * Add order information
 */
public class ActionAddOrderInformation implements GwtAction {

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        final GwtResponse response = new GwtResponse();
        response.addSuccess(true);

        // Success is set before this call, so the reported result does not depend on what the
        // registered callbacks do with the map.
        PlentyClientCallbackController.getInstance().onGwtAction(LogisticsPlugin.GwtShippingActions.ADD_ORDER_INFORMATION.getActionName(),
                                                                 json);

        return response;
    }
}
