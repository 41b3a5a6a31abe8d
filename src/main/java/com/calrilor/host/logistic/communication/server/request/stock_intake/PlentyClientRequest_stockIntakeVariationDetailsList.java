/*
 * Sets up a request named after the STOCK_INTAKE_VARIATION_DETAILS_LIST response for module
 * item/attributes/attribute_item_variation_details, seeded with a write command whose value is
 * save. It has helpers for search parameters, write parameters and data array entries but no
 * addCommand, so the seeded command is its only command unless the map is reached through
 * getCommandStack.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * <p>Saves the details list of a variation</p>
 * <code>"name": "AttributeItemVariationDetailsList",</code>
 */
public class PlentyClientRequest_stockIntakeVariationDetailsList extends PlentyClientCommunicationRequest {

    public PlentyClientRequest_stockIntakeVariationDetailsList(){
        super();

        init();

        // Set after init, into the command map it created; init also makes the write parameter map
        // that addWriteParam needs.
        getCommandStack().put("write", "save");
    }

    private void init(){

        setName(LogisticsPlugin.ShippingCommunicationResponses.STOCK_INTAKE_VARIATION_DETAILS_LIST.getResponseName())
                .setDataName("AttributeItemVariationDetailsList")
                .setModuleName("item/attributes/attribute_item_variation_details")
                .setCommandStack(new LinkedHashMap<>())
                .setSearchParams(new LinkedHashMap<>())
                .setWriteParams(new LinkedHashMap<>())
                .setDataArray(new LinkedHashMap<>())
                .setDataList(new LinkedHashMap<>());
    }

    public void addDataArrayEntry(String key, Object value){
        getDataArray().put(key, value);
    }

    public void addSearchParam(String variableKey, Object variableValue){
        getSearchParams().put(variableKey, variableValue);
    }

    /**
     * A repeated key replaces the earlier value while keeping its position in the ordered map.
     */
    public void addWriteParam(String key, Object object){
        getWriteParams().put(key, object);
    }
}
