/*
 * Connects the order information list action to a response class through the shared base class's
 * generic type parameter.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderInformationList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderInformationList extends PlentyClientCommunicationResponse<PlentyClientAction_OrderInformationList> {

    /**
     * Executing this response does nothing here, because the override body is empty.
     */
    @Override
    public void doExecute() {
    }
}
