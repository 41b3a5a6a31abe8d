/*
 * Pauses the reorder intake on the process controller's shared monitor until it is notified or
 * canceled. It needs no view data and accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticSubAction_BookIntakeReorder implements LogisticSubAction
{

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration config, LogisticAction parentAction)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction)
    {
        // Blocks the calling thread until the monitor is notified or canceled.
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        // Returns false when the wait ended by cancel and true when it was notified.
        return (!PlentyLogisticProcessController.getInstance().getMonitor().isCanceled());
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception
    {
        
    }
}
