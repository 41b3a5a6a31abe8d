/*
 * Builds a request that books intake for a single reorder item. It uses the same response name as
 * the list intake request and the same data name and module as each entry of that list, with a
 * "write" command of "intake". The setters fill a map that is installed as the data array.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_MakeReorderItemIntake extends PlentyClientCommunicationRequest {

    /**
     * Installed by reference as the data array in init, so setter calls made after construction
     * change the request's data.
     */
    private LinkedHashMap<String, Object> dataArrayToSend = new LinkedHashMap<String, Object>();

    public PlentyClientRequest_MakeReorderItemIntake() {
        init();

        addCommand("write", "intake");
    }


    public void setReorderItemId(Integer reorderItemId) {
        dataArrayToSend.put("reorderItemId", reorderItemId);
    }

    /**
     * The receipt number is a field that the entries built by the list intake request do not
     * carry.
     */
    public void setReceiptNumber(String receiptNumber) {
        dataArrayToSend.put("receiptNumber", receiptNumber);
    }

    public void setIntakeQuantity(Double intakeQuantity) {
        dataArrayToSend.put("intakeQuantity", intakeQuantity);
    }

    public void setStorageLocation(Integer storageLocation) {
        dataArrayToSend.put("storageLocation", storageLocation);
    }





    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.MAKE_REORDER_INTAKE.getResponseName())
                .setDataName("IntakeReorderItem")
                .setModuleName("warehouse/reorder/intake/item")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(dataArrayToSend)
                .setDataList(new LinkedHashMap<String, Object>());
    }

    public void addCommand(String key, String value) { getCommandStack().put(key, value); }
}
