/*
 * Pairs the Serial2OrderItem client action with a response class by passing that action as the
 * base class's type argument.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_Serial2OrderItem;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_Serial2OrderItem extends PlentyClientCommunicationResponse<PlentyClientAction_Serial2OrderItem> {

    /**
     * The body is empty, so this response performs nothing of its own when executed.
     */
    @Override
    public void doExecute() {
    }
}
