/*
 * Sends no view data and blocks the process thread on the controller's monitor until it is
 * notified, presumably by the scan handling. It then returns false if the process was canceled
 * during the wait and true otherwise.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

/**
 * Logistic-process sub-action for the item scan
 * 
 */
public class LogisticSubAction_ItemScan implements LogisticSubAction {

    /**
     * Always an empty map, never null, so no cancellation or skip is signalled from here.
     */
    @Override
    public LinkedHashMap< String, Object > getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration,
                                                                   LogisticAction parentAction)
    {
        //nothing to return
        return new LinkedHashMap< String, Object >();
    }


    /**
     * Blocks until notified; the result depends only on the monitor's cancel state after waking.
     */
    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration,
                           LogisticAction parentAction)
    {
        // wait for the scan-actions
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();



        // check for process canceled
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
        {
            return false;
        }
        
        return true;
    }


    /**
     * Accepts any configuration unchecked.
     */
    @Override
    public void validate(LinkedHashMap< String, Object > configuration) throws Exception
    {}

}
