/*
 * Turns the raw map of one reorder item into a ClientIterationElementBean_StockIntakeReorderItem.
 * setDataByRawData reads ids, names and amounts directly, then uses the process controller's
 * isNewItem flag to choose the identifier source. That source is either the variation id plus the
 * barcodeList map, read through setBarcodeList, or four fixed EAN keys, read through setEanList.
 * setStorageLocations then merges three storage location maps into the bean as manual, free and
 * used suggestions, using one list of ids shared across the three loops so that each id is added
 * once. The bean is passed to setData last.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class for parsing reorder items
 */
public class ClientIterationElement_StockIntakeReorderItem extends
        ClientIterationElement {
    
    /*
     * (non-Javadoc)
     * @see
     * com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement
     * #setDataByRawData(java.util.LinkedHashMap, java.util.LinkedHashMap)
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        ClientIterationElementBean_StockIntakeReorderItem reorderItemBean = new ClientIterationElementBean_StockIntakeReorderItem();
        
        reorderItemBean.setReorderItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("reorderItemId")));
        reorderItemBean.setItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("itemId")));
        reorderItemBean.setItemNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemNumber")));
        reorderItemBean.setVariationNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationNumber")));
        reorderItemBean.setVariantName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationString")));
        reorderItemBean.setItemName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemName")));
        reorderItemBean.setAttributeValueSetId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("attributeValueSet")));
        // isNewItem is read from the controller singleton on every call. The same raw data can
        // therefore yield barcodes and a variation id, or EANs without a variation id, depending
        // on that shared state.
        if (PlentyLogisticProcessController.getInstance().isNewItem()) {
            reorderItemBean.setVariationId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("variationId")));
            this.setBarcodeList(reorderItemBean, rawDataArray);
        } else {
            this.setEanList(reorderItemBean, rawDataArray);
        }
        reorderItemBean.setAmountNetto(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("stockNetto")));
        // amountOrdered is read from the deliveredValueOfItems key, and the open amount derived
        // from it must be set after this line.
        reorderItemBean.setAmountOrdered(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("deliveredValueOfItems")));
        Double quantity = PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("quantity"));
        // The open amount is the quantity minus that delivered value: a quantity of 10 with 4
        // delivered leaves 6 open, and more delivered than ordered gives a negative result.
        reorderItemBean.setAmountOpen(quantity - reorderItemBean.getAmountOrdered());
        
        this.setStorageLocations(reorderItemBean, rawDataArray);
        
        this.setData(reorderItemBean);
    }
    
    
    /**
     * add barcodes Data to given reorderItemBean
     * 
     * @param reorderItemBean {@link ClientIterationElementBean_StockIntakeReorderItem} to use
     * @param rawDataArray {@link LinkedHashMap} containing all relevant reorder item data
     */
    private void setBarcodeList(ClientIterationElementBean_StockIntakeReorderItem reorderItemBean,
            LinkedHashMap<String, Object> rawDataArray) {
        // barcodeList maps a barcode id, held as a string key, to a map holding barcodeName,
        // barcodeType and the numeric barcode.
        LinkedHashMap<String, Object> barcodeList = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(rawDataArray.get("barcodeList"));
        // Only entries whose key parses to zero or more are kept, so a key of -1 is dropped while
        // a key of 3 is added with id 3. The barcode itself is parsed as a long, and entries are
        // added in map order.
        barcodeList.entrySet().stream()
                .filter(barcode -> PlentyLinkedHashMapHelper.parseToInteger(barcode.getKey()) >= 0).forEach(barcode -> {
                    LinkedHashMap<String, Object> code = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(barcode
                            .getValue());
                    
                    reorderItemBean.addBarcode(PlentyLinkedHashMapHelper.parseToInteger(barcode.getKey()),
                            PlentyLinkedHashMapHelper.parseToString(code.get("barcodeName")),
                            PlentyLinkedHashMapHelper.parseToString(code.get("barcodeType")),
                            PlentyLinkedHashMapHelper.parseToLong(code.get("barcode")));
                });
    }
    
    
    /**
     * add EANs to given reorderItemBean
     * 
     * @param reorderItemBean {@link ClientIterationElementBean_StockIntakeReorderItem} to use
     * @param rawDataArray {@link LinkedHashMap} containing all relevant reorder item data
     */
    private void setEanList(ClientIterationElementBean_StockIntakeReorderItem reorderItemBean,
            LinkedHashMap<String, Object> rawDataArray) {
        // All four EANs start as empty strings, so when attributeValueSet is empty neither branch
        // runs and the bean receives four empty EANs.
        String ean1 = "";
        String ean2 = "";
        String ean3 = "";
        String ean4 = "";
        
        String attributeValueSet = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("attributeValueSet"));
        // Singlearticle
        if (attributeValueSet.equals("0")) {
            ean1 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemEAN1"));
            ean2 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemEAN2"));
            ean3 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemEAN3"));
            ean4 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemEAN4"));
        }
        // Parentarticle or Variantarticle
        else if (!attributeValueSet.isEmpty() && !attributeValueSet.equals("0")) {
            ean1 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationEAN1"));
            ean2 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationEAN2"));
            ean3 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationEAN3"));
            ean4 = PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationEAN4"));
        }
        
        reorderItemBean.setEan1(ean1);
        reorderItemBean.setEan2(ean2);
        reorderItemBean.setEan3(ean3);
        reorderItemBean.setEan4(ean4);
    }
    
    
    /**
     * add storage location Data to given reorderItemBean
     * 
     * @param reorderItemBean {@link ClientIterationElementBean_StockIntakeReorderItem} to use
     * @param rawDataArray {@link LinkedHashMap} containing all relevant reorder item data
     */
    private void setStorageLocations(ClientIterationElementBean_StockIntakeReorderItem reorderItemBean,
            LinkedHashMap<String, Object> rawDataArray) {
        // The ids collected here are shared by all three loops. An id found in the manual map is
        // not added again as free or used, and a free id is not repeated as used, so the order of
        // the loops sets the precedence.
        ArrayList<Integer> collectedStorageLocations = new ArrayList<Integer>();
        LinkedHashMap<String, Object> manualStorageLocations = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(rawDataArray.get("storageLocationManual"));
        // Keys are storage location ids and values are their names, and id 0 is skipped in every
        // loop. For example, manual {0: X, 5: A} and free {5: B, 7: C} give manual location 5
        // named A and free location 7 named C.
        for (Map.Entry<String, Object> storageLocation : manualStorageLocations.entrySet()) {
            if (!PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()).equals(0)
                    && !collectedStorageLocations.contains(PlentyLinkedHashMapHelper.parseToInteger(storageLocation
                            .getKey()))) {
                collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                reorderItemBean.addStorageLocationSuggestionManual(
                        PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()),
                        PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
            }
        }
        
        // Free locations come from storageLocationFree and only fill in ids not already taken by
        // manual ones.
        LinkedHashMap<String, Object> newStorageLocations = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(rawDataArray.get("storageLocationFree"));
        for (Map.Entry<String, Object> storageLocation : newStorageLocations.entrySet()) {
            if (!PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()).equals(0)
                    && !collectedStorageLocations.contains(PlentyLinkedHashMapHelper.parseToInteger(storageLocation
                            .getKey()))) {
                collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                reorderItemBean.addStorageLocationSuggestionFree(
                        PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()),
                        PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
            }
        }
        
        // Used locations come last and add only ids absent from both earlier maps.
        LinkedHashMap<String, Object> usedStorageLocations = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(rawDataArray.get("storageLocationUsed"));
        for (Map.Entry<String, Object> storageLocation : usedStorageLocations.entrySet()) {
            if (!PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()).equals(0)
                    && !collectedStorageLocations.contains(PlentyLinkedHashMapHelper.parseToInteger(storageLocation
                            .getKey()))) {
                collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                reorderItemBean.addStorageLocationSuggestionUsed(
                        PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()),
                        PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
            }
        }
    }
}
