/*
 * Links the returns order type action to a response class by supplying that action type to the
 * generic base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderTypeReturns;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderTypeReturns extends PlentyClientCommunicationResponse<PlentyClientAction_OrderTypeReturns> {

    /**
     * The empty body means nothing is done here when this response executes.
     */
    @Override
    public void doExecute() {
    }
}
