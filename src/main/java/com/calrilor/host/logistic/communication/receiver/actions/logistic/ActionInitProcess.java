/*
 * Starts the initialisation thread of a logistic process from a client message. execute reads the
 * process, warehouse and user ids from the map using the keys held by ActionInitProcessAttributes.
 * If another execution thread is running, it first asks that thread to cancel by setting the
 * cancel flag and signalling the monitor. It then starts the init thread with the three ids. The
 * returned response carries no success flag.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionInitProcess implements GwtAction{

    //######## ATTRIBUTES ##############################################################################################

    private static Logger logger = Logger.getLogger("CalriLor");

    //######## ENUMERATIONS ############################################################################################

    public enum ActionInitProcessAttributes{

        /**
         * Each constant holds the JSON key the client uses for that id.
         */
        ATTRIBUTE_PROCESS_ID("logisticProcessId"),
        ATTRIBUTE_WAREHOUSE_ID("warehouseId"),
        ATTRIBUTE_USER_ID("userId");

        private String attribute;

        ActionInitProcessAttributes(String attribute) {

            this.attribute = attribute;
        }

        public String getAttribute() {

            return attribute;
        }
    }

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Unlike the other two ids, the process id is parsed via String.valueOf. A missing key
        // becomes "null" and throws NumberFormatException.
        Integer logisticProcessId = Integer.valueOf(String.valueOf(json.get(ActionInitProcessAttributes.ATTRIBUTE_PROCESS_ID.getAttribute())));
        Integer warehouseId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionInitProcessAttributes.ATTRIBUTE_WAREHOUSE_ID.getAttribute()));
        Integer userId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionInitProcessAttributes.ATTRIBUTE_USER_ID.getAttribute()));

        if(PlentyLogisticProcessController.getInstance().isOtherExecutionThreadRunning()){
            //cancel the other process
            PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
            PlentyLogisticProcessController.getInstance().getMonitor().doNotify(true);
        }

        // Runs right after the cancel request, without waiting for the other thread to finish.
        PlentyLogisticProcessController.getInstance().startInitExecutionThread(logisticProcessId, warehouseId, userId);

        return response;
    }
}
