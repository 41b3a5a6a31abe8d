/*
 * Pairs with PlentyClientAction_OrderSearch through the generic parameter of the base response;
 * the doExecute override is empty, so it adds no processing here.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderSearch;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderSearch extends PlentyClientCommunicationResponse<PlentyClientAction_OrderSearch> {
    @Override
    public void doExecute() {
        //if order search was successful
    }
}
