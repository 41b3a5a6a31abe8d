/*
 * Sets up a read request named after the STOCK_INTAKE_VARIATION_PREVIEW response, for module
 * client/stock/intake/variation/preview. Callers narrow it with search parameters, whose values
 * may be any object, and may add more commands.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Gives back information about the variation to the user</p>
 * <code>"name": "ClientIntakeVariationPreview",</code>
 */
public class PlentyClientRequest_StockIntakeVariationPreview extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_StockIntakeVariationPreview(){

        super();

        init();

        // Comes after init, which set an empty command map, so read is its first entry.
        getCommandStack().put("read", "read");
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_VARIATION_PREVIEW.getResponseName())
                .setDataName("ClientIntakeVariationPreview")
                .setModuleName("client/stock/intake/variation/preview")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());
    }

    public void addSearchParam(String variableKey, Object variableValue){
        getSearchParams().put(variableKey, variableValue);
    }

    /**
     * A later call with key read replaces the seeded value without moving it.
     */
    public void addCommand(String key, String value){
        getCommandStack().put(key, value);
    }
}
