/*
 * Links the group action that changes a flag to a response class by supplying that action type to
 * the generic base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.group_action;

import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeFlag;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_GroupActionChangeFlag
    extends PlentyClientCommunicationResponse<PlentyClientAction_GroupActionChangeFlag> {

    /**
     * Nothing is executed in this override; running the response adds no work of its own.
     */
    @Override
    public void doExecute() {
    }
}
