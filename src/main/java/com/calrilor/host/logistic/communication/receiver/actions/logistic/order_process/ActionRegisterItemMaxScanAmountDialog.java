/*
 * Answers the maximum-scan-amount dialog. If complete_item parses as true, the box controller
 * completes the remaining scans; otherwise the monitor is simply signalled. Success is always
 * returned.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

public class ActionRegisterItemMaxScanAmountDialog implements GwtAction {
    public static final String PARAM_COMPLETE_ITEM = "complete_item";

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        String completeItem = PlentyLinkedHashMapHelper.parseToString(json.get(ActionRegisterItemMaxScanAmountDialog.PARAM_COMPLETE_ITEM));
        // Boolean.valueOf accepts true in any letter case; null, an absent value or any other text
        // counts as false and takes the else branch.
        if (Boolean.valueOf(completeItem)) {
            PlentyLogisticBoxController.getInstance().completeRemainingScans();
            // As in ActionRegisterItem, the monitor is held back after completing the scans while
            // isUpdatePicklist or isAutoClosePicklist is true.
            if (!PlentyLogisticBoxController.getInstance().isUpdatePicklist() &&
                !PlentyLogisticBoxController.getInstance().isAutoClosePicklist()) {
                PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
            }
        } else {
            // Declining completion always signals the monitor.
            PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
        }

        response.addSuccess(true);
        return response;
    }
}
