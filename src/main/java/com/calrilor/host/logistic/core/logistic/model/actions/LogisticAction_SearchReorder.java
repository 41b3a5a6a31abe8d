/*
 * Implements the reorder-search action as a step with no preparation, no view data beyond an empty
 * map, no configuration checks and an execute that succeeds at once.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SearchReorder implements LogisticAction {

    /// actions //////////////////////////////////////////////////////

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // nothing to do here
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        return new LinkedHashMap<>();
    }

    /**
     * do action
     */
    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        // Returns true at once, without blocking on the process monitor as the other search
        // actions here do.
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // currently nothing to check here
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.SEARCH_REORDER.getActionType();
    }
}
