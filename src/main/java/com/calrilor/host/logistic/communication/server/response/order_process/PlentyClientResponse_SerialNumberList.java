/*
 * Binds the serial number list action to a response class through the generic type parameter of
 * the response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_SerialNumberList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_SerialNumberList extends PlentyClientCommunicationResponse<PlentyClientAction_SerialNumberList> {

    /**
     * Executing this response adds no behaviour here, because the method body is empty.
     */
    @Override
    public void doExecute() {
    }
}
