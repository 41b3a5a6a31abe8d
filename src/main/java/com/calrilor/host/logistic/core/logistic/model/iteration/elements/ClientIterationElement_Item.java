/*
 * Builds a ClientIterationElementBean_Item from one item record and stores it as this element's
 * data through setData, called last once the bean is filled. Scalar fields come from rawDataArray,
 * and the producer, suppliers and storage-location suggestions come from the nested lists in
 * rawDataList. The controller singleton's isNewItem flag picks one of two field sets. One set has
 * the variation id, number and barcode maps. The other has the attribute value set, item number,
 * EAN and ISBN codes, and the price sets. All values are converted through
 * PlentyLinkedHashMapHelper.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Element type for a single item in the iteration tree.
 */
public class ClientIterationElement_Item extends ClientIterationElement {
    /**
     * Used only to record a barcode entry that is not a map.
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * rawDataList must be non-null: containsKey is called on it in both modes. rawDataArray is
     * read only for flat field values.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        //create new item bean
        ClientIterationElementBean_Item itemBean = new ClientIterationElementBean_Item();

        itemBean.setItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("itemId")));
        itemBean.setItemName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemName")));
        // The raw key is imageUrl, but it is stored through setImageName.
        itemBean.setImageName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("imageUrl")));
        itemBean.setVariationName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationName")));

        itemBean.setModel(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("model")));

        // Only overwritten when the key is present; otherwise the bean keeps the storage location
        // it was constructed with.
        if(rawDataArray.containsKey("storageLocation")) {
            itemBean.setStorageLocation(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("storageLocation")));
        }

        // The flag is read from the controller at call time. ClientIterationElement_OrderRow makes
        // the same check, so items and order rows parsed in one run use the same field set.
        if (PlentyLogisticProcessController.getInstance().isNewItem()) {
            itemBean.setVariationId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("variationId")));
            itemBean.setVariationNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationNumber")));
            itemBean.setAttributeFrontEndName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("attributeFrontEndName")));

            // Only the map's values are used and its keys are dropped. Barcodes are appended in
            // the map's iteration order.
            LinkedHashMap<String, Object> barcodeList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(rawDataArray.get("barcodeList"));
            if (barcodeList != null) {
                try {
                    for (Map.Entry<String, Object> entry : barcodeList.entrySet()) {
                        // The cast is checked at runtime against LinkedHashMap. A value of another
                        // type throws ClassCastException and ends the loop: barcodes appended
                        // before it stay, and the rest are dropped.
                        itemBean.getBarcodeList().add((LinkedHashMap<String, Object>) entry.getValue());
                    }
                } catch (ClassCastException e) {
                    // The error is only logged, so the item is still built with a partial barcode
                    // list.
                    logger.error(e);
                }
            }

        } else {

            // This branch applies when isNewItem is false: the item is identified by attribute
            // value set and item number instead of variation fields.
            itemBean.setAttributeValueSetId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("attributeValueSetId")));
            itemBean.setItemNo(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemNo")));
            itemBean.setEan(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean")));
            itemBean.setEan2(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean2")));
            itemBean.setEan3(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean3")));
            itemBean.setEan4(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean4")));
            itemBean.setIsbn(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("isbn")));

            // get the price data from priceset list
            LinkedList<LinkedHashMap<String, Object>> priceSetList = PlentyLinkedHashMapHelper.getDataListEntries("PriceSetList", "PriceSet", rawDataList);
            // Adds one price set per entry, in list order, with the id as an Integer and the price
            // kept as a string.
            for(LinkedHashMap<String, Object> priceData : priceSetList){
                itemBean.addPriceSet(PlentyLinkedHashMapHelper.parseToInteger(priceData.get("id")), PlentyLinkedHashMapHelper.parseToString(priceData.get("price")));
            }

        }

        // get producer name
        if (rawDataList.containsKey("Producer")) {
            LinkedHashMap<String, Object> producer = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(rawDataList.get("Producer"));
            // Producer id and name are only set when the Producer entry wraps its fields in
            // _dataArray; otherwise they keep their defaults.
            if (producer.containsKey("_dataArray")) {
                LinkedHashMap<String, Object> producerData = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(producer.get("_dataArray"));
                itemBean.setProducerId(PlentyLinkedHashMapHelper.parseToInteger(producerData.get("id")));
                itemBean.setProducerName(PlentyLinkedHashMapHelper.parseToString(producerData.get("name")));
            }
        }

        // get supplier data from item supplier list
        LinkedList<LinkedHashMap<String, Object>> supplierList = PlentyLinkedHashMapHelper.getDataListEntries("ItemSupplierList", "ItemSupplier", rawDataList);
        // Adds one supplier per entry, keyed by supplierId with the company name.
        for(LinkedHashMap<String, Object> supplierData : supplierList){
            itemBean.addItemSupplier(PlentyLinkedHashMapHelper.parseToInteger(supplierData.get("supplierId")), PlentyLinkedHashMapHelper.parseToString(supplierData.get("company")));
        }

        // get suggestions for item storage from item storage location list
        if (rawDataList.containsKey("ItemStorageLocationList")) {
            LinkedHashMap<String, Object> itemStorageLocationList =  PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(rawDataList.get("ItemStorageLocationList"));
            if(itemStorageLocationList.containsKey("_dataArray")) {
                LinkedHashMap<String, Object> itemStoragelocation =  PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(itemStorageLocationList.get("_dataArray"));

                // Holds the storage-location ids already suggested, so each id lands in only one
                // category. Manual wins over new, and new wins over used. Contains compares
                // Integer values, not references.
                ArrayList<Integer> collectedStorageLocations = new ArrayList<Integer>();

                LinkedHashMap<String, Object> manualStorageLocations = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(itemStoragelocation.get("manualSelectedStorageLocation"));
                // Manual suggestions are added without the zero and duplicate checks that the next
                // two loops apply.
                for(Map.Entry<String, Object> storageLocation : manualStorageLocations.entrySet()){
                    collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                    itemBean.addStorageLocationSuggestionManual(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()), PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
                }

                LinkedHashMap<String, Object> newStorageLocations = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(itemStoragelocation.get("newStorageLocation"));
                for(Map.Entry<String, Object> storageLocation : newStorageLocations.entrySet()){
                    // Id 0 is skipped. For example, with manual {5}, new {5, 0, 7} and used {7,
                    // 9}, the result is manual 5, free 7 and used 9.
                    if(!PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()).equals(0)) {
                        if(!collectedStorageLocations.contains(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()))){
                            collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                            itemBean.addStorageLocationSuggestionFree(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()), PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
                        }
                    }
                }

                // Used locations are checked last, so they only add ids that no manual or new
                // suggestion already claimed.
                LinkedHashMap<String, Object> usedStorageLocations = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(itemStoragelocation.get("usedStorageLocation"));
                for(Map.Entry<String, Object> storageLocation : usedStorageLocations.entrySet()){
                    if(!PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()).equals(0)) {
                        if(!collectedStorageLocations.contains(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()))){
                            collectedStorageLocations.add(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()));
                            itemBean.addStorageLocationSuggestionUsed(PlentyLinkedHashMapHelper.parseToInteger(storageLocation.getKey()), PlentyLinkedHashMapHelper.parseToString(storageLocation.getValue()));
                        }
                    }
                }
            }
        }

        // set the element data
        setData(itemBean);
    }
}
