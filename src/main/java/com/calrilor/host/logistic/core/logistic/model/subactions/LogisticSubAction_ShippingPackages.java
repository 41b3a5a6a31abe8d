/*
 * Waits on the process controller's monitor while the view shows shipping data for the first order
 * of the current iteration. execute returns false when the process was canceled during the wait.
 * No configuration is read or checked.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class LogisticSubAction_ShippingPackages implements LogisticSubAction {
    public static final String ORDER_ID = "orderId";

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration config, LogisticAction parentAction) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        // With no id list or an empty one, the view data stays empty and carries no orderId.
        LinkedList<Integer> idList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();

        if (idList != null && !idList.isEmpty()) {
            // Only the first id is exposed; for the list [17, 42] the view gets orderId 17.
            Integer firstOrderId = idList.getFirst();
            data.put(ORDER_ID, firstOrderId);
        }

        return data;
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        // Same blocking wait as the other monitor-based sub-actions: the thread stays here until
        // the monitor is released, then checks for cancellation.
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            return false;
        }

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
    }
}
