/*
 * Starts a new process execution thread from a client message. If another execution thread is
 * running, it first asks that thread to stop by setting the controller's cancel flag and
 * signalling its monitor. The response goes back without a success flag.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionStartProcessExecution implements GwtAction {


    private static Logger logger = Logger.getLogger("CalriLor");


    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        if(PlentyLogisticProcessController.getInstance().isOtherExecutionThreadRunning()){
            //cancel the other process
            PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
            PlentyLogisticProcessController.getInstance().getMonitor().doNotify(true);
        }

        // Called right after the signal, without waiting for the other thread to end.
        PlentyLogisticProcessController.getInstance().startNewProcessExecutionThread();

        return response;
    }
}
