/*
 * Response bound to PlentyClientAction_PickingOrder by the base class type argument; its doExecute
 * body is empty and returns without doing anything.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_PickingOrder;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_PickingOrder  extends PlentyClientCommunicationResponse<PlentyClientAction_PickingOrder> {
    @Override
    public void doExecute() {
        //if got a picking-order
    }

}
