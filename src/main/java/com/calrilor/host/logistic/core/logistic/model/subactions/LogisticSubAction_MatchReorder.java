/*
 * Sends no view data and blocks the process thread on the controller's monitor until notified. It
 * then reports whether the process is still running: false if it was canceled during the wait,
 * true otherwise.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

/**
 * Logistic-process sub-action for the reorder matching
 * 
 */
public class LogisticSubAction_MatchReorder implements LogisticSubAction {

    /**
     * Returns an empty map, never null, so the view is neither skipped nor canceled here.
     */
    @Override
    public LinkedHashMap< String, Object > getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration,
                                                                   LogisticAction parentAction)
    {
        //nothing to return
        return new LinkedHashMap< String, Object >();
    }


    /**
     * Returns the negated cancel state after waking, so true means the process continues.
     */
    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration,
                           LogisticAction parentAction)
    {
        // wait for the reorder
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();


        // check for process canceled
        return !(PlentyLogisticProcessController.getInstance().getMonitor().isCanceled());
    }


    /**
     * Accepts every configuration without checks.
     */
    @Override
    public void validate(LinkedHashMap< String, Object > configuration) throws Exception
    {}

}
