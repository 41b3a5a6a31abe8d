/*
 * Links the group action that changes a status to a response class through the type parameter of
 * the shared response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.group_action;

import com.calrilor.host.logistic.communication.server.actions.order_process.group_action.PlentyClientAction_GroupActionChangeStatus;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_GroupActionChangeStatus
    extends PlentyClientCommunicationResponse<PlentyClientAction_GroupActionChangeStatus> {

    /**
     * The empty body means executing this response performs nothing beyond what the base class
     * does.
     */
    @Override
    public void doExecute() {
    }
}
