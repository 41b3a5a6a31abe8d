/*
 * Tells the web client which logistic process is running. The response carries activeProcessId,
 * which is the process controller's id when another execution thread is running and -1 otherwise.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

public class ActionGetActiveProcessId implements GwtAction {

    /**
     * Maps response keys to their JSON names; ACTIVE_PROCESS_ID is written as activeProcessId.
     */
    private enum Attributes {
        ACTIVE_PROCESS_ID("activeProcessId");

        private String attribute;

        Attributes(final String attribute) {
            this.attribute = attribute;
        }

        public String getAttribute() {
            return this.attribute;
        }
    }

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        final GwtResponse response = new GwtResponse();
        // -1 is sent when no run is active. For example, with a running thread and process id 12
        // the client receives 12; without one it receives -1.
        Integer processId = -1;

        if (PlentyLogisticProcessController.getInstance().isOtherExecutionThreadRunning()) {
            processId = PlentyLogisticProcessController.getInstance().getProcessId();
        }

        response.addResponse(Attributes.ACTIVE_PROCESS_ID.getAttribute(), processId);

        response.addSuccess(true);

        return response;
    }
}
