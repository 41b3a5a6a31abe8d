/*
 * Copies one reorder line's flat fields from rawDataArray into a
 * ClientIterationElementBean_ReorderItem and stores it as this element's data with setData. It has
 * no child elements, and rawDataList is never read.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;

import java.util.LinkedHashMap;

public class ClientIterationElement_ReorderItem extends ClientIterationElement {
    /**
     * Every field comes from rawDataArray; nested lists are not consulted.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        //create new reorder item bean
        ClientIterationElementBean_ReorderItem reorderItem = new ClientIterationElementBean_ReorderItem();

        reorderItem.setReorderId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("reorderId")));
        reorderItem.setReorderItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("reorderItemId")));
        reorderItem.setItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("itemId")));
        reorderItem.setPriceId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("priceId")));
        // The raw key attributeValueSet is kept as an integer, unlike the item and order row
        // parsers, which read attributeValueSetId.
        reorderItem.setAttributeValueSet(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("attributeValueSet")));
        reorderItem.setType(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("type")));
        // The raw key is status, stored through setReorderStatus.
        reorderItem.setReorderStatus(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("status")));
        // Quantity and both money values are parsed as doubles, and the inserted timestamp is kept
        // as a string.
        reorderItem.setQuantity(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("quantity")));
        reorderItem.setPurchasePrice(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("purchasePrice")));
        reorderItem.setDeliveredValueOfItems(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("deliveredValueOfItems")));
        reorderItem.setSupplierItemNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("supplierItemNumber")));
        reorderItem.setInsertedDatetime(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("insertedDatetime")));

        // set the element data
        setData(reorderItem);
    }
}
