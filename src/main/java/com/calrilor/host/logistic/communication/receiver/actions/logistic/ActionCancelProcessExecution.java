/*
 * Asks the running logistic process to stop. It sets the controller's cancel flag, then signals
 * the controller's monitor so a waiting thread can see the flag, and reports success.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

public class ActionCancelProcessExecution implements GwtAction {

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // The flag is set before the notify so a thread woken by it already sees the request.
        PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify(true);

        // set SUCCESS response
        response.addSuccess(true);
        return response;
    }
}
