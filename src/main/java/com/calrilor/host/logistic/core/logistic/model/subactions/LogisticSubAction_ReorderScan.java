/*
 * Pauses the process on the controller's monitor and reports success unless the wait ended in
 * cancellation. It needs no configuration and shows no data.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticSubAction_ReorderScan implements LogisticSubAction {

  @Override
  public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration config, final LogisticAction parentAction) {

    LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

    return data;
  }

  @Override
  public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

    PlentyLogisticProcessController.getInstance().getMonitor().doWait();

    // The result is read after the wait, so a cancel during the pause returns false.
    return !PlentyLogisticProcessController.getInstance().getMonitor().isCanceled();
  }

  @Override
  public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {

  }
}
