/*
 * Builds a request that creates a picklist. The constructor sets up the "Picklist" data and the
 * "order/picklist" module with a "write" command of "write", and pre-sets the status to OPEN.
 * User, range and status then go into the data array, while the order ids go into the write
 * parameters.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.picklist;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistStatus;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PicklistCreate extends PlentyClientCommunicationRequest {


    public PlentyClientRequest_PicklistCreate() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.PICKLIST_CREATE.getResponseName())
                .setDataName("Picklist")
                .setModuleName("order/picklist")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>());

        addCommand("write", "write");
        // This runs after the data array is installed above, because the setter writes into it. A
        // later setPicklistStatus call overwrites this default, since it uses the same key.
        setPicklistStatus(LogisticPicklistStatus.OPEN);
    }



    public void setUserId(Integer userId) {getDataArray().put("userId", userId);}
    public void setRangeId(Integer rangeId) {getDataArray().put("rangeId", rangeId);}
    /**
     * Stores what getValue returns rather than the enum itself. A null status throws a
     * NullPointerException at the getValue call.
     */
    public void setPicklistStatus(LogisticPicklistStatus picklistStatus) {getDataArray().put("picklistStatus", picklistStatus.getValue());}


    /**
     * The order ids are one caller-formatted string, sent under "orderIds", the same key the
     * remove-order request uses.
     */
    public void setOrderIdHash(String ids) {addWriteParam("orderIds", ids);}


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
