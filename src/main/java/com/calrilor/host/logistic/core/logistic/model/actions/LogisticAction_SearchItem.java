/*
 * Implements the item-search action as a step that prepares no view data, checks nothing in its
 * configuration and, when executed, pauses briefly and reports success.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SearchItem implements LogisticAction {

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
        try {
            // Pauses for 200 milliseconds; an interrupt ends the pause early and is ignored, and
            // the method returns true either way.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // nothing to do
        }
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // nothing to check here
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.SEARCH_ITEM.getActionType();
    }
}
