/*
 * Response for PlentyClientAction_OrderCreate, tied to it by the generic type argument; doExecute
 * is overridden with an empty body and does no work in this class.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderCreate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderCreate extends PlentyClientCommunicationResponse<PlentyClientAction_OrderCreate> {
    @Override
    public void doExecute() {
        //if order create was successful

    }

}
