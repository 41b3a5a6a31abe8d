/*
 * Builds a stock item search. The constructor sets the "ItemSearchStockList" data under
 * "item/search/item_search_stock", a "read" command of "read" and the current language. Each
 * setter adds one search criterion, and callers can set any combination of them before sending.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_SearchItemForStock extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_SearchItemForStock() {
        init();

        addCommand("read", "read");
        // The language is read once, here, from the controller's locale. A later locale change
        // does not affect a request that is already built.
        addSearchParam("currentLang", PlentyLogisticProcessController.getInstance().getLocale().getLanguage());
    }


    public void setVariationId(Integer variationId) {
        // The id is sent as a string. A null id throws a NullPointerException from toString.
        addSearchParam("variationId", variationId.toString());
    }

    public void setVariationNumber(String variationNumber) {
        addSearchParam("variationNumber", variationNumber);
    }

    public void setVariationFullText(String variationFullText) {
        addSearchParam("variationFullText", variationFullText);
    }

    public void setVariationBarcode(String variationBarcode) {
        addSearchParam("variationBarcode", variationBarcode);
    }

    public void setItemId(Integer itemId) {
        addSearchParam("itemId", itemId.toString());
    }

    public void setItemNo(String itemNo) {
        addSearchParam("itemNo", itemNo);
    }

    public void setItemName(String itemName) {
        addSearchParam("itemName", itemName);
    }

    public void setItemEAN(String ean) {
        addSearchParam("ean", ean);
    }

    public void setItemISBN(String isbn) {
        addSearchParam("isbn", isbn);
    }






    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.SEARCH_ITEM_FOR_STOCK.getResponseName())
                .setDataName("ItemSearchStockList")
                .setModuleName("item/search/item_search_stock")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>());

    }

    /**
     * This overload accepts only String values, so the numeric setters must convert with toString
     * first. A repeated key replaces its earlier value.
     */
    public void addSearchParam(String key, String value) {getSearchParams().put(key, value);}
    public void addCommand(String key, String value) { getCommandStack().put(key, value); }
}
