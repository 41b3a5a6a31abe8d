/*
 * Acknowledges a close-note request and signals the process controller's monitor; the request map
 * is never read and the response is always successful.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

public class ActionCloseNote implements GwtAction {

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        final GwtResponse response = new GwtResponse();
        response.addSuccess(true);

        // The other order-process actions use this same signal once they have handled their step.
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();

        return response;
    }
}
