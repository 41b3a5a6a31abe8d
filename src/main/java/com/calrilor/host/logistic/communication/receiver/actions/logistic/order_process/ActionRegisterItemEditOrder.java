/*
 * Switches the process to editing an order. When the request names a target action that the
 * process controller can resolve, the order id is stored on the box controller and the process
 * jumps to that action. Otherwise the action fails and logs a warning. The monitor is signalled in
 * every case.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionRegisterItemEditOrder implements GwtAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    public final static String PARAM_TARGET_ACTION_ID = "targetActionId";
    public final static String PARAM_ORDER_ID         = "orderId";

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();
        // Both parameters go through the validation helper; orderId is not checked here and is
        // stored even if it is null.
        Integer orderId = PlentyLogisticValidationHelper.getInteger(json.get(PARAM_ORDER_ID));
        Integer targetActionId = PlentyLogisticValidationHelper.getInteger(json.get(PARAM_TARGET_ACTION_ID));

        if (targetActionId != null) {
            boolean isJumpTargetExists = (PlentyLogisticProcessController.getInstance().getAddressByActionId(targetActionId) != null);

            if (isJumpTargetExists) {
                response.addSuccess(true);
                // The order id is stored before the jump is made.
                PlentyLogisticBoxController.getInstance().setOrderIdToEdit(orderId);
                PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
            } else {
                response.addSuccess(false);
                logger.warn("targetActionId was invalid");
            }
        } else {
            response.addSuccess(false);
            logger.warn("targetActionId was null");
        }

        // Reached on success and on both failure paths, so the process is signalled even when no
        // jump happened.
        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();

        return response;
    }
}
