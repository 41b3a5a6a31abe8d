/*
 * Sets up a request named after the STOCK_INTAKE_NEW_VARIANT response for module
 * item/attributes/attribute_item_variation. It is seeded with a write command whose value is save
 * and a write parameter under the LINK_NEW_VALUE key set to 1. Unlike most sibling requests it
 * also creates a write parameter map, which addWriteParam fills.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys.StockIntakePhpKeys;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Creates a new variation</p>
 * <code>"name": "AttributeItemVariation",</code>
 */
public class PlentyClientRequest_StockIntakeNewVariation extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_StockIntakeNewVariation() {
        super();

        init();

        getCommandStack().put("write", "save");
        // Needs the write parameter map that init creates, so it must run after init. A caller can
        // overwrite this 1 by calling addWriteParam with the same key.
        getWriteParams().put(StockIntakePhpKeys.LINK_NEW_VALUE.getKey(), 1);
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_NEW_VARIANT.getResponseName())
                .setDataName("AttributeItemVariation")
                .setModuleName("item/attributes/attribute_item_variation")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setWriteParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());
    }

    public void addCommand(String key, String value){
        getCommandStack().put(key, value);
    }

    public void addDataArrayEntry(String key, Object value){
        getDataArray().put(key, value);
    }

    /**
     * Search values here are any Object, not only Strings as in the detail request.
     */
    public void addSearchParam(String variableKey, Object variableValue){
        getSearchParams().put(variableKey, variableValue);
    }

    public void addWriteParam(String key, Object object){
        getWriteParams().put(key, object);
    }
}
