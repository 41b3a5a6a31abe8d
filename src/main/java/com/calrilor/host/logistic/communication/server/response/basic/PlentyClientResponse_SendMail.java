/*
 * Response type bound to PlentyClientAction_SendMail through its generic parameter; its doExecute
 * override has an empty body, so it adds no handling of its own.
 */
package com.calrilor.host.logistic.communication.server.response.basic;

import com.calrilor.host.logistic.communication.server.actions.basic.PlentyClientAction_SendMail;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_SendMail extends PlentyClientCommunicationResponse<PlentyClientAction_SendMail> {
    @Override
    public void doExecute() {
        //if mail was successfully send
    }

}
