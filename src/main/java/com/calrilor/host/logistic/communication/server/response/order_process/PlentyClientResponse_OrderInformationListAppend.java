/*
 * Pairs the append variant of the order information list action with a response class through the
 * base class's type argument.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_OrderInformationListAppend;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderInformationListAppend extends PlentyClientCommunicationResponse<PlentyClientAction_OrderInformationListAppend> {

    /**
     * The override is empty, so no appending or other work happens in this class.
     */
    @Override
    public void doExecute() {
    }
}
