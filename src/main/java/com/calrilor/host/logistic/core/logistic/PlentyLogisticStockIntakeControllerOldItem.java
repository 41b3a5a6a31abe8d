/*
 * Turns JSON maps from the client into stock-intake requests and queues them on the
 * PlentyClientCommunicationHandler singleton: item searches, variation previews, intake details,
 * new items and variations, and the final receipt. Most methods read their values through
 * PlentyLinkedHashMapHelper, fill in paging defaults (offset "0", row count "10") and then add one
 * request. The inherited registeredItems map links the steps: searchRegisteredItem looks items up
 * in it, parseIntakeBean builds the beans it holds, and complete serialises every entry into one
 * receipt. Creating a variation takes two requests, the second sent from a callback once the first
 * returns the new id.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.lib.json.PlentyLinkedListHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.PlentyGwtCall_StockIntakeNewVariant;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeComplete;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeDetail;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeNewItem;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeNewVariation;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeSearchItem;
import com.calrilor.host.logistic.communication.server.request.stock_intake.PlentyClientRequest_StockIntakeVariationPreview;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeItemBean;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys.StockIntakePhpKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

public class PlentyLogisticStockIntakeControllerOldItem extends PlentyLogisticStockIntakeController
{
	@Override
	public void searchItem(LinkedHashMap<String, Object> json)
	{
		String itemEan = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_EAN.getKey()));
		String itemId = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
		String itemNumber = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_NUMBER.getKey()));
		String itemFullText = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_FULL_TEXT.getKey()));
		String supplierNumber = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey()));
		String lang = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.LANG.getKey()));
		String offset = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.OFFSET.getKey()));
		String rowCount = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ROW_COUNT.getKey()));

		// Paging defaults: an empty offset starts at the first row, and an empty or "0" row count
		// becomes 10, so "0" never reaches the server as a page size.
		if ("".equals(offset))
		{
			offset = "0";
		}

		if ("".equals(rowCount) || "0".equals(rowCount))
		{
			rowCount = "10";
			logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
		}

		// With all six filters empty this only logs; the request below is still built and sent.
		if ("".equals(itemEan)
			&& "".equals(itemId)
			&& "".equals(itemNumber)
			&& "".equals(itemFullText)
			&& "".equals(supplierNumber)
			&& "".equals(lang))
		{
			logger.error("no search params!");
		}

		// The normalised paging values are kept in the parent's fields, so later code sees the
		// page actually requested, for example offset "0" and rowCount "10" when both came in
		// empty.
		this.offset = offset;
		this.rowCount = rowCount;

		PlentyClientRequest_StockIntakeSearchItem request = new PlentyClientRequest_StockIntakeSearchItem();
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_EAN.getKey(), itemEan);
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_NUMBER.getKey(), itemNumber);
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_FULL_TEXT.getKey(), itemFullText);
		request.addDataArrayEntry(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey(), supplierNumber);
		request.addDataArrayEntry(StockIntakePhpKeys.LANG.getKey(), lang);
		request.addDataArrayEntry(StockIntakePhpKeys.OFFSET.getKey(), offset);
		request.addDataArrayEntry(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);
		PlentyClientCommunicationHandler.getInstance().addRequest(request);

	}

	/**
	 * Searches again for an item already held in registeredItems, looked up by its integer key. It
	 * sends only that bean's item id as a filter and blanks the others. Unlike searchItem, it does
	 * not store offset and rowCount in the fields.
	 */
	@Override
	public void searchRegisteredItem(LinkedHashMap<String, Object> json)
	{
		Integer registeredItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get("registeredItemId"));

		String rowCount = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ROW_COUNT.getKey()));
		String offset = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.OFFSET.getKey()));

		// An id parsed as 0 counts as missing, so the method stops before checking the map or
		// sending anything.
		if (0 == registeredItemId)
		{
			logger.error("missing param index");
			return;
		}

		// Ids not in the map also end the call with only a log entry, so the get below always
		// finds a bean.
		if (!registeredItems.containsKey(registeredItemId))
		{
			logger.error("item with registeredItemId " + registeredItemId + " not registered!");
			return;
		}

		if ("".equals(offset))
		{
			offset = "0";
		}

		if ("".equals(rowCount) || "0".equals(rowCount))
		{
			rowCount = "10";
			logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
		}

		StockIntakeItemBean item = registeredItems.get(registeredItemId);

		PlentyClientRequest_StockIntakeSearchItem request = new PlentyClientRequest_StockIntakeSearchItem();
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_EAN.getKey(), "");
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_ID.getKey(), item.getItemId());
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_NUMBER.getKey(), "");
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_FULL_TEXT.getKey(), "");
		request.addDataArrayEntry(StockIntakePhpKeys.SUPPLIER_NUMBER.getKey(), "");
		request.addDataArrayEntry(StockIntakePhpKeys.LANG.getKey(), "");
		request.addDataArrayEntry(StockIntakePhpKeys.OFFSET.getKey(), offset);
		request.addDataArrayEntry(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);
		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Asks for a page of variation previews for one item and attribute value set, limited to the
	 * warehouse that PlentyLogisticProcessController currently reports. These values go in as
	 * search params, while the search requests use data-array entries.
	 */
	@Override
	public void getVariationPreview(LinkedHashMap<String, Object> searchResult)
	{
		String itemId = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.ITEM_ID.getKey()));
		String attributeValueSetId = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey()));
		String rowCount = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.ROW_COUNT.getKey()));
		String offset = PlentyLinkedHashMapHelper.parseToString(searchResult.get(StockIntakePhpKeys.OFFSET.getKey()));

		if ("".equals(offset))
		{
			offset = "0";
		}

		if ("".equals(rowCount) || "0".equals(rowCount))
		{
			rowCount = "10";
			logger.warn("no rowCount/ rowCount can't be zero! using default value (10)");
		}

		PlentyClientRequest_StockIntakeVariationPreview request = new PlentyClientRequest_StockIntakeVariationPreview();
		request.addSearchParam(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
		request.addSearchParam(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey(), attributeValueSetId);
		request.addSearchParam(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), "" + PlentyLogisticProcessController.getInstance().getCurrentWarehouseId());
		request.addSearchParam(StockIntakePhpKeys.ROW_COUNT.getKey(), rowCount);
		request.addSearchParam(StockIntakePhpKeys.OFFSET.getKey(), offset);
		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Requests intake details for one item variation in the current warehouse. Only itemId is
	 * required. The other three inputs are forced into fixed values before sending.
	 */
	@Override
	public void requestIntakeDetail(LinkedHashMap<String, Object> json)
	{
		PlentyClientRequest_StockIntakeDetail request = new PlentyClientRequest_StockIntakeDetail();

		String itemId = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
		String attributeValueSetId = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey()));

		String withPriceSet = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.WITH_PRICE_SET.getKey()));
		String withStorageLocation = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.WITH_STORAGE_LOCATION.getKey()));

		if ("".equals(itemId))
		{
			logger.error("itemId (required) not found");
			return;
		}

		// A missing attribute value set id is sent as "0" rather than left empty.
		if ("".equals(attributeValueSetId))
		{
			attributeValueSetId = "0";
			logger.warn("attributeValueSetId not found. Using \"0\" (Stammartikel)");
		}

		// Only the exact strings "true" and "false" pass through. Anything else, such as "TRUE",
		// "1" or an empty value, is sent as "false".
		if (!"true".equals(withPriceSet) && !"false".equals(withPriceSet))
		{
			withPriceSet = "false";
			logger.warn("withPriceSet not set or value not valid. using default (false).");
		}

		if (!"true".equals(withStorageLocation) && !"false".equals(withStorageLocation))
		{
			withStorageLocation = "false";
			logger.warn("withStorageLocation not set or value not valid. using default (false).");
		}

		request.addSearchParam(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
		request.addSearchParam(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey(), attributeValueSetId);
		request.addSearchParam(StockIntakePhpKeys.WAREHOUSE_ID.getKey(),
		        "" + PlentyLogisticProcessController.getInstance().getCurrentWarehouseId());
		request.addSearchParam(StockIntakePhpKeys.WITH_PRICE_SET.getKey(), withPriceSet);
		request.addSearchParam(StockIntakePhpKeys.WITH_STORAGE_LOCATION.getKey(), withStorageLocation);

		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Creates a new item in the current warehouse from ean, item number, name and an attribute id
	 * list. The price is optional.
	 */
	@Override
	public void createNewItem(LinkedHashMap<String, Object> json)
	{
		String ean = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.EAN.getKey()));
		String itemNumber = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_NUMBER.getKey()));
		String name = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.NAME.getKey()));
		String price = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.PRICE.getKey()));

		// The cast is unchecked, so the list's element types are not verified here. The value is
		// forwarded unchanged under the ATTRIBUTE_IDS_LIST key.
		@SuppressWarnings("unchecked")
		LinkedList<Integer> attributeId = (LinkedList<Integer>) json.get(StockIntakePhpKeys.ATTRIBUTE_ID.getKey());

		PlentyClientRequest_StockIntakeNewItem request = new PlentyClientRequest_StockIntakeNewItem();

		request.addDataArrayEntry(StockIntakePhpKeys.EAN.getKey(), ean);
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_NUMBER.getKey(), itemNumber);
		request.addDataArrayEntry(StockIntakePhpKeys.NAME.getKey(), name);
		request.addDataArrayEntry(StockIntakePhpKeys.ATTRIBUTE_IDS_LIST.getKey(), attributeId);
		request.addDataArrayEntry(StockIntakePhpKeys.WAREHOUSE_ID.getKey(),
		        "" + PlentyLogisticProcessController.getInstance().getCurrentWarehouseId());

		// The price entry is left out entirely when it is null or empty, rather than sent blank.
		if (price != null && !price.isEmpty())
		{
			request.addDataArrayEntry(StockIntakePhpKeys.PRICE.getKey(), price);
		}

		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Sends a new-item request with fixed ean, name and attribute list and a generated item
	 * number. Unlike createNewItem, it sets no warehouse id and no price.
	 */
	public void createNewDummyItem()
	{
		// Math.random() * 100 lies in [0, 100), and ceil turns it into a whole number from 0 to
		// 100, so the item number falls between 9876 and 9976. Collisions across calls are
		// possible.
		Integer itemEan = 9876 + (int) Math.ceil(Math.random() * 100);

		String ean = "888888";
		String itemNumber = "" + itemEan;
		String name = "DummyItem";

		PlentyClientRequest_StockIntakeNewItem request = new PlentyClientRequest_StockIntakeNewItem();
		LinkedList<Integer> linki = new LinkedList<Integer>();
		linki.add(1);
		linki.add(1);
		linki.add(2);
		linki.add(3);
		linki.add(5);

		request.addDataArrayEntry(StockIntakePhpKeys.EAN.getKey(), ean);
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_NUMBER.getKey(), itemNumber);
		request.addDataArrayEntry(StockIntakePhpKeys.NAME.getKey(), name);
		request.addDataArrayEntry(StockIntakePhpKeys.ATTRIBUTE_IDS_LIST.getKey(), linki);

		PlentyClientCommunicationHandler.getInstance().addRequest(request);
	}

	/**
	 * Runs in two steps. The first request creates the variation from the item id, the attribute
	 * value ids and linkNewValue. ean, variationNo and the price set list are not sent yet. The
	 * callback then passes them, with the id returned by the server, to sendSetAttributeRequest.
	 */
	@Override
	public void createNewVariant(LinkedHashMap<String, Object> json)
	{
		// get values from json
		Integer itemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
		// The attribute value ids arrive as a string and are parsed into an Integer list by
		// PlentyLinkedListHelper. The price set list below is handled the same way.
		LinkedList<Integer> attributeValueIds = PlentyLinkedListHelper.getArrayListInteger(PlentyLinkedHashMapHelper
		        .parseToString(json.get(StockIntakePhpKeys.ATTRIBUTE_VALUE_IDS.getKey())));
		Integer linkNewValue = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.LINK_NEW_VALUE.getKey()));
		String ean = PlentyLinkedHashMapHelper.parseToString(json.get("ean"));
		String variationNo = PlentyLinkedHashMapHelper.parseToString(json.get("variationNo"));
		LinkedList<Integer> priceSetIdList = PlentyLinkedListHelper.getArrayListInteger(json.get("pricesetList").toString());

		// prepare newVariationRequest
		PlentyClientRequest_StockIntakeNewVariation request = new PlentyClientRequest_StockIntakeNewVariation();

		// add values to request
		request.addDataArrayEntry(StockIntakePhpKeys.ITEM_ID.getKey(), itemId);
		// The three values go into different sections of the request: item id as a data-array
		// entry, attribute values as a search param and linkNewValue as a write param.
		request.addSearchParam(StockIntakePhpKeys.ATTRIBUTE_VALUE_IDS.getKey(), attributeValueIds);
		request.addWriteParam(StockIntakePhpKeys.LINK_NEW_VALUE.getKey(), linkNewValue);


		// run newVariationRequest and set new values after creation using sendSetAttributeRequest
		PlentyClientCommunicationHandler.getInstance().addRequest(false, request, new PlentyClientCommunicationCallback()
		{
			@Override
			public void onResponseAction(PlentyActionBase responseAction)
			{
				// When the response carries an exception, no follow-up request is sent, so ean,
				// variation number and price sets are never applied.
				if (!responseAction.isExceptionFound())
				{
					// get the new variationId and send setAttributeRequest
					Integer id = PlentyLinkedHashMapHelper.parseToInteger(responseAction.getDataArray().get("id"));
					sendSetAttributeRequest(itemId, id, priceSetIdList, ean, variationNo);
				}
			}

			@Override
			public void onResponse(PlentyClientCommunicationResponse<?> response)
			{
				// nothing here!

			}
		});
	}

	/**
	 * Sends the data array and data list that this controller currently holds as a GWT client
	 * call. Whatever the two fields contain at call time goes out unchanged.
	 */
	@Override
	public void sendClientIntakeNewVariant()
	{
		PlentyGwtCall_StockIntakeNewVariant gwtCall = new PlentyGwtCall_StockIntakeNewVariant();

		gwtCall.setDataArray(this.clientIntakeNewVariantDataArray);
		gwtCall.setDataList(this.clientIntakeNewVariantDataList);

		PlentyGwtCall.CLIENT_STOCK_INTAKE_NEW_VARIANT.executeCall(gwtCall);
	}

	/**
	 * Builds one stock receipt from every registered item, in the map's iteration order. The
	 * request carries a timestamp receipt number, the current warehouse and the inherited intake
	 * reason id, and it is queued through addRequestWithNotification. If no items are registered,
	 * the loop adds nothing and an empty receipt list is still sent.
	 */
	@Override
	public void complete(LinkedHashMap<String, Object> json)
	{
		Iterator<Entry<Integer, StockIntakeItemBean>> iterator;

		if (this.registeredItems.isEmpty())
		{
		}

		iterator = this.registeredItems.entrySet().iterator();
		LinkedList<LinkedHashMap<String, Object>> clientAdapterStockReceipt = new LinkedList<LinkedHashMap<String, Object>>();

		while (iterator.hasNext())
		{
			Map.Entry<Integer, StockIntakeItemBean> entry = iterator.next();
			StockIntakeItemBean itemBean = entry.getValue();

			// Each item contributes eight fields. The bean's price set id is written under the
			// PRICE_ID key, not PRICE_SET_ID.
			LinkedHashMap<String, Object> item = new LinkedHashMap<String, Object>();
			item.put(StockIntakePhpKeys.INTAKE_QUANTITY.getKey(), itemBean.getIntakeQuantity());
			item.put(StockIntakePhpKeys.STORAGE_LOCATION.getKey(), itemBean.getStorageLocation());
			item.put(StockIntakePhpKeys.REORDER_ITEM_ID.getKey(), itemBean.getReorderItemId());
			item.put(StockIntakePhpKeys.ITEM_ID.getKey(), itemBean.getItemId());
			item.put(StockIntakePhpKeys.PRICE_ID.getKey(), itemBean.getPriceSetId());
			item.put(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey(), itemBean.getAttributeValueSetId());
			item.put(StockIntakePhpKeys.SUPPLIER_ID.getKey(), itemBean.getSupplierId());
			item.put(StockIntakePhpKeys.PURCHASE_PRICE.getKey(), itemBean.getPurchasePrice());

			// Each item is wrapped in an envelope naming its data type and module, with the item
			// fields as _dataArray and an empty _dataList.
			LinkedHashMap<String, Object> receiptEntry = new LinkedHashMap<String, Object>();
			receiptEntry.put("_dataName", StockIntakePhpKeys.CLIENT_ADAPTER_STOCK_RECEIPT.getKey());
			receiptEntry.put("_moduleName", "client/adapter/receipt");
			receiptEntry.put("_dataArray", item);
			receiptEntry.put("_dataList", new LinkedHashMap<String, Object>());

			clientAdapterStockReceipt.add(receiptEntry);
		}

		// The pattern gives day.month.year_hour:minute:second-milliseconds, with milliseconds
		// padded to at least two digits: 7 ms gives "-07" and 123 ms gives "-123". Two receipts
		// created in the same millisecond get the same number.
		String receiptNumber = new SimpleDateFormat("dd.MM.yyyy_HH:mm:ss-SS").format(new Date());
		Integer warehouseId = PlentyLogisticProcessController.getInstance().getCurrentWarehouseId();
		Integer reasonId = INTAKE_REASON_ID;

		// The receipt lines travel in the data list under CLIENT_ADAPTER_STOCK_RECEIPT_LIST. The
		// header values travel in the data array.
		LinkedHashMap<String, Object> dataList = new LinkedHashMap<String, Object>();
		dataList.put(StockIntakePhpKeys.CLIENT_ADAPTER_STOCK_RECEIPT_LIST.getKey(), clientAdapterStockReceipt);

		PlentyClientRequest_StockIntakeComplete request = new PlentyClientRequest_StockIntakeComplete();
		request.addDataArrayEntry(StockIntakePhpKeys.RECEIPT_NUMBER.getKey(), receiptNumber);
		request.addDataArrayEntry(StockIntakePhpKeys.WAREHOUSE_ID.getKey(), "" + warehouseId);
		request.addDataArrayEntry(StockIntakePhpKeys.REASON_ID.getKey(), reasonId);
		request.setDataList(dataList);

		PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(request);
	}

	/**
	 * Copies one JSON entry into a StockIntakeItemBean. Ids, storage location and supplier are
	 * parsed as integers and the purchase price as a double. Intake quantity stays a string.
	 * ITEM_EAN is stored through setEan, and complete reads these beans back when it builds the
	 * receipt.
	 */
	@Override
	protected StockIntakeItemBean parseIntakeBean(LinkedHashMap<String, Object> json)
	{
		Integer itemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.ITEM_ID.getKey()));
		Integer attributeValueSetId =
		        PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.ATTRIBUTE_VALUE_SET_ID.getKey()));
		String itemEan = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_EAN.getKey()));
		Double purchasePrice = PlentyLinkedHashMapHelper.parseToDouble(json.get(StockIntakePhpKeys.PURCHASE_PRICE.getKey()));
		String number = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.NUMBER.getKey()));
		String itemImageUrl = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.ITEM_IMAGE_URL.getKey()));
		Integer priceSetId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.PRICE_SET_ID.getKey()));
		Integer storageLocation = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.STORAGE_LOCATION.getKey()));
		Integer supplierId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.SUPPLIER_ID.getKey()));
		Integer reorderItemId = PlentyLinkedHashMapHelper.parseToInteger(json.get(StockIntakePhpKeys.REORDER_ITEM_ID.getKey()));
		String intakeQuantity = PlentyLinkedHashMapHelper.parseToString(json.get(StockIntakePhpKeys.INTAKE_QUANTITY.getKey()));

		StockIntakeItemBean stockIntakeItemBean = new StockIntakeItemBean();
		stockIntakeItemBean.setItemId(itemId);
		stockIntakeItemBean.setAttributeValueSetId(attributeValueSetId);
		stockIntakeItemBean.setEan(itemEan);
		stockIntakeItemBean.setPurchasePrice(purchasePrice);
		stockIntakeItemBean.setNumber(number);
		stockIntakeItemBean.setItemImageUrl(itemImageUrl);
		stockIntakeItemBean.setPriceSetId(priceSetId);
		stockIntakeItemBean.setStorageLocation(storageLocation);
		stockIntakeItemBean.setSupplierId(supplierId);
		stockIntakeItemBean.setReorderItemId(reorderItemId);
		stockIntakeItemBean.setIntakeQuantity(intakeQuantity);

		return stockIntakeItemBean;
	}
}
