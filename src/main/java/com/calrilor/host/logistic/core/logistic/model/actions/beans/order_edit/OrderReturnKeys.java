/*
 * Collects string constants naming fields for order search settings and shortcuts, search
 * criteria, item rows, returns, order types and stock reversal. The class holds no logic, only the
 * names and their values.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.order_edit;

@SuppressWarnings("MagicNumbers") public class OrderReturnKeys
{
    /**
     * Every value in this class is distinct, so no two constants stand for the same key; keep it
     * that way when adding one.
     */
    public static final String SHOW_SEARCH_FIELD_ORDER_ID = "showSearchFieldOrderId";
    public static final String SEARCH_OPTIONS = "searchOptions";
    public static final String SHORTCUT_NEXT_ITEM_POS = "shortcutNextItemPos";
    public static final String SHORTCUT_NEXT_ORDER = "shortcutNextOrder";
    public static final String SHORTCUT_EDIT_ORDER = "shortcutEditOrder";
    public static final String SHORTCUT_BACK_TO_SEARCH = "shortcutBackToSearch";

    public static final String SHOW_SEARCH_FIELD_PACKAGE_NO = "showSearchFieldPackageNo";
    public static final String SHOW_SEARCH_FIELD_CUSTOMER_ID = "showSearchFieldCustomerId";
    public static final String SHOW_SEARCH_FIELD_INVOICE_NO = "showSearchFieldInvoiceNo";
    public static final String FOCUS_SEARCH_FIELD = "focusSearchField";
    public static final String SKIP_RESULT_LIST_ON_ONE_ENTRY = "skipResultListOnOneEntry";
    public static final String SHOW_SEARCH_FIELD_CUSTOMER_NUMBER = "showSearchFieldCustomerNumber";

    /**
     * These values share their spelling with fields of OrderCreateItemBean. PARENT_ORDER_ID and
     * ORDER_ID have no counterpart there.
     */
    public static final String PARENT_ORDER_ITEM_ID = "parentOrderItemId";
    public static final String QUANTITY = "quantity";
    public static final String ITEM_ID = "itemId";
    public static final String PARENT_ORDER_ID = "parentOrderId";
    public static final String ROW_STATUS = "rowStatus";
    public static final String ROW_COMMENT = "rowComment";
    public static final String ROW_PERCENT = "rowPercent";
    public static final String ORDER_ID = "orderId";

    /**
     * PAKETNUMBER ("paketnumber") and PACKAGE_NUMBER ("packageNumber") are different strings, so
     * one cannot stand in for the other.
     */
    public static final String PAKETNUMBER = "paketnumber";
    public static final String CUSTOMER_ID = "customerId";
    public static final String CUSTOMER_NUMBER = "customerNumber";
    public static final String INVOICE_NUMBER = "invoiceNumber";

    public static final String PARENT_ID = "parentId";
    public static final String STATUS = "status";
    /**
     * RETURNS_REASON and RETURN_REASON differ by one letter and are separate keys.
     */
    public static final String RETURNS_REASON = "returnsReason";
    public static final String RETURN_REASON = "returnReason";
    public static final String RETURNS_CODE = "returnsCode";
    public static final String PACKAGE_NUMBER = "packageNumber";
    public static final String RETURN_STATUS = "returnStatus";
    /**
     * ID is the bare "id", unlike the prefixed id keys around it.
     */
    public static final String ID = "id";

    public static final String ORDER_TYPE = "orderType";
    public static final String REGISTERED_ITEM_ID = "registeredItemId";
    public static final String ORDER_DATA = "orderData";
    public static final String LOYALTY_PROGRAM = "loyaltyProgram";
    public static final String SHOW_TYPES = "showTypes";

    public static final String SELECTABLE_TYPES = "selectableTypes";

    /**
     * STORAGE_LOCATION, ORDER_ITEM_ID and WAREHOUSE_ID match fields of both item beans.
     * ITEM_VARIATION_ID is "itemVariationId", while those beans use variationId.
     */
    public static final String ORDER_STOCK_REVERSAL_ITEM_LIST = "orderStockReversalItemList";
    public static final String STORAGE_LOCATION = "storageLocation";
    public static final String SOURCE = "source";
    public static final String ORDER_ITEM_ID = "orderItemId";
    public static final String WAREHOUSE_ID = "warehouseId";
    public static final String ITEM_VARIATION_ID = "itemVariationId";
}
