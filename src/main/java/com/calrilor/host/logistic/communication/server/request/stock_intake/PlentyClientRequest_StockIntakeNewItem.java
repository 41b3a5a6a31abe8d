/*
 * Sets up a write request named after the STOCK_INTAKE_NEW_ITEM response, aimed at module
 * client/adapter/item with data name ClientAdapterItemNew. Callers add commands and data array
 * entries through the two helpers.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Creates a new item</p>
 * <code>"module": "client/adapter/item",</code>
 */
public class PlentyClientRequest_StockIntakeNewItem extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_StockIntakeNewItem() {
        super();

        init();

        // Seeded after init, into the command map init just set, so write stays the first command.
        getCommandStack().put("write", "write");
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_NEW_ITEM.getResponseName())
                .setDataName("ClientAdapterItemNew")
                .setModuleName("client/adapter/item")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());
    }

    public void addCommand(String key, String value){
        getCommandStack().put(key, value);
    }

    /**
     * Entries keep insertion order, and a repeated key replaces the earlier value in place.
     */
    public void addDataArrayEntry(String key, Object object){
        getDataArray().put(key, object);
    }

}
