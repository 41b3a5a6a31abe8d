/*
 * Reverses the goods issue for the orders currently in the iteration by queueing a group-action
 * request for their ids. execute returns true without checking the request's outcome. There is no
 * view data or configuration to check.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionReverseOutgoingItems;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

public class LogisticSubAction_ResetGoodsIssue implements LogisticSubAction {

  @Override
  public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration config, final LogisticAction parentAction) {

    LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

    return data;
  }

  @Override
  public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

    // The request takes the current order id list of the iteration helper.
    PlentyClientRequest_GroupActionReverseOutgoingItems request = new PlentyClientRequest_GroupActionReverseOutgoingItems();
    request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
    // The request is added through the communication handler with its notification flag set to
    // true.
    PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
    return true;
  }

  @Override
  public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {

  }
}
