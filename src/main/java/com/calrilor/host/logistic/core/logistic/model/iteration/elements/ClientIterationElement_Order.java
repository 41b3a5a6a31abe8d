/*
 * Builds a ClientIterationElementBean_Order from one order record's flat fields. It then turns
 * each wrapped entry of the LogisticOrderRow list into a ClientIterationElement_OrderRow child.
 * Rows are parsed and attached first, in list order, and the order bean is stored with setData
 * last. Field conversion goes through PlentyLinkedHashMapHelper. The row elements receive only
 * their own field map.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.elements;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Element type for one order, which owns its order rows as child elements.
 */
public class ClientIterationElement_Order extends ClientIterationElement {
    /**
     * rawDataArray supplies the order fields, and rawDataList supplies the LogisticOrderRow list.
     * rawDataList must be non-null because containsKey is called on it.
     */
    @Override
    public void setDataByRawData(LinkedHashMap<String, Object> rawDataArray, LinkedHashMap<String, Object> rawDataList) {
        //create new order bean
        ClientIterationElementBean_Order orderBean = new ClientIterationElementBean_Order();

        // The setters return the bean, so the whole mapping is one chained statement. Some raw
        // keys differ from their setters: customerCountryId goes to setCountryISO and orderWeight
        // goes to setWeight. Order status, referrer, invoice amount and shipping costs are parsed
        // as doubles. Dates and names stay strings, and ids and flags become integers.
        orderBean.setOrderId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("orderId")))
                .setOrderStatus(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("orderStatus")))
                .setOrderFlag(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("orderFlag")))
                .setOrderType(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("orderType")))
                .setOwner(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("owner")))
                .setReferrer(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("referrer")))
                .setClientStore(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("clientStore")))
                .setGoodIssueStatus(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("goodIssueStatus")))
                .setPaymentStatus(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("paymentStatus")))
                .setMethodOfPayment(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("methodOfPayment")))
                .setParcelService(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("parcelService")))
                .setParcelServicePreset(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("parcelServicePreset")))
                .setShippingDestination(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("shippingDestination")))
                .setPaymentProgress(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("paymentProgress")))
                .setOrderStatusLabel(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("orderStatusLabel")))
                .setDateOfEntry(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfEntry")))
                .setDateOfOutgoingGoods(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfOutgoingGoods")))
                .setDateOfDelivery(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfDelivery")))
                .setDateOfDeliveryNew(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfDeliveryNew")))
                .setDateOfPayment(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("dateOfPayment")))
                .setPackageAmount(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("packageAmount")))
                .setParcelServiceFlag(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("parcelServiceFlag")))
                .setParcelServiceName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("parcelServiceName")))
                .setParcelServicePresetName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("parcelServicePresetName")))
                .setCustomerId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("customerId")))
                .setCompanyName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("companyName")))
                .setFirstName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("firstName")))
                .setLastName(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("lastName")))
                .setStreet(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("street")))
                .setHouseNumber(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("houseNumber")))
                .setZipCode(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("zipCode")))
                .setCity(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("city")))
                .setCountryISO(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("customerCountryId")))
                .setShippingCountry(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("shippingCountry")))
                .setIsPackstation(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("isPackstation")))
                .setIsExpress(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("isExpress")))
                .setSepaDirectDebitMandate(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("sepaDirectDebitMandate")))
                .setSepaDirectDebitMethod(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("sepaDirectDebitMethod")))
                .setSepaPaymentMethod(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("sepaPaymentMethod")))
                .setContainsIbanAndBic(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("containsIbanAndBic")))
                .setIsFirstDebitPayment(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("isFirstDebitPayment")))
                .setInvoiceAmount(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("invoiceAmount")))
                .setShippingCosts(PlentyLinkedHashMapHelper.parseToDouble(rawDataArray.get("shippingCosts")))
                .setWeight(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("orderWeight")))
                .setCustomerClassId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("customerClassId")))
                .setPicklistId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("picklistId")))
                .setWarehouseId(PlentyLinkedHashMapHelper.parseToInteger(rawDataArray.get("warehouseId")))
                .setMail(PlentyLinkedHashMapHelper.parseToString(rawDataArray.get("mail")));

        // get the orderRows data from the rawData
        if(rawDataList.containsKey("LogisticOrderRow")){
            // The value is cast directly to a LinkedList. Each entry is a wrapper that holds one
            // row's fields under _dataArray.
            LinkedList<Object> dataOrderRows = (LinkedList<Object>) rawDataList.get("LogisticOrderRow");
            for(Object dataEntry : dataOrderRows){
                // Each wrapper is converted to a string-keyed map before its keys are checked.
                LinkedHashMap<String, Object> dataMap = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataEntry);
                // Wrappers without _dataArray are skipped. For example, three entries whose middle
                // one lacks the key yield two children.
                if(dataMap.containsKey("_dataArray")){

                    // fetch order row item
                    ClientIterationElement_OrderRow orderRowElement = new ClientIterationElement_OrderRow();
                    // The row gets a new empty rawDataList because ClientIterationElement_OrderRow
                    // reads only rawDataArray. It is fully parsed before being attached.
                    orderRowElement.setDataByRawData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataMap.get("_dataArray")), new LinkedHashMap<String, Object>());

                    // order row as child of the order
                    addChild(orderRowElement);
                }
            }
        }

        // set the element data
        setData(orderBean);
    }
}
