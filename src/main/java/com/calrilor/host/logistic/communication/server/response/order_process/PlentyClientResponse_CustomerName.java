/*
 * Pairs the customer-name client action with a response class through the generic parameter of the
 * shared response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CustomerName;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_CustomerName extends PlentyClientCommunicationResponse<PlentyClientAction_CustomerName> {

    /**
     * The empty body means executing this response performs nothing beyond what the base class
     * does.
     */
    @Override
    public void doExecute() {
    }
}
