/*
 * Ties the group action for booking outgoing items to a response class through the shared response
 * base class's generic parameter.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.group_action;

import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionBookOutgoingItems;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_GroupActionBookOutgoingItems
    extends PlentyClientCommunicationResponse<PlentyClientAction_GroupActionBookOutgoingItems> {

    /**
     * The override is empty, so no booking or other work happens inside this response.
     */
    @Override
    public void doExecute() {
    }
}
