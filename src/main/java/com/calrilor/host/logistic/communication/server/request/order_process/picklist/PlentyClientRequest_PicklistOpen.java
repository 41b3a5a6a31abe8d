/*
 * Builds a read request for open picklists. The constructor sets the "Picklist" data and the
 * "order/picklist" module, a "read" command of "read", and a fixed picklistStatus search filter of
 * OPEN. setUserId narrows the search to one user, and setReadWithLogistic adds the logistic flag.
 * Everything callers add goes into the search parameters, not the write parameters.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistStatus;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistOpen extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_PicklistOpen() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_OPEN.getResponseName())
                .setDataName("Picklist")
                .setModuleName("order/picklist")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        addCommand("read", "read");
        // The status filter is present from construction onward. Calling addSearchParam with
        // "picklistStatus" would replace it, because the map keeps one value per key.
        addSearchParam("picklistStatus", LogisticPicklistStatus.OPEN.getValue());
    }


    public void setUserId(Integer userId) {addSearchParam("userId", userId);}
    public void setReadWithLogistic(boolean readWithLogistic) {
        // The flag is sent as the string "1", unlike the integer 1 that the close request uses.
        // False adds nothing and removes nothing.
        if (readWithLogistic) {
            addSearchParam("readWithLogistic", "1");
        }
    }


    public PlentyClientCommunicationRequest addCommand(String command, String commandParams) {
        this.getCommandStack().put(command, commandParams);
        return this;
    }
    public PlentyClientCommunicationRequest addSearchParam(String paramName, Object paramValue) {
        this.getSearchParams().put(paramName, paramValue);
        return this;
    }
    public PlentyClientCommunicationRequest addWriteParam(String paramName, Object paramValue) {
        this.getWriteParams().put(paramName, paramValue);
        return this;
    }
}
