/*
 * Books outgoing items for all orders of the current iteration as one group-action request. It
 * needs no view data and accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionBookOutgoingItems;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

public class LogisticSubAction_BookGoodsIssue implements LogisticSubAction
{
    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration config, LogisticAction parentAction)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction)
    {
        PlentyClientRequest_GroupActionBookOutgoingItems request = new PlentyClientRequest_GroupActionBookOutgoingItems();
        // The request covers exactly the order ids the iteration helper reports as current at this
        // moment.
        request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);

        // The request's outcome is not inspected here, so execute reports success once the request
        // has been queued.
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception
    {
        
    }
}
