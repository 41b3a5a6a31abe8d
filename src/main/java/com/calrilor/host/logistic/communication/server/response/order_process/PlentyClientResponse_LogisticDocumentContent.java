/*
 * Ties the logistic document content action to a response class through the base class's generic
 * type parameter.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticDocumentContent;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_LogisticDocumentContent extends PlentyClientCommunicationResponse<PlentyClientAction_LogisticDocumentContent> {

    /**
     * The override is empty, so executing this response adds no behaviour of its own.
     */
    @Override
    public void doExecute() {
    }
}
