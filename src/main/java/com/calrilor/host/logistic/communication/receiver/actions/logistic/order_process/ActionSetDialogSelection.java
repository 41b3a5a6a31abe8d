/*
 * Applies the user's choice in a process dialog. The request is first forwarded to the callback
 * controller. Then, given both a dialog id and a target action id, the dialog is closed, and the
 * process jumps to the target action only if the close succeeded and the target can be resolved.
 * The response is always successful and the monitor is always signalled, so the process is
 * signalled even when no jump happened.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticUserDialogController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class ActionSetDialogSelection implements GwtAction {

    public final static String PARAM_ID               = "id";
    public final static String PARAM_POSITION         = "position";
    public final static String PARAM_TARGET_ACTION_ID = "targetActionId";

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {
        // Callbacks receive the raw request before any parsing or validation, even when the ids
        // turn out to be missing.
        PlentyClientCallbackController.getInstance().onGwtAction(LogisticsPlugin.GwtShippingActions.SET_DIALOG_SELECTION.getActionName(), json);

        Integer dialogId = PlentyLogisticValidationHelper.getInteger(json.get(ActionSetDialogSelection.PARAM_ID));
        Integer targetActionId = PlentyLogisticValidationHelper.getInteger(json.get(ActionSetDialogSelection.PARAM_TARGET_ACTION_ID));

        if (dialogId != null &&
            targetActionId != null) {
            // The dialog is closed before the target is checked, so a missing target still leaves
            // the dialog closed and only skips the jump.
            boolean isSuccess = PlentyLogisticUserDialogController.getInstance().setDialogClosed(dialogId);
            boolean isJumpTargetExists = (PlentyLogisticProcessController.getInstance().getAddressByActionId(targetActionId) != null);

            if (isSuccess &&
                isJumpTargetExists) {
                PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
            }
        }

        final GwtResponse response = new GwtResponse();
        response.addSuccess(true);

        PlentyLogisticProcessController.getInstance().getMonitor().doNotify();

        return response;
    }
}
