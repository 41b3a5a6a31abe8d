/*
 * Builds a request that books a stock intake for an item. The constructor installs a private map
 * as the data array of the "StockIntake" data under "warehouse/stock/stock_intake" and adds a
 * "write" command of "intake". Each setter then writes one field into that map, and calling a
 * setter again replaces its earlier value.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_MakeItemIntake extends PlentyClientCommunicationRequest {

    /**
     * Passed to setDataArray by reference in init, so values put here after construction become
     * part of the request's data array.
     */
    private LinkedHashMap<String, Object> dataArrayToSend = new LinkedHashMap<String, Object>();

    public PlentyClientRequest_MakeItemIntake() {
        // init runs first because it replaces the command stack with a new map. A command added
        // before init would not survive into the sent request.
        init();

        addCommand("write", "intake");
    }


    public void setItemId(Integer itemId) {
        dataArrayToSend.put("itemId", itemId);
    }

    public void setPriceId(Integer priceId) {
        dataArrayToSend.put("priceId", priceId);
    }

    public void setAttributeValueSetId(Integer attributeValueSetId) {
        dataArrayToSend.put("attributeValueSetId", attributeValueSetId);
    }

    public void setOrderNumber(String orderNumber) {
        dataArrayToSend.put("orderNumber", orderNumber);
    }

    public void setWarehouseId(Integer warehouseId) {
        dataArrayToSend.put("warehouseId", warehouseId);
    }

    /**
     * Price and date are forwarded as the caller's strings, with no parsing or formatting here.
     */
    public void setPurchasePrice(String purchasePrice) {
        dataArrayToSend.put("purchasePrice", purchasePrice);
    }

    /**
     * The supplier id is sent under the key "dealerId", not "supplierId".
     */
    public void setSupplierId(Integer supplierId) {
        dataArrayToSend.put("dealerId", supplierId);
    }

    public void setDate(String date) {
        dataArrayToSend.put("date", date);
    }

    public void setSourceId(Integer sourceId) {
        dataArrayToSend.put("sourceId", sourceId);
    }

    public void setReasonId(Integer reasonId) {
        dataArrayToSend.put("reasonId", reasonId);
    }

    public void setQuantity(Double quantity) {
        dataArrayToSend.put("quantity", quantity);
    }

    public void setStorageLocationId(Integer storageLocationId) {
        dataArrayToSend.put("storageLocationId", storageLocationId);
    }




    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.MAKE_ITEM_INTAKE.getResponseName())
                .setDataName("StockIntake")
                .setModuleName("warehouse/stock/stock_intake")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(dataArrayToSend)
                .setDataList(new LinkedHashMap<String, Object>());
    }

    public void addCommand(String key, String value) { getCommandStack().put(key, value); }
}
