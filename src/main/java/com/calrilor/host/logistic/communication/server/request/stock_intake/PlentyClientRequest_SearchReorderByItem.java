/*
 * Builds a search for the reorder items of one item. The constructor sets the "ReorderItemList"
 * data under "warehouse/reorder/reorder_item/list", a "read" command of "read", and two fixed
 * filters: a rowCount of "200" and a reorderStatus of "-2". The setters add the item, price,
 * attribute value set, warehouse and supplier criteria.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_SearchReorderByItem extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_SearchReorderByItem() {
        init();

        // These defaults are added after init, so they land in the new search map. None of the
        // setters use these keys, so the defaults stay as set.
        addSearchParam("rowCount", "200");
        addSearchParam("reorderStatus", "-2");
        addCommand("read", "read");
    }


    public void setItemId(Integer itemId) {addSearchParam("itemId", itemId.toString());}
    public void setPriceId(Integer priceId) {addSearchParam("priceId", priceId.toString());}
    /**
     * The key is "attributeValueSet", without the "Id" suffix the method name has. Like the other
     * numeric setters, this throws a NullPointerException for a null argument.
     */
    public void setAttributeValueSetId(Integer attributeValueSetId) {addSearchParam("attributeValueSet", attributeValueSetId.toString());}
    public void setWarehouseId(Integer warehouseId) {addSearchParam("warehouseId", warehouseId.toString());}
    public void setSupplierId(Integer supplierId) {addSearchParam("supplierId", supplierId.toString());}
    public void setSupplierItemNumber(String supplierItemNumber) {addSearchParam("supplierItemNumber", supplierItemNumber);}


    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.SEARCH_REORDER_BY_ITEM.getResponseName())
                .setDataName("ReorderItemList")
                .setModuleName("warehouse/reorder/reorder_item/list")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>());
    }

    public void addSearchParam(String key, String value) {getSearchParams().put(key, value);}
    public void addCommand(String key, String value) { getCommandStack().put(key, value); }
}
