/*
 * Pairs the create-payment client action with a response class by passing that action type as the
 * base class's type parameter.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CreatePayment;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_CreatePayment extends PlentyClientCommunicationResponse<PlentyClientAction_CreatePayment> {

    /**
     * The body is empty, so running this response adds no work of its own.
     */
    @Override
    public void doExecute() {
    }
}
