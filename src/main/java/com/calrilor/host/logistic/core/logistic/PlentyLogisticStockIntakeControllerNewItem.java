/*
 * Turns incoming key/value maps into stock intake server requests and queues them on the singleton
 * communication handler, extending the general stock intake controller with its new-item
 * behaviour. The search and preview methods read each parameter as a string and default empty
 * paging values before building a request. searchRegisteredItem and complete both read the
 * inherited registeredItems map, which holds beans that are looked up by registered item id. The
 * warehouse id is always taken from the process controller singleton at call time and not from the
 * incoming map, except inside each bean, which keeps the warehouse id it was parsed with.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeComplete;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeDetail;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeSearchItem;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeVariationPreview;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeItemBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys.StockIntakePhpKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class PlentyLogisticStockIntakeControllerNewItem extends PlentyLogisticStockIntakeController {
    /**
     * Builds a free search request from up to seven filter values plus paging, and stores the
     * normalised paging in the inherited offset and rowCount fields before the request is queued.
     */
    @Override
    public void searchItem(final LinkedHashMap<String, Object> json) {
        final String barcode = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.VARIATION_BARCODE
                .getKey()));
        final String itemId = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
        final String variationId = PlentyLinkedHashMapHelper.parseToString(
                json.get(StockIntakePhpKeys.VARIATION_ID.getKey()));
        final String variationNumber = PlentyLinkedHashMapHelper.parseToString(
                json.get(StockIntakePhpKeys.VARIATION_NUMBER.getKey()));
        final String itemFullText = PlentyLinkedHashMapHelper.parseToString(
                json.get(StockIntakePhpKeys.VARIATION_FULL_TEXT.getKey()));
        final String supplierNumber = PlentyLinkedHashMapHelper.parseToString(
                json.get(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey()));
        final String lang = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.LANG.getKey()));
        // offset and rowCount are not final because the defaults below may replace them.
        String offset = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.OFFSET.getKey()));
        String rowCount = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ROW_COUNT.getKey()));
        final String quickIntake = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.QUICK_INTAKE
                .getKey()));

        //error prevention
        if ("".equals(offset)) {
            offset = "0";
        }
        // Only an empty value or the exact text "0" triggers the default of 10; "00" or "-1" are
        // forwarded as given.
        if ("".equals(rowCount) || "0".equals(rowCount)) {
            rowCount = "10";
            logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
        }
        // This check only writes a log entry when all seven filters are empty; the request is
        // still built and queued with every field blank.
        if ("".equals(barcode) && "".equals(itemId) && "".equals(variationNumber) && "".equals(itemFullText) && "".equals(variationId) && "".equals(supplierNumber) && "".equals(lang)) {
            logger.error("no search params!");
        }

        // Stored after the defaults are applied, so the inherited fields hold, for example, "0"
        // and "10" rather than empty strings.
        this.offset = offset;
        this.rowCount = rowCount;

        PlentyClientRequest_StockIntakeSearchItem request = new PlentyClientRequest_StockIntakeSearchItem();
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_BARCODE.getKey(), barcode);
        request.addDataArrayEntry(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_NUMBER.getKey(), variationNumber);
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_ID.getKey(), variationId);
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_FULL_TEXT.getKey(), itemFullText);
        request.addDataArrayEntry(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey(), supplierNumber);
        request.addDataArrayEntry(StockIntakePhpKeys.LANG.getKey(), lang);
        request.addDataArrayEntry(StockIntakePhpKeys.OFFSET.getKey(), offset);
        request.addDataArrayEntry(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);

        // The quick intake flag is added only for the exact value "1"; any other value, such as
        // "true", leaves the key out of the request entirely.
        if ("1".equals(quickIntake)) {
            request.addDataArrayEntry(StockIntakePhpKeys.QUICK_INTAKE.getKey(), quickIntake);
        }

        PlentyClientCommunicationHandler.getInstance().addRequest(request);
    }

    /**
     * Repeats an item search using only the item id of an already registered bean, with every
     * other filter sent as an empty string and the same paging defaults as searchItem.
     */
    @Override
    public void searchRegisteredItem(final LinkedHashMap<String, Object> json) {
        final Integer registeredItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("registeredItemId"));
        String rowCount = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ROW_COUNT.getKey()));
        String offset = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.OFFSET.getKey()));
        final String quickIntake = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.QUICK_INTAKE
                .getKey()));

        //registeredItem index parameter check
        if (0 == registeredItemId) {
            logger.error("missing param index");
            return;
        }

        if (!registeredItems.containsKey(registeredItemId)) {
            logger.error("item with registeredItemId " + registeredItemId + " not registered!");
            return;
        }

        if ("".equals(offset)) {
            offset = "0";
        }

        if ("".equals(rowCount) || "0".equals(rowCount)) {
            rowCount = "10";
            logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
        }

        // The containsKey check above makes this lookup return a bean rather than null.
        final StockIntakeItemBean item = registeredItems.get(registeredItemId);
        PlentyClientRequest_StockIntakeSearchItem request = new PlentyClientRequest_StockIntakeSearchItem();
        // The remaining filters are sent explicitly as empty strings so that item id and paging
        // are the only search criteria.
        request.addDataArrayEntry(StockIntakePhpKeys.BARCODE.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.ITEM_ID.getKey(), item.getItemId());
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_ID.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.VARIATION_NUMBER.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.ITEM_FULL_TEXT.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.LANG.getKey(), "");
        request.addDataArrayEntry(StockIntakePhpKeys.OFFSET.getKey(), offset);
        request.addDataArrayEntry(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);

        if ("1".equals(quickIntake)) {
            request.addDataArrayEntry(StockIntakePhpKeys.QUICK_INTAKE.getKey(), quickIntake);
        }

        PlentyClientCommunicationHandler.getInstance().addRequest(request);
    }

    /**
     * Requests a paged variation preview for one item and variation in the current warehouse;
     * unlike the searches it does not update the inherited offset and rowCount fields.
     */
    @Override
    public void getVariationPreview(final LinkedHashMap<String, Object> searchResult) {
        final String itemId = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.ITEM_ID
                .getKey()));
        final String variationId = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.VARIATION_ID
                .getKey()));
        String rowCount = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.ROW_COUNT
                .getKey()));
        String offset = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.OFFSET.getKey()));

        if ("".equals(offset)) {
            offset = "0";
        }

        if ("".equals(rowCount) || "0".equals(rowCount)) {
            rowCount = "10";
            logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
        }

        PlentyClientRequest_StockIntakeVariationPreview request = new PlentyClientRequest_StockIntakeVariationPreview();
        request.addSearchParam(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
        request.addSearchParam(StockIntakePhpKeys.VARIATION_ID.getKey(), variationId);
        // Appending "" turns the Integer warehouse id into text; a null id would be sent as the
        // string "null".
        request.addSearchParam(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), PlentyLogisticProcessController.getInstance()
                .getCurrentWarehouseId()
                + "");
        request.addSearchParam(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);
        request.addSearchParam(StockIntakePhpKeys.OFFSET.getKey(), offset);

        PlentyClientCommunicationHandler.getInstance().addRequest(request);
    }

    /**
     * Requests the intake detail of one variation in the current warehouse, optionally including
     * its storage locations.
     */
    @Override
    public void requestIntakeDetail(final LinkedHashMap<String, Object> json) {
        final PlentyClientRequest_StockIntakeDetail request = new PlentyClientRequest_StockIntakeDetail();
        final String variationId = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.VARIATION_ID
                .getKey()));
        String withStorageLocation = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.WITH_STORAGE_LOCATION
                .getKey()));

        // A variation id is required; without one the method returns and queues nothing.
        if ("".equals(variationId)) {
            logger.error("variationId (required) not found");
            return;
        }

        // Accepts only the exact lowercase strings "true" and "false"; "TRUE", "1" or an empty
        // value all become "false".
        if (!"true".equals(withStorageLocation) && !"false".equals(withStorageLocation)) {
            withStorageLocation = "false";
            logger.warn("withStorageLocation not set or value not valid. using default (false).");
        }

        request.addSearchParam(StockIntakePhpKeys.VARIATION_ID.getKey(), variationId);
        request.addSearchParam(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), PlentyLogisticProcessController.getInstance()
                .getCurrentWarehouseId()
                + "");
        request.addSearchParam(StockIntakePhpKeys.WITH_STORAGE_LOCATION.getKey(), withStorageLocation);

        PlentyClientCommunicationHandler.getInstance().addRequest(request);
    }

    @Override
    public void createNewItem(LinkedHashMap<String, Object> json) {

    }

    @Override
    public void createNewVariant(final LinkedHashMap<String, Object> json) {

    }

    @Override
    public void sendClientIntakeNewVariant() {

    }

    /**
     * Sends one stock receipt that covers every registered bean, with one receipt entry per bean,
     * using the current warehouse and the inherited intake reason id.
     */
    @Override
    public void complete(final LinkedHashMap<String, Object> json) {
        final LinkedList<LinkedHashMap<String, Object>> clientAdapterStockReceipt = new LinkedList<>();

        if (registeredItems.isEmpty()) {
        }

        // Each bean becomes a data array with quantity, storage location, reorder item id,
        // variation id, supplier id, purchase price and its own warehouse id; item id, barcode,
        // number and image URL are not sent.
        for (Map.Entry<Integer, StockIntakeItemBean> entry : registeredItems.entrySet()) {
            final StockIntakeItemBean itemBean = entry.getValue();
            final LinkedHashMap<String, Object> item = new LinkedHashMap<>();
            item.put(StockIntakePhpKeys.INTAKE_QUANTITY.getKey(), itemBean.getIntakeQuantity());
            item.put(StockIntakePhpKeys.STORAGE_LOCATION.getKey(), itemBean.getStorageLocation());
            item.put(StockIntakePhpKeys.REORDER_ITEM_ID.getKey(), itemBean.getReorderItemId());
            item.put(StockIntakePhpKeys.VARIATION_ID.getKey(), itemBean.getVariationId());
            item.put(StockIntakePhpKeys.SUPPLIER_ID.getKey(), itemBean.getSupplierId());
            item.put(StockIntakePhpKeys.PURCHASE_PRICE.getKey(), itemBean.getPurchasePrice());
            item.put(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), itemBean.getWarehouseId());

            // Every entry is wrapped in the same envelope of data name, module name, data array
            // and an empty data list, so the server reads each receipt line as its own nested
            // request.
            final LinkedHashMap<String, Object> receiptEntry = new LinkedHashMap<>();
            receiptEntry.put("_dataName", StockIntakePhpKeys.CLIENT_ADAPTER_STOCK_RECEIPT.getKey());
            receiptEntry.put("_moduleName", "client/adapter/receipt");
            receiptEntry.put("_dataArray", item);
            receiptEntry.put("_dataList", new LinkedHashMap<String, Object>());

            clientAdapterStockReceipt.add(receiptEntry);
        }

        // The receipt number is built from the current local time down to milliseconds; with the
        // "SS" pattern 5 ms is written as "05" and 123 ms as "123", and two calls within the same
        // millisecond produce the same number.
        final String receiptNumber = new SimpleDateFormat("dd.MM.yyyy_HH:mm:ss-SS").format(new Date());
        // This warehouse id comes from the process controller and can differ from the per-bean
        // warehouse ids written into the entries above.
        final Integer warehouseId = PlentyLogisticProcessController.getInstance().getCurrentWarehouseId();
        final Integer reasonId = INTAKE_REASON_ID;

        final LinkedHashMap<String, Object> dataList = new LinkedHashMap<>();
        dataList.put(StockIntakePhpKeys.CLIENT_ADAPTER_STOCK_RECEIPT_LIST.getKey(), clientAdapterStockReceipt);

        final PlentyClientRequest_StockIntakeComplete request = new PlentyClientRequest_StockIntakeComplete();
        request.addDataArrayEntry(StockIntakePhpKeys.RECEIPT_NUMBER.getKey(), receiptNumber);
        // The warehouse id is sent as text, while the reason id is added as an Integer object.
        request.addDataArrayEntry(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), warehouseId + "");
        request.addDataArrayEntry(StockIntakePhpKeys.REASON_ID.getKey(), reasonId);
        // The list of receipt entries travels as the request's data list under a single key,
        // separate from the header fields in the data array.
        request.setDataList(dataList);

        // Unlike the other requests, which use addRequest, this one is queued through the
        // handler's notification variant.
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
    }

    /**
     * Copies the intake fields of a map into a new bean without validation; each value is
     * converted by the helper, and the intake quantity stays a string instead of being parsed to a
     * number.
     */
    @Override
    protected StockIntakeItemBean parseIntakeBean(final LinkedHashMap<String, Object> json) {
        final Integer itemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
        final Integer variationId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.VARIATION_ID
                .getKey()));
        final String barcode = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.BARCODE.getKey()));
        final Double purchasePrice = PlentyLinkedHashMapHelper.parseToDouble(json.get(StockIntakePhpKeys.PURCHASE_PRICE
                .getKey()));
        final String number = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.NUMBER.getKey()));
        final String itemImageUrl = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_IMAGE_URL
                .getKey()));
        final Integer storageLocation = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.STORAGE_LOCATION
                .getKey()));
        final Integer warehouseId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.WAREHOUSE_ID
                .getKey()));
        final Integer supplierId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.SUPPLIER_ID
                .getKey()));
        final Integer reorderItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.REORDER_ITEM_ID
                .getKey()));
        // The quantity is kept as text, so complete later sends it in whatever form it arrived.
        final String intakeQuantity = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.INTAKE_QUANTITY
                .getKey()));

        final StockIntakeItemBean stockIntakeItemBean = new StockIntakeItemBean();
        stockIntakeItemBean.setItemId(itemId);
        stockIntakeItemBean.setVariationId(variationId);
        stockIntakeItemBean.setBarcode(barcode);
        stockIntakeItemBean.setPurchasePrice(purchasePrice);
        stockIntakeItemBean.setNumber(number);
        stockIntakeItemBean.setItemImageUrl(itemImageUrl);
        stockIntakeItemBean.setStorageLocation(storageLocation);
        stockIntakeItemBean.setWarehouseId(warehouseId);
        stockIntakeItemBean.setSupplierId(supplierId);
        stockIntakeItemBean.setReorderItemId(reorderItemId);
        stockIntakeItemBean.setIntakeQuantity(intakeQuantity);
        return stockIntakeItemBean;
    }
}
