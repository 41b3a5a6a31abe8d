/*
 * Closes the current picklist for the web client. It fires the PICKLIST_CLOSE_BEFORE event, queues
 * a close request for the box controller's picklist id through the communication handler, and
 * reports success without waiting for the server's answer.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.communication.server.request.order_process.picklist.PlentyClientRequest_PicklistClose;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;

import java.util.LinkedHashMap;

public class ActionClosePicklist implements GwtAction {

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        // The before-event goes out with an empty map, and before the request is built, so
        // listeners run before the close is queued.
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.PICKLIST_CLOSE_BEFORE, new LinkedHashMap<String, Object>());

        final GwtResponse response = new GwtResponse();
        final PlentyClientRequest_PicklistClose request = new PlentyClientRequest_PicklistClose();
        request.setPicklistId(PlentyLogisticBoxController.getInstance().getPicklistId());
        // Also asks for orders still open on the picklist to be removed.
        request.setIsRemoveOpenOrders(true);
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);

        // Success here only means the request was queued; the close itself has not been confirmed.
        response.addSuccess(true);
        return response;
    }
}
