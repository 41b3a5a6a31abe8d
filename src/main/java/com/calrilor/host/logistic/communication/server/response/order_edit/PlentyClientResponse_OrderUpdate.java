/*
 * Typed on PlentyClientAction_OrderUpdate through the generic base response; doExecute is
 * overridden with an empty body, so it performs no work of its own.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderUpdate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderUpdate extends PlentyClientCommunicationResponse<PlentyClientAction_OrderUpdate> {
    @Override
    public void doExecute() {
        //if order was successfully updated
    }

}
