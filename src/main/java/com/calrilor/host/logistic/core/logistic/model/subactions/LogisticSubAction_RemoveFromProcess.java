/*
 * Removes the orders currently in the iteration from the running process and always reports
 * success. It has no view data and no configuration to check.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

public class LogisticSubAction_RemoveFromProcess implements LogisticSubAction {

  @Override
  public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

    LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
    return data;
  }

  @Override
  public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

    // The order id list is taken from the iteration helper when execute runs.
    PlentyLogisticProcessController.getInstance().removeTargetOrdersFromProcess(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
    return true;
  }

  @Override
  public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {

  }

}
