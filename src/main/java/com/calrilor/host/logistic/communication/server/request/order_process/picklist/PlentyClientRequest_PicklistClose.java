/*
 * Builds a request that closes a picklist: the constructor fixes the name, the data name
 * "Picklist", the module "order/picklist" and a "write" command of "closePicklist", and the
 * setters then fill the write parameters. Callers set the picklist id, and optionally the
 * open-orders flag, before the request is sent.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistClose extends PlentyClientCommunicationRequest {


    public PlentyClientRequest_PicklistClose() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_CLOSE.getResponseName())
                .setDataName("Picklist")
                .setModuleName("order/picklist")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        // The command stack is keyed by command type, so a second "write" entry would replace
        // "closePicklist" rather than add a second command.
        addCommand("write", "closePicklist");
    }


    public void setPicklistId(Integer picklistId) {addWriteParam("id", picklistId);}

    public void setIsRemoveOpenOrders(boolean isRemoveOpenOrders) {
        // Only true adds the flag, as the integer 1. False leaves the map untouched, so a flag
        // already added by an earlier true call stays in place.
        if (isRemoveOpenOrders) {
            addWriteParam("removeOpenOrders", 1);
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
