/*
 * Collects reorder entries for the client, one map per reorder item bean, and getParams returns
 * the whole list under the single key reorderList. Each addItemSelection call reads the bean's
 * getters once and appends a new map. Entries keep the order they were added in, and nothing
 * removes them.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Show the ReorderSelectionStep and the selected items for reordering
 */
public class PlentyGwtCallShowReorderSelection implements PlentyGwtCallBase{
    private static final String MAIN_CALL_PARAM = "reorderList";

    /**
     * The reorder status goes out under the key status, not a reorder-prefixed name; the
     * declaration order does not set the key order in the entries.
     */
    private enum PlentyGwtCallShowReorderSelectionAttributes {
        PARAM_REORDER_ID("reorderId"),
        PARAM_REORDER_ITEM_ID("reorderItemId"),
        PARAM_REORDER_STATUS("status"),
        PARAM_PURCHASE_PRICE("purchasePrice"),
        PARAM_SUPPLIER_ITEM_NUMBER("supplierItemNumber"),
        PARAM_DELIVERED_VALUE_OF_ITEMS("deliveredValueOfItems"),
        PARAM_QUANTITY("quantity"),
        PARAM_INSERTED_DATETIME("insertedDatetime");

        private String attribute;

        private PlentyGwtCallShowReorderSelectionAttributes(String attribute) {
            this.attribute = attribute;
        }

        public String getAttribute() {
            return attribute;
        }
    }

    /**
     * getParams hands out this same list each time, so later additions also appear in maps
     * returned earlier.
     */
    private LinkedList<LinkedHashMap<String, Object>> reorderSelectionList = new LinkedList<>();

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(MAIN_CALL_PARAM, reorderSelectionList);
        return params;
    }

    /**
     * A null bean throws NullPointerException on the first getter, while null values from the
     * getters are stored as null. Keys are put in the order reorderId, reorderItemId, status,
     * supplierItemNumber, deliveredValueOfItems, insertedDatetime, purchasePrice, quantity.
     */
    public void addItemSelection(ClientIterationElementBean_ReorderItem reorderBean) {
        LinkedHashMap<String, Object> reorderSelection = new LinkedHashMap<>();
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_REORDER_ID.getAttribute(), reorderBean.getReorderId());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_REORDER_ITEM_ID.getAttribute(), reorderBean.getReorderItemId());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_REORDER_STATUS.getAttribute(), reorderBean.getReorderStatus());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_SUPPLIER_ITEM_NUMBER.getAttribute(), reorderBean.getSupplierItemNumber());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_DELIVERED_VALUE_OF_ITEMS.getAttribute(), reorderBean.getDeliveredValueOfItems());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_INSERTED_DATETIME.getAttribute(), reorderBean.getInsertedDatetime());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_PURCHASE_PRICE.getAttribute(), reorderBean.getPurchasePrice());
        reorderSelection.put(PlentyGwtCallShowReorderSelectionAttributes.PARAM_QUANTITY.getAttribute(), reorderBean.getQuantity());
        reorderSelectionList.add(reorderSelection);

    }


}
