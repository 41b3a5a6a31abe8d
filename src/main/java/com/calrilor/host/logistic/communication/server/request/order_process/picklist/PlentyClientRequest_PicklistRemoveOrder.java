/*
 * Builds a request that removes orders from a picklist, using the "Picklist" data, the
 * "order/picklist" module and a "write" command of "removeOrder". Callers set the picklist id
 * under "id" and the orders under "orderIds", both in the write parameters.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistRemoveOrder extends PlentyClientCommunicationRequest {


    public PlentyClientRequest_PicklistRemoveOrder() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_REMOVE_ORDER.getResponseName())
                .setDataName("Picklist")
                .setModuleName("order/picklist")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        addCommand("write", "removeOrder");
    }


    /**
     * Uses the key "id", the same key the close and delete requests use for the picklist.
     */
    public void setPicklistId(Integer picklistId) {addWriteParam("id", picklistId);}

    /**
     * The order ids are passed on as one caller-formatted string, with no splitting or checking
     * here. The key matches the one the create request uses for its order ids.
     */
    public void setOrderIds(String orderIds) {addWriteParam("orderIds", orderIds);}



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
