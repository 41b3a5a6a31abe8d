/*
 * Defines the parameter names for stock intake requests sent to a PHP backend. Each constant wraps
 * one literal string, which callers read through getKey. Most keys are camelCase; a few are
 * snake_case.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys;

/**
 * Contains constants for php keys, which has to be used for php requests.
 *
 */
public enum StockIntakePhpKeys {

    ATTRIBUTE_IDS_LIST("attributeIdsList"),
    ATTRIBUTE_VALUE_SET_ID("attributeValueSetId"),
    EAN("ean"),
    ITEM_EAN("itemEan"),
    ITEM_FULL_TEXT("itemFullText"),
    ITEM_ID("itemId"),
    ITEM_IMAGE_URL("itemImageUrl"),
    ITEM_NUMBER("itemNumber"),
    LANG("lang"),
    NAME("name"),
    NUMBER("number"),
    OFFSET("offset"),
    PRICE_SET_ID("priceSetId"),
    PURCHASE_PRICE("purchasePrice"),
    REORDER("reorder"),
    ROW_COUNT("rowCount"),
    QUICK_INTAKE("quickIntake"),
    STORAGE_LOCATION("storageLocation"),
    SUPPLIER_NUMBER("supplierNumber"),
    WAREHOUSE_ID("warehouseId"),
    WITH_PRICE_SET("withPriceSet"),
    WITH_STORAGE_LOCATION("withStorageLocation"),
    INTAKE_QUANTITY("intakeQuantity"),
    REORDER_ITEM_ID("reorderItemId"),
    PRICE("price"),
    PRICE_ID("priceId"),
    RECEIPT_NUMBER("receiptNumber"),
    REASON_ID("reasonId"),
    SUPPLIER_ID("supplierId"),
    ATTRIBUTE_ID("attributeId"),
    /**
     * Unlike its neighbours, this key is spelled in snake_case ("attribute_value_ids").
     */
    ATTRIBUTE_VALUE_IDS("attribute_value_ids"),
    /**
     * The constant name is singular, but the literal it sends is the plural "linkNewValues".
     */
    LINK_NEW_VALUE("linkNewValues"),
    CLIENT_ADAPTER_STOCK_RECEIPT("ClientAdapterStockReceipt"),
    CLIENT_ADAPTER_STOCK_RECEIPT_LIST("ClientAdapterStockReceiptList"),

    /**
     * The constants with doubled underscores map to snake_case spellings. ITEM_ID sends "itemId"
     * while ITEM__ID sends "item_id", so the caller's choice of constant decides which spelling
     * reaches the backend.
     */
    ITEM__ID ("item_id"),
    ATTRIBUTE___VALUE__SET__ID("attribute_value_set_id"),
    PRICE__ID("price_id"),
    BARCODE("barcode"),
    VARIATION_BARCODE("variationBarcode"),
    VARIATION_FULL_TEXT("variationFullText"),
    VARIATION_ID("variationId"),
    VARIATION_NUMBER("variationNumber"),

    ;

    StockIntakePhpKeys(String key) {
        this.key = key;
    }

    /**
     * The key is assigned only in the constructor, and getKey returns it unchanged.
     */
    private String key;

    public String getKey() {
        return key;
    }


}
