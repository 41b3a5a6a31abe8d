/*
 * Deletes the current picklist. It fires PICKLIST_DELETE_BEFORE, queues a delete request for the
 * box controller's picklist id, and returns success at once. The running process is marked for
 * cancellation and its monitor is signalled only in the callback, when the server's response
 * arrives, so the cancel happens after this method has returned.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistDelete;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;

import java.util.LinkedHashMap;

public class ActionDeletePicklist implements GwtAction {

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.PICKLIST_DELETE_BEFORE, new LinkedHashMap<String, Object>());

        final GwtResponse response = new GwtResponse();
        final PlentyClientRequest_PicklistDelete request = new PlentyClientRequest_PicklistDelete();
        request.setPicklistId(PlentyLogisticBoxController.getInstance().getPicklistId());
        // Unlike the close action, this one passes a callback, so the cancel step follows the
        // server's answer rather than the mere queuing of the request.
        PlentyClientCommunicationHandler.getInstance()
                                        .addRequest(false, request, new PlentyClientCommunicationCallback() {

                                            // Individual response actions need no handling here;
                                            // only the overall response triggers the cancel.
                                            @Override
                                            public void onResponseAction(final PlentyActionBase responseAction) {

                                            }

                                            @Override
                                            public void onResponse(final PlentyClientCommunicationResponse<?> response) {
                                                // cancel current run
                                                PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
                                                // The cancel flag is set before this signal, so the
                                                // request is already recorded when the monitor is
                                                // notified.
                                                PlentyLogisticProcessController.getInstance().getMonitor().doNotify(true);
                                            }
                                        });

        // This success does not reflect the deletion result, which is only known later in
        // onResponse.
        response.addSuccess(true);
        return response;
    }
}
