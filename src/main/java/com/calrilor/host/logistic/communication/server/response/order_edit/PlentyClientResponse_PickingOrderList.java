/*
 * Response typed on PlentyClientAction_PickingOrderList; the doExecute override has no statements,
 * so calling it returns immediately with no effect in this class.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_PickingOrderList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_PickingOrderList extends PlentyClientCommunicationResponse<PlentyClientAction_PickingOrderList> {
    @Override
    public void doExecute() {
        //if got picking-order-list
    }

}
