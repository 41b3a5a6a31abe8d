/*
 * Response class linked to PlentyClientAction_OrderSearchLogistic through the base class type
 * argument; its doExecute override contains no statements and so does nothing itself.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderSearchLogistic;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderSearchLogistic extends PlentyClientCommunicationResponse<PlentyClientAction_OrderSearchLogistic> {
    @Override
    public void doExecute() {
        //if order-search-logistic was successful
    }

}
