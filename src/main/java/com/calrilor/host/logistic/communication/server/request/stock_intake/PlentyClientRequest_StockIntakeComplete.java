/*
 * Builds the request that completes a stock intake through the client adapter, with the
 * "ClientAdapterStockReceiptList" data under "client/adapter/receipt" and a "write" command of
 * "write". Callers supply the content as free key-value pairs in the data array.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_StockIntakeComplete extends PlentyClientCommunicationRequest{

    public PlentyClientRequest_StockIntakeComplete() {
        init();

        getCommandStack().put("write", "write");
    }


    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_COMPLETE.getResponseName())
                .setDataName("ClientAdapterStockReceiptList")
                .setModuleName("client/adapter/receipt")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setWriteParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>());

    }


    /**
     * Any key is accepted without checking, and a repeated key replaces its earlier value.
     */
    public void addDataArrayEntry(String key, Object value) {
        getDataArray().put(key, value);
    }
}
