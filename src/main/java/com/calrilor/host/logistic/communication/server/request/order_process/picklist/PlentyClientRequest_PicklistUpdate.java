/*
 * Builds a request that changes the status of one order within a picklist. Unlike the other
 * picklist requests, it targets the "PicklistOrder" data and the "order/picklist/order" module,
 * with a "write" command of "updateStatus". Callers supply the picklist id, the order id and the
 * new status, all as write parameters.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistStatus;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistUpdate extends PlentyClientCommunicationRequest {


    public PlentyClientRequest_PicklistUpdate() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_UPDATE.getResponseName())
                .setDataName("PicklistOrder")
                .setModuleName("order/picklist/order")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        addCommand("write", "updateStatus");
    }

    /**
     * Here the picklist id is keyed "picklistId", not "id" as in the close, delete and
     * remove-order requests.
     */
    public void setPicklistId(Integer picklistId) {addWriteParam("picklistId", picklistId);}
    public void setOrderId(Integer orderId) {addWriteParam("orderId", orderId);}
    /**
     * Sends what getValue returns for the status. A null status throws a NullPointerException, and
     * calling again replaces the earlier status.
     */
    public void setNewPicklistOrderStatus(LogisticPicklistStatus picklistStatus) {addWriteParam("newPicklistOrderStatus", picklistStatus.getValue());}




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
