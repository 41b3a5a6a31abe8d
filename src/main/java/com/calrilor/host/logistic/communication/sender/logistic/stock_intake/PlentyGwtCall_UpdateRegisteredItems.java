/*
 * Turns the registered items into nested parameter maps. Each bean becomes a map of its fields
 * plus its registration id, and all those maps go under one key, keyed by the id as text.
 * getParams rebuilds everything on each call from the map given to setRegisteredItemList, which
 * must be set before the first call.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeItemBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the items registered for the stock intake to the client, keyed by their registration id
 */
public class PlentyGwtCall_UpdateRegisteredItems implements PlentyGwtCallBase
{
	private LinkedHashMap<Integer, StockIntakeItemBean> registeredItemList;

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> items = new LinkedHashMap<String, Object>();
		// Iterates in the LinkedHashMap's insertion order, so the items reach the client in the
		// order they were put into the list.
		for (Map.Entry<Integer, StockIntakeItemBean> entry : registeredItemList.entrySet())
		{
			StockIntakeItemBean bean = entry.getValue();
			LinkedHashMap<String, Object> item = new LinkedHashMap<String, Object>();
			// The id appears both as an Integer inside the item and as the outer key.
			item.put(StockIntakeGwtKeys.PARAM_ID, entry.getKey());
			item.put(StockIntakeGwtKeys.PARAM_ITEM_ID, bean.getItemId());
			item.put(StockIntakeGwtKeys.PARAM_ATTRIBUTE_VALUE_SET_ID, bean.getAttributeValueSetId());
			item.put(StockIntakeGwtKeys.PARAM_EAN, bean.getEan());
			item.put(StockIntakeGwtKeys.PARAM_PURCHASE_PRICE, bean.getPurchasePrice());
			item.put(StockIntakeGwtKeys.PARAM_ITEM_IMAGE_URL, bean.getItemImageUrl());
			item.put(StockIntakeGwtKeys.PARAM_PRICE_ID, bean.getPriceSetId());
			item.put(StockIntakeGwtKeys.PARAM_STORAGE_LOCATION, bean.getStorageLocation());
			item.put(StockIntakeGwtKeys.PARAM_WAREHOUSE, bean.getWarehouseId());
			item.put(StockIntakeGwtKeys.PARAM_SUPPLIER_ID, bean.getSupplierId());
			item.put(StockIntakeGwtKeys.PARAM_INTAKE_QUANTITY, bean.getIntakeQuantity());
			// The outer key is the id as a String, so 42 becomes "42", because the parameter maps
			// are keyed by String.
			items.put(String.valueOf(entry.getKey()), item);
		}
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put(StockIntakeGwtKeys.PARAM_REGISTERED_ITEMS, items);
		return params;
	}

	public void setRegisteredItemList(LinkedHashMap<Integer, StockIntakeItemBean> registeredItemList)
	{
		this.registeredItemList = registeredItemList;
	}
}
