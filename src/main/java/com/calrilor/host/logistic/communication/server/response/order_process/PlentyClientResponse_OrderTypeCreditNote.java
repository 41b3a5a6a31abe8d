/*
 * Binds the credit-note order type action to a response class by passing that action as the base
 * class's type parameter.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeCreditNote;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderTypeCreditNote extends PlentyClientCommunicationResponse<PlentyClientAction_OrderTypeCreditNote> {

    /**
     * This override has an empty body and adds no behaviour when the response is executed.
     */
    @Override
    public void doExecute() {
    }
}
