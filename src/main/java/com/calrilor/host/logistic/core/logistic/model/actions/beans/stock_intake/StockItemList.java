/*
 * Keeps stock items in insertion order with at most one entry per item id. addItem drops null
 * items, items with a null id and items whose id is already present, so the first one added wins.
 * setItems clears the list and adds the new items through the same rule, so duplicates in the
 * input collapse to their first occurrence. getItemList returns the live list, and adds made
 * through it skip these checks.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import java.util.LinkedList;

public class StockItemList {

	private LinkedList<StockItemBean> itemList;

	public StockItemList() {
		itemList = new LinkedList<StockItemBean>();
	}

	public void addItem(StockItemBean item) {
		if (item != null && item.getItemId() != null) {
			if (getItemById(item.getItemId()) == null) {
				itemList.add(item);
			}
		}
	}

	public void setItems(LinkedList<StockItemBean> itemList) {
		this.clear();

		if (itemList != null) {
			for (StockItemBean entry : itemList) {
				addItem(entry);
			}
		}
	}

	public LinkedList<StockItemBean> getItemList() {
		return itemList;
	}

	public StockItemBean getItemById(Integer itemId) {
		if (itemId != null) {
			for (StockItemBean item : itemList) {
				if (item.getItemId().equals(itemId)) {
					return item;
				}
			}
		}

		return null;
	}

	public void clear() {
		itemList.clear();
	}
}
