/*
 * Builds one request that books intake for several reorder items at once. The constructor
 * configures the list-level "IntakeReorderItemList" data under
 * "warehouse/reorder/intake/item/list" with a "write" command of "intake", and it registers a
 * shared list in the data list. Each addReorderItem call then appends a nested item entry to that
 * list, so items can be added at any point before sending.
 */
package com.calrilor.host.logistic.communication.server.request.stock_intake;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_MakeIntakeReorder extends PlentyClientCommunicationRequest {

    /**
     * Created by the field initializer, which runs before the constructor body, so the list is
     * non-null when the constructor registers it.
     */
    LinkedList<LinkedHashMap<String, Object>> reorderItemListContainer = new LinkedList<LinkedHashMap<String, Object>>();

    public PlentyClientRequest_MakeIntakeReorder() {
        init();

        addCommand("write", "intake");
        // The list itself is stored, not a copy, so items appended to it later are part of the
        // request.
        getDataList().put("IntakeReorderItem", reorderItemListContainer);
    }


    private void init() {
        setName(LogisticsPlugin.ShippingCommunicationResponses.MAKE_REORDER_INTAKE.getResponseName())
                .setDataName("IntakeReorderItemList")
                .setModuleName("warehouse/reorder/intake/item/list")
                .setCommandStack(new LinkedHashMap<String, Object>())
                .setSearchParams(new LinkedHashMap<String, Object>())
                .setDataArray(new LinkedHashMap<String, Object>())
                .setDataList(new LinkedHashMap<String, Object>());

    }


    public void addReorderItem(Integer reorderItemId, Double intakeQuantity, Integer storageLocation) {
        LinkedHashMap<String, Object> reorderItem = new LinkedHashMap<String, Object>();
        reorderItem.put("reorderItemId", reorderItemId);
        reorderItem.put("intakeQuantity", intakeQuantity);
        reorderItem.put("storageLocation", storageLocation);

        // Each entry has the shape of a single-item request: its own data name, a module, a data
        // array holding the item values, and an empty data list. It uses the same names as the
        // single reorder item intake request. Adding the same reorderItemId twice yields two
        // entries.
        LinkedHashMap<String, Object> reorderItemEntry = new LinkedHashMap<String, Object>();
        reorderItemEntry.put("_dataName", "IntakeReorderItem");
        reorderItemEntry.put("_moduleName", "warehouse/reorder/intake/item");
        reorderItemEntry.put("_dataArray", reorderItem);
        reorderItemEntry.put("_dataList", new LinkedHashMap<String, Object>());
        reorderItemListContainer.add(reorderItemEntry);
    }



    private void addSearchParam(String searchParamKey, Object searchParamValue) {
        getSearchParams().put(searchParamKey, searchParamValue);
    }

    private void addCommand(String commandKey, String commandValue) {
        getCommandStack().put(commandKey, commandValue);
    }

}
