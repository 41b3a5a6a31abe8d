/*
 * Associates the warranty order type action with a response class through the type parameter of
 * the shared response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeWarranty;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderTypeWarranty extends PlentyClientCommunicationResponse<PlentyClientAction_OrderTypeWarranty> {

    /**
     * The override contains no statements, so executing this response adds no work of its own.
     */
    @Override
    public void doExecute() {
    }
}
