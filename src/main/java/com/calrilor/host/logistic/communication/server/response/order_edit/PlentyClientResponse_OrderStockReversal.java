/*
 * Response class typed on PlentyClientAction_OrderStockReversal; the override of doExecute holds
 * only a comment, so calling it changes no state and returns at once.
 */
package com.calrilor.host.logistic.communication.server.response.order_edit;

import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderStockReversal;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_OrderStockReversal extends PlentyClientCommunicationResponse<PlentyClientAction_OrderStockReversal> {
    @Override
    public void doExecute() {
        //if order stock reversal was successful
    }
}
