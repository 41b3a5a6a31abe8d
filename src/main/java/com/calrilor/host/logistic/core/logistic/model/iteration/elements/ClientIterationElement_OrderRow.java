/*
 * Converts one order row's flat field map into a ClientIterationElementBean_OrderRow and stores it
 * with setData. ClientIterationElement_Order creates these elements, one per wrapped row, and
 * attaches them as children. Like the item element, it checks the controller's isNewItem flag.
 * That flag decides whether the row carries variation data and barcode maps, or an item number
 * with EAN and ISBN codes.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientIterationElement_OrderRow extends ClientIterationElement {
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Only rawDataArray is read; rawDataList is ignored, which is why the order element can pass
     * an empty map.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {

        //create new orderRow bean
        ClientIterationElementBean_OrderRow orderRowBean = new ClientIterationElementBean_OrderRow();

        // Fields common to both modes. The raw keys ean1 and weight are stored through setItemEan
        // and setItemWeight further down.
        orderRowBean.setOrderRowId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("orderRowId")));
        orderRowBean.setItemId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("itemId")));
        orderRowBean.setPriceId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("priceId")));
        orderRowBean.setAttributeValueSetId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("attributeValueSetId")));
        orderRowBean.setRowLabel(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("rowLabel")));
        orderRowBean.setAttributeValueSetHash(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("attributeValueSetHash")));
        // Quantity is parsed as a double, so fractional amounts are kept.
        orderRowBean.setQuantity(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("quantity")));
        orderRowBean.setExternalItemId(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("externalItemId")));
        orderRowBean.setItemImage(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemImage")));
        orderRowBean.setProducerName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("producerName")));
        orderRowBean.setIsSerialnumberAllowed(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("isSerialnumberAllowed")));
        orderRowBean.setItemWeight(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("weight")));

        // Same mode check as in ClientIterationElement_Item, so rows and items agree on which
        // identifiers are filled.
        if (PlentyLogisticProcessController.getInstance().isNewItem()) {
            orderRowBean.setVariationNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("variationNumber")));
            orderRowBean.setVariationId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("variationId")));

            // Only the map's values are appended, in iteration order; keys are dropped.
            LinkedHashMap<String, Object> barcodeList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(rawDataArray.get("barcodeList"));
            if (barcodeList != null) {
                try {
                    for (Map.Entry<String, Object> entry : barcodeList.entrySet()) {
                        // A value that is not a LinkedHashMap throws ClassCastException here. The
                        // loop stops, barcodes already added stay, and later ones are dropped.
                        orderRowBean.getBarcodeList().add((LinkedHashMap<String, Object>) entry.getValue());
                    }
                } catch (ClassCastException e) {
                    // The failure is logged and the row bean is still stored.
                    logger.error(e);
                }
            }
        }
        else {
            // Legacy mode: the row is identified by item number and barcode codes instead of
            // variation fields.
            orderRowBean.setItemNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("itemNumber")));
            orderRowBean.setItemEan(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean1")));
            orderRowBean.setItemEan2(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean2")));
            orderRowBean.setItemEan3(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean3")));
            orderRowBean.setItemEan4(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ean4")));
            orderRowBean.setItemIsbn(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("isbn")));
        }

        // set the element data
        setData(orderRowBean);
    }
}
