/*
 * Pauses the logistic process until the controller's shared monitor is released, and then reports
 * whether the process was canceled meanwhile. It shows no view data and accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticSubAction_SetPackageNumber implements LogisticSubAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        // Blocks the executing thread on the controller's monitor; some other part of the process
        // has to release it.
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            // false tells the caller that the process was canceled while it waited.
            return false;
        }

        logger.debug("got package number");
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
    }
}
