/*
 * Builds a request that deletes a picklist. The constructor configures the "Picklist" data and the
 * "order/picklist" module with a "write" command of "delete". The picklist id is the only value
 * callers supply, and it goes into the write parameters under "id".
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistDelete extends PlentyClientCommunicationRequest {


    public PlentyClientRequest_PicklistDelete() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_DELETE.getResponseName())
                .setDataName("Picklist")
                .setModuleName("order/picklist")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        // This request shares its data name and module with the close, create and remove-order
        // requests. Here the command value is what sets it apart from them.
        addCommand("write", "delete");
    }

    /**
     * A null id is stored as a null value, because LinkedHashMap accepts null values.
     */
    public void setPicklistId (Integer picklistId) { addWriteParam("id", picklistId);}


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
