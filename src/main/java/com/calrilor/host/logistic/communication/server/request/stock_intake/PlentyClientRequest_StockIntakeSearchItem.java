/*
 * Sets up a read request named after the STOCK_INTAKE_SEARCH_ITEM response, aimed at module
 * item/search/item_search_client with data name ItemSearchClient. It carries no write parameter
 * map. Callers add commands and data array entries through its helpers, but it has no helper for
 * search parameters.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Searches for an item</p>
 * <code>"name": "ItemSearchClient",</code>
 */
public class PlentyClientRequest_StockIntakeSearchItem extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_StockIntakeSearchItem() {
        super();

        init();

        // Placed after init so read is the first key of the command map that init installed.
        getCommandStack().put("read", "read");
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_SEARCH_ITEM.getResponseName())
                .setDataName("ItemSearchClient")
                .setModuleName("item/search/item_search_client")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());
    }

    public void addCommand(String key, String value){
        getCommandStack().put(key, value);
    }

    public void addDataArrayEntry(String key, Object value){
        getDataArray().put(key, value);
    }

}
