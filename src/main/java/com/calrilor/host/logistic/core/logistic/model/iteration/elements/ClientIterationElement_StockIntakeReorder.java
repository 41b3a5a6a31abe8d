/*
 * Turns the raw map of one stock intake reorder into a
 * ClientIterationElementBean_StockIntakeReorder and attaches the reorder's items as child
 * elements. setDataByRawData reads the reorder's own fields from rawDataArray. It then passes
 * rawDataList to setSupplier, which copies supplier contact fields into the same bean, and to
 * setReorderItemList, which builds one ClientIterationElement_StockIntakeReorderItem per raw item
 * entry and adds it as a child. A missing supplier key or item-list key is logged as an error and
 * skipped rather than thrown, so the bean can end up without supplier data or the element without
 * children.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorder;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Class for parsing elements
 */
public class ClientIterationElement_StockIntakeReorder extends
        ClientIterationElement {
    
    /**
     * Log4j Logger
     **/
    private static Logger logger = Logger.getLogger("CalriLor");
    
    
    /*
     * (non-Javadoc)
     * @see
     * com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement
     * #setDataByRawData(java.util.LinkedHashMap, java.util.LinkedHashMap)
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        // The bean is filled in field by field and is handed to setData only at the end, after the
        // supplier fields and the child items have been processed.
        ClientIterationElementBean_StockIntakeReorder reorderBean = new ClientIterationElementBean_StockIntakeReorder();
        
        reorderBean.setId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("id")));
        reorderBean.setStockName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("warehouseLabel")));
        reorderBean.setStatus(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("statusLabel")));
        // statusId is parsed as a double from the numeric status key, while the readable label
        // from statusLabel goes to status.
        reorderBean.setStatusId(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("status")));
        reorderBean.setMarking(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("marking")));
        reorderBean.setType(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("type")));
        reorderBean.setDate(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfOrdered")));
        reorderBean.setPaymentDate(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfPayment")));
        reorderBean.setOwnerName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("ownerName")));
        
        // The booked and open amounts come from the cached delivered-item and open-item counts in
        // the raw data.
        reorderBean.setAmountBooked(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("cacheDeliveredItems")));
        reorderBean.setAmountOpen(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("cacheOpenItems")));
        // The total is derived rather than read: 3 booked plus 5 open gives a total of 8. Both
        // setters above must run before this line, since it reads their values back.
        reorderBean.setAmountTotal(reorderBean.getAmountBooked() + reorderBean.getAmountOpen());
        
        // Supplier and item data live in rawDataList, not in rawDataArray, so both helpers receive
        // the list map.
        this.setSupplier(reorderBean, rawDataList);
        this.setReorderItemList(rawDataList);
        
        this.setData(reorderBean);
    }
    
    
    /**
     * add supplier Data to given reorderBean
     * 
     * @param reorderBean {@link ClientIterationElementBean_StockIntakeReorder} to use
     * @param dataList {@link LinkedHashMap} containing all relevant order data
     */
    private void setSupplier(ClientIterationElementBean_StockIntakeReorder reorderBean, LinkedHashMap<String, Object> dataList) {
        // The supplier sits two levels deep, under ClientAdapterSupplier and then _dataArray. If
        // either key is absent, an error is logged and the bean's supplier fields are left
        // untouched.
        if (dataList.containsKey("ClientAdapterSupplier")) {
            LinkedHashMap<String, Object> supplierContainer = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataList
                    .get("ClientAdapterSupplier"));
            
            if (supplierContainer.containsKey("_dataArray")) {
                LinkedHashMap<String, Object> supplier = PlentyLinkedHashMapHelper
                        .getStringObjectHashMapFromObject(supplierContainer.get("_dataArray"));
                
                reorderBean.setCompanyName(PlentyLinkedHashMapHelper.parseToString(supplier.get("company")));
                reorderBean.setContactPersonName(PlentyLinkedHashMapHelper.parseToString(supplier.get("contactPerson")));
                reorderBean.setSupplierFirstName(PlentyLinkedHashMapHelper.parseToString(supplier.get("firstname")));
                reorderBean.setSupplierLastName(PlentyLinkedHashMapHelper.parseToString(supplier.get("lastname")));
                reorderBean.setPhoneNumber(PlentyLinkedHashMapHelper.parseToString(supplier.get("phoneNumber")));
                reorderBean.setFaxNumber(PlentyLinkedHashMapHelper.parseToString(supplier.get("faxNumber")));
            }
            else {
                logger.error("key '_dataArray' not found");
            }
        }
        else {
            logger.error("key 'ClientAdapterSupplier' not found");
        }
    }
    
    
    /**
     * add reorder items Data to recent reorder
     * 
     * @param dataList {@link LinkedHashMap} containing all relevant order data
     */
    private void setReorderItemList(
            LinkedHashMap<String, Object> dataList) {
        // Items are fetched through getDataListEntries with the list key and the per-item key.
        // Without the list key nothing is added and only an error is logged.
        if (dataList.containsKey("ClientAdapterReorderItemList")) {
            LinkedList<LinkedHashMap<String, Object>> reorderItemList = PlentyLinkedHashMapHelper
                    .getDataListEntries("ClientAdapterReorderItemList", "ClientAdapterReorderItem", dataList);
            
            for (Object reorderItemEntry : reorderItemList) {
                // Each entry gets its own element and is parsed with an empty raw data list,
                // because item parsing reads only rawDataArray. Children are added in list order.
                ClientIterationElement_StockIntakeReorderItem reoderItem = new ClientIterationElement_StockIntakeReorderItem();
                reoderItem.setDataByRawData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(reorderItemEntry),
                        new LinkedHashMap<String, Object>());
                this.addChild(reoderItem);
            }
        }
        else {
            logger.error("key 'ClientAdapterReorderItemList' not found");
        }
    }
    
}
