/*
 * Pairs the order client action with a response class by giving that action type to the generic
 * response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_Order;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_Order extends PlentyClientCommunicationResponse<PlentyClientAction_Order> {

    /**
     * The empty body means this response performs no work of its own.
     */
    @Override
    public void doExecute() {
    }
}
