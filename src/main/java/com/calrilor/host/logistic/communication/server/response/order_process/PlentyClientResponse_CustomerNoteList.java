/*
 * Links the customer note list action to a response class by supplying that action as the base
 * class's type argument.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_CustomerNoteList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_CustomerNoteList
    extends PlentyClientCommunicationResponse<PlentyClientAction_CustomerNoteList> {

    /**
     * Nothing happens inside this override; its body is empty.
     */
    @Override
    public void doExecute() {
    }
}
