/*
 * Associates the logistic process order search action with a response class through the generic
 * parameter of the shared base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticProcessOrderSearch;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_LogisticProcessOrderSearch extends PlentyClientCommunicationResponse<PlentyClientAction_LogisticProcessOrderSearch> {

    /**
     * The body is empty, so executing this response adds no work of its own.
     */
    @Override
    public void doExecute() {
    }
}
