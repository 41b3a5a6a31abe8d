/*
 * Sets up a request named after the STOCK_INTAKE_DETAIL response, with data name
 * ClientIntakeDetail, module client/stock/intake/detail and empty ordered maps, then seeds a read
 * command. Callers then fill in search parameters and extra commands through the two helpers.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Informs the user about the found item</p>
 * <code>"name": "ClientIntakeDetail",</code>
 */
public class PlentyClientRequest_StockIntakeDetail extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_StockIntakeDetail() {
        super();

        init();

        // Runs after init so the entry lands in the fresh command map that init just passed in, as
        // its first key.
        getCommandStack().put("read", "read");
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_DETAIL.getResponseName())
                .setDataName("ClientIntakeDetail")
                .setModuleName("client/stock/intake/detail")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());

    }

    public void addSearchParam(String variableKey, String variableValue){
        getSearchParams().put(variableKey, variableValue);
    }

    /**
     * Reusing the key read overwrites its value but keeps its first position, since LinkedHashMap
     * order follows first insertion.
     */
    public void addCommand(String key, String value){
        getCommandStack().put(key, value);
    }
}
