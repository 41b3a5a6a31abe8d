/*
 * Ties the repair order type action to a response class through the generic parameter of the
 * shared response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeRepair;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderTypeRepair extends PlentyClientCommunicationResponse<PlentyClientAction_OrderTypeRepair> {

    /**
     * Running this response adds no work of its own, because the method body is empty.
     */
    @Override
    public void doExecute() {
    }
}
