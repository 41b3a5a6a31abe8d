/*
 * Runs the picking-order search step: it hands its configuration to the mobile picklist
 * controller, then blocks on the process monitor, returning false if the process was canceled.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticMobilePicklistController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SearchPickingOrder implements LogisticAction {

    /// actions //////////////////////////////////////////////////////

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // do nothing here
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        // Returns the caller's own map rather than a copy, so changes made to the view data also
        // change the configuration.
        return configuration;
    }

    /**
     * do action
     */
    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        // Set before waiting, so the picklist controller already holds this configuration while
        // this thread is blocked.
        PlentyLogisticMobilePicklistController.getInstance().setSearchPickingOrderActionConfig(config);
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            return false;
        }

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // currently nothing to check here
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.SEARCH_PICKING_ORDER.getActionType();
    }
}
