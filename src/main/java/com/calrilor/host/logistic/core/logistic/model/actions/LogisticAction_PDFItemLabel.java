/*
 * Builds the search parameters for an item-label PDF request from the current iteration element.
 * validate() has to succeed first: it checks the format id and label count keys and stores
 * formatId, which getAdditionalSearchParams later sends. getAdditionalSearchParams reads the label
 * count into itemLabelNum. It takes the current element from either the stock intake controller or
 * the process data iterator. It then encodes that element as an order id hash, an order row id or
 * a comma-separated item hash. Item hashes come from buildIdHash or buildIdHash_newItem, and each
 * of these asks getLabelCount how many labels a part needs and returns an empty part when the
 * count is zero.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_ReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_StockIntakeReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Item;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ItemList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderList;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_ReorderItem;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorder;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_StockIntakeReorderItem;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * LogisticAction for PDF_ITEM_LABEL
 */
public class LogisticAction_PDFItemLabel extends AbstractLogisticAction_DocumentBase {

    public static final String PDF_TYPE = "PDFItemLabel";

    /**
     * Search-parameter key for the item hash built from one or more item-type elements.
     */
    private static final String ITEM_LABEL_ITEM_ID = "idHash";

    /**
     * Search-parameter key for the current order id hash, used for order lists and single orders.
     */
    private static final String ITEM_LABEL_ORDER_IDS = "orderIds";

    /**
     * Search-parameter key for a single order row id.
     */
    private static final String ITEM_LABEL_ORDER_ROW_ID = "orderRowId";

    /**
     * Used both as a configuration key checked in validate and as the search-parameter key that
     * carries formatId.
     */
    private static final String ITEM_LABEL_FORMAT_ID = "itemLabelFormatId";

    private static final String ITEM_LABEL_WAREHOUSE_ID = "warehouseId";

    /**
     * Configuration key for the label count, checked in validate and read into itemLabelNum on
     * every search.
     */
    private static final String ITEM_LABEL_COUNT = "itemLabelCount";

    /**
     * contains the id of the item label format
     */
    private String formatId = "";

    /**
     * contains the number of printed ItemLabels
     */
    private Integer itemLabelNum = 0;

    /**
     * Hash built by the last getAdditionalSearchParams call, reset to empty at the start of each
     * call.
     */
    private String idHash = "";

    @Override
    public LogisticActionController.ActionType getActionEnumType() {

        return LogisticActionController.ActionType.PDF_ITEM_LABEL;
    }

    @Override
    public String getPdfType() {

        return PDF_TYPE;
    }

    @Override
    public LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration config) {

        LinkedHashMap<String, Object> configuration = config.getConfiguration();

        // check if method is called after successful stock intake posting
        boolean printAfterStockIntake = false;
        // The stock intake flag is set only when the key exists and parses to exactly 1; any other
        // value keeps the process iterator as the element source.
        if (configuration.containsKey("printAfterStockIntake")) {

            int stockIntake = PlentyLinkedHashMapHelper.parseToInteger(configuration.get("printAfterStockIntake"));
            if (1 == stockIntake) {

                printAfterStockIntake = true;
            }
        }

        // Keys go in this order: optional storage location, format id, warehouse id, then at most
        // one of order ids, order row id or item hash.
        LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();

        // read the label count from the configuration
        itemLabelNum = PlentyLogisticValidationHelper.getInteger(configuration.get(ITEM_LABEL_COUNT));

        // Cleared on each call because the field outlives a single search and would otherwise keep
        // an earlier element's hash.
        idHash = "";
        ClientIterationElement currentIterationElem = null;

        // The storage location is copied only when the key is present with a non-null value.
        if ((null != configuration) && (configuration.containsKey("storage_location")) &&
                (null != configuration.get("storage_location"))) {
            searchParams.put("storage_location", configuration.get("storage_location"));
        }

        // formatId is the value validate stored; before a successful validate it is the empty
        // default.
        searchParams.put(ITEM_LABEL_FORMAT_ID, this.formatId);
        searchParams.put(ITEM_LABEL_WAREHOUSE_ID, PlentyLogisticProcessController.getInstance().getCurrentWarehouseId()
                .toString());

        if (printAfterStockIntake) {

            // After a stock intake posting the element comes from the stock intake controller
            // rather than the process iterator.
            currentIterationElem = PlentyLogisticStockIntakeController.getInstance().getCurrentItemEntry();
        }
        else {

            currentIterationElem = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
            // A null element is only logged; the search then carries no id key, just storage
            // location, format and warehouse.
            if (currentIterationElem == null) {
                logger.warn("current element was null");
            }
        }

        if (null != currentIterationElem) {

            // orderlist, single order elem
            if ((currentIterationElem instanceof ClientIterationElement_OrderList) ||
                    (currentIterationElem instanceof ClientIterationElement_Order)) {
                // Order lists and single orders are identified by the shared data helper's current
                // order id hash, not by data read from the element.
                idHash = ClientIterationDataHelper.getInstance().getCurrentOrderIdHash();
                searchParams.put(ITEM_LABEL_ORDER_IDS, idHash);
            }

            // single order row elem
            else if (currentIterationElem instanceof ClientIterationElement_OrderRow) {
                ClientIterationElementBean_OrderRow orderRowEntry = (ClientIterationElementBean_OrderRow) currentIterationElem
                        .getData();
                // The order row id is sent as text, for example 12345 becomes "12345".
                idHash = orderRowEntry.getOrderRowId().toString();
                searchParams.put(ITEM_LABEL_ORDER_ROW_ID, idHash);
            }
            // itemList, single item elem, reorderItem ,stockIntakeReorder, stockIntakeReorderItem
            else if ((currentIterationElem instanceof ClientIterationElement_ItemList) ||
                    (currentIterationElem instanceof ClientIterationElement_Item) ||
                    (currentIterationElem instanceof ClientIterationElement_ReorderItem) ||
                    (currentIterationElem instanceof ClientIterationElement_StockIntakeReorder) ||
                    (currentIterationElem instanceof ClientIterationElement_StockIntakeReorderItem)) {

                // isNewItem selects the variation-based format (variation-count) instead of the
                // item-attribute format (item-attributeSet-count).
                if (PlentyLogisticProcessController.getInstance().isNewItem()) {
                    idHash = buildIdHashForItemElem_newItem(currentIterationElem);
                }
                else {
                    idHash = buildIdHashForItemElem(currentIterationElem);
                }

                // When every part has a zero label count the hash is empty, but it is still put
                // under the key.
                searchParams.put(ITEM_LABEL_ITEM_ID, idHash);
            }
        }

        return searchParams;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {

        // A null or empty configuration is rejected before any field is touched.
        if ((null == configuration) || (configuration.isEmpty())) {
            throw new Exception("no configuration available");
        }

        // Cleared first so that a failed validation leaves no format id from an earlier
        // configuration.
        this.formatId = "";

        // Both the format id and the label count keys are passed to the validation helper, and the
        // outcome decides between storing formatId and throwing.
        final boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                .checkParam(ITEM_LABEL_FORMAT_ID, true).checkParam(ITEM_LABEL_COUNT, true).isValidConfiguration();

        if (validConfigurationFound) {

            this.formatId = PlentyLinkedHashMapHelper.parseToString(configuration.get(ITEM_LABEL_FORMAT_ID));
        }
        else {

            throw new Exception("no valid configuration found");
        }
    }

    /**
     * build the item-information for itemElements <REORDER_ITEM> <STOCKINTAKE_REORDER>
     * <STOCKINTAKE_REORDER_ITEM> <ITEM_LIST> <ITEM>
     * 
     * @param currentIterationElem
     * @return comma separated idHash of all elements with a label count
     */
    protected String buildIdHashForItemElem(ClientIterationElement currentIterationElem) {

        String idHash = "";
        // Quantity is always appended in this method, so every part ends with its label count.
        final boolean includeQuantity = true;

        // itemList
        if (currentIterationElem instanceof ClientIterationElement_ItemList) {

            boolean isFirstId = true;

            // create a new iterator to switch through all subitems
            Iterator<ClientIterationElement> itemListIterator = currentIterationElem.getNewIterator();
            while (itemListIterator.hasNext() == true) {

                ClientIterationElement_Item itemElement = (ClientIterationElement_Item) itemListIterator.next();
                ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) itemElement.getData();

                String idHashElem = buildIdHash(itemBean.getItemId(), itemBean.getAttributeValueSetId(),
                        itemBean.getBookingAmount(), includeQuantity);

                // Parts with a zero label count are skipped, and a comma goes before every kept
                // part but the first; with itemLabelNum 0 and booking amounts 2, 0, 1 for items
                // 5/1, 6/4, 7/2 the result is "5-1-2,7-2-1".
                if (!idHashElem.isEmpty()) {

                    idHash += (!isFirstId ? "," : "") + idHashElem;
                    isFirstId = false;
                }
            }
        }

        // Item
        else if (currentIterationElem instanceof ClientIterationElement_Item) {

            ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) currentIterationElem
                    .getData();
            idHash = buildIdHash(itemBean.getItemId(), itemBean.getAttributeValueSetId(),
                    itemBean.getBookingAmount(), includeQuantity);
        }

        // Reorder
        else if (currentIterationElem instanceof ClientIterationElement_ReorderItem) {

            ClientIterationElementBean_ReorderItem reorderItemBean = (ClientIterationElementBean_ReorderItem) currentIterationElem
                    .getData();

            // The reorder bean supplies its attribute value set through getAttributeValueSet,
            // unlike the other beans' getAttributeValueSetId.
            idHash = buildIdHash(reorderItemBean.getItemId(), reorderItemBean.getAttributeValueSet(),
                    reorderItemBean.getBookingAmount(), includeQuantity);
        }

        // StockIntake Reorder
        else if (currentIterationElem instanceof ClientIterationElement_StockIntakeReorder) {

            boolean isFirstId = true;

            // create a new iterator to switch through all subitems
            Iterator<ClientIterationElement> reorderItemListIterator = currentIterationElem.getNewIterator();
            while (reorderItemListIterator.hasNext() == true) {

                // Children of a stock intake reorder are cast to the stock intake reorder item
                // type; any other child type throws ClassCastException.
                ClientIterationElement_StockIntakeReorderItem reorderItem = (ClientIterationElement_StockIntakeReorderItem) reorderItemListIterator
                        .next();
                ClientIterationElementBean_StockIntakeReorderItem reorderItemBean = (ClientIterationElementBean_StockIntakeReorderItem) reorderItem
                        .getData();

                String idHashElem = buildIdHash(reorderItemBean.getItemId(),
                        reorderItemBean.getAttributeValueSetId(), reorderItemBean.getBookingAmount(), includeQuantity);

                if (!idHashElem.isEmpty()) {

                    idHash += (!isFirstId ? "," : "") + idHashElem;
                    isFirstId = false;
                }
            }
        }

        // StockIntake Reorder Item
        else if (currentIterationElem instanceof ClientIterationElement_StockIntakeReorderItem) {

            ClientIterationElementBean_StockIntakeReorderItem reorderItem = (ClientIterationElementBean_StockIntakeReorderItem) currentIterationElem
                    .getData();

            idHash = buildIdHash(reorderItem.getItemId(), reorderItem.getAttributeValueSetId(),
                    reorderItem.getBookingAmount(), includeQuantity);
        }

        return idHash;
    }

    /**
     * builds idHash for single items
     * 
     * @param itemId
     * @param attrValSetId
     * @param bookAmount
     * @param includeQuantity
     * @return idHash, or an empty string if no label is to be printed
     */
    protected String buildIdHash(Integer itemId, Integer attrValSetId, Integer bookAmount, boolean includeQuantity) {

        // The count depends on itemLabelNum, so it is only meaningful after
        // getAdditionalSearchParams has read the configuration.
        int labelCount = getLabelCount(bookAmount);

        // Only exactly zero suppresses the part; any other count, including one taken from a
        // negative booking amount, is appended.
        if (labelCount == 0) {

            return "";
        }

        // For item 12, attribute set 3 and a count of 2 this gives "12-3-2", or "12-3" without
        // quantity; a null id is concatenated as the text null.
        return (itemId + "-" + attrValSetId + (includeQuantity ? "-" + labelCount : ""));
    }

    /**
     * build the item-information for stock support
     * 
     * @param currentIterationElem
     * @return comma separated idHash of all elements with a label count
     */
    protected String buildIdHashForItemElem_newItem(ClientIterationElement currentIterationElem) {

        String idHash = "";
        // Quantity is always appended, so every part has the form variation-count.
        final boolean includeQuantity = true;

        // itemList
        if (currentIterationElem instanceof ClientIterationElement_ItemList) {

            boolean isFirstId = true;

            // create a new iterator to switch through all subitems
            Iterator<ClientIterationElement> itemListIterator = currentIterationElem.getNewIterator();
            while (itemListIterator.hasNext() == true) {

                ClientIterationElement_Item itemElem = (ClientIterationElement_Item) itemListIterator.next();
                ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) itemElem.getData();

                // Only the variation id and booking amount are used; item id and attribute set are
                // left out.
                String idHashElem = buildIdHash_newItem(itemBean.getVariationId(), itemBean.getBookingAmount(),
                        includeQuantity);

                if (!idHashElem.isEmpty()) {

                    idHash += (!isFirstId ? "," : "") + idHashElem;
                    isFirstId = false;
                }
            }
        }

        // Item
        else if (currentIterationElem instanceof ClientIterationElement_Item) {

            ClientIterationElementBean_Item itemBean = (ClientIterationElementBean_Item) currentIterationElem
                    .getData();
            idHash = buildIdHash_newItem(itemBean.getVariationId(), itemBean.getBookingAmount(), includeQuantity);
        }

        // Reorder
        else if (currentIterationElem instanceof ClientIterationElement_ReorderItem) {

            ClientIterationElementBean_ReorderItem reorderItemBean = (ClientIterationElementBean_ReorderItem) currentIterationElem
                    .getData();

            // The reorder item bean has its item id placed where the other branches put a
            // variation id.
            idHash = buildIdHash_newItem(reorderItemBean.getItemId(), reorderItemBean.getBookingAmount(),
                    includeQuantity);
        }

        // StockIntake Reorder
        else if (currentIterationElem instanceof ClientIterationElement_StockIntakeReorder) {

            boolean isFirstId = true;

            // create a new iterator to switch through all subitems
            Iterator<ClientIterationElement> reorderItemListIterator = currentIterationElem.getNewIterator();
            while (reorderItemListIterator.hasNext() == true) {

                ClientIterationElement_StockIntakeReorderItem reorderItem = (ClientIterationElement_StockIntakeReorderItem) reorderItemListIterator
                        .next();
                ClientIterationElementBean_StockIntakeReorderItem reorderItemBean = (ClientIterationElementBean_StockIntakeReorderItem) reorderItem
                        .getData();

                // Zero-count parts are skipped and joined with commas exactly as in the item list
                // branch.
                String idHashElem = buildIdHash_newItem(reorderItemBean.getVariationId(),
                        reorderItemBean.getBookingAmount(), includeQuantity);

                if (!idHashElem.isEmpty()) {

                    idHash += (!isFirstId ? "," : "") + idHashElem;
                    isFirstId = false;
                }
            }
        }

        // StockIntake Reorder Item
        else if (currentIterationElem instanceof ClientIterationElement_StockIntakeReorderItem) {

            ClientIterationElementBean_StockIntakeReorderItem reorderItem = (ClientIterationElementBean_StockIntakeReorderItem) currentIterationElem
                    .getData();

            idHash = buildIdHash_newItem(reorderItem.getVariationId(), reorderItem.getBookingAmount(), includeQuantity);
        }

        return idHash;
    }

    /**
     * builds idHash for single items
     * 
     * @param variationId
     * @param bookAmount
     * @param includeQuantity
     * @return idHash, or an empty string if no label is to be printed
     */
    protected String buildIdHash_newItem(Integer variationId, Integer bookAmount, boolean includeQuantity) {

        int labelCount = getLabelCount(bookAmount);

        if (labelCount == 0) {

            return "";
        }

        // For variation 450 and a count of 2 this gives "450-2", or "450" without quantity.
        return (variationId + (includeQuantity ? "-" + labelCount : ""));
    }

    /**
     * checks whether the label quantity in itemLabel is set to bookAmount
     * 
     * @return true if the configured label count is 0
     */
    public boolean isTakeBookAmount() {

        // A configured count of 0 switches to using each element's booking amount; null or any
        // other value means a fixed count per element.
        return ((this.itemLabelNum != null) && (this.itemLabelNum.equals(0)));
    }

    /**
     * retrieves label count for specified book amount
     * 
     * @param bookAmount
     * @return number of labels to print
     */
    public int getLabelCount(Integer bookAmount) {

        int labelCount = 0;

        // For example, with itemLabelNum 0 and a booking amount of 5, five labels are printed.
        // With itemLabelNum 3, three labels are printed whatever the booking amount. With
        // itemLabelNum 0 and a null booking amount the count is 0 and the part is dropped.
        if (isTakeBookAmount()) {

            if (bookAmount != null) {

                labelCount = bookAmount;
            }
        }
        else {

            // A null itemLabelNum outside booking-amount mode leaves the count at 0.
            if (this.itemLabelNum != null) {

                labelCount = this.itemLabelNum;
            }
        }

        return labelCount;
    }

    @Override
    public boolean isSingleFileDocument() {

        return true;
    }

    @Override
    public boolean needsOrderIds() {

        // Item labels are addressed by the hashes built above, so no order id list is requested.
        return false;
    }

    @Override
    public String getDocumentName() {

        // Resolves the same key that getDocumentI18nKey returns, so changing that key changes the
        // singular name too.
        return PlentyText.getString(getDocumentI18nKey());
    }

    @Override
    public String getDocumentNamePlural() {

        return PlentyText.getString("documentNamePluralItemLabel");
    }

    @Override
    public String getDocumentI18nKey() {

        return "documentNameItemLabel";
    }
}
