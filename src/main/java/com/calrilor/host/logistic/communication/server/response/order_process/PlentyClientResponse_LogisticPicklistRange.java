/*
 * Binds the picklist range action to a response class by passing that action type to the generic
 * response base class.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticPicklistRange;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_LogisticPicklistRange extends PlentyClientCommunicationResponse<PlentyClientAction_LogisticPicklistRange> {

    /**
     * Running this response does nothing here, because the method body is empty.
     */
    @Override
    public void doExecute() {
    }
}
