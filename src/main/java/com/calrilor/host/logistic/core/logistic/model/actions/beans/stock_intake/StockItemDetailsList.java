/*
 * Keeps item details in insertion order. It skips null entries and entries without an item id, but
 * allows duplicates. setItems replaces the whole content by clearing first and then running each
 * entry through the same filter in addItem. Callers can read a page with getSubList or find an
 * entry by attribute value set id.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import java.util.LinkedList;

public class StockItemDetailsList {
	private LinkedList<StockItemDetailsBean> itemDetailsList;

	public StockItemDetailsList() {
		itemDetailsList = new LinkedList<StockItemDetailsBean>();
	}

	public void addItem(StockItemDetailsBean item) {
		if (item != null && item.getItemId() != null) {
			itemDetailsList.add(item);
		}
	}

	public void setItems(LinkedList<StockItemDetailsBean> itemList) {
		clear();

		if (itemList != null) {
			for (StockItemDetailsBean entry : itemList) {
				addItem(entry);
			}
		}
	}

	public LinkedList<StockItemDetailsBean> getItemList() {
		return itemDetailsList;
	}

	/**
	 * Returns up to count entries starting at startIndex and skips any index at or beyond the list
	 * size. For example, startIndex 3 and count 5 on five entries gives entries 3 and 4. A
	 * negative startIndex, or a count of zero or less, gives an empty list.
	 */
	public LinkedList<StockItemDetailsBean> getSubList(int startIndex, int count) {
		LinkedList<StockItemDetailsBean> subList = new LinkedList<StockItemDetailsBean>();
		if (startIndex >= 0) {

			for (int i = startIndex; i < startIndex + count; i++) {
				if (i < itemDetailsList.size()) {
					subList.add(itemDetailsList.get(i));
				}
			}
		}
		return subList;
	}

	/**
	 * Matches on the attribute value set id, not the item id, and returns the first match or null.
	 * An entry whose attributeValueSetId is null makes the equals call throw NullPointerException.
	 */
	public StockItemDetailsBean getItemById(Integer attributeValueSetId) {
		if (attributeValueSetId != null) {
			for (StockItemDetailsBean item : itemDetailsList) {
				if (item.getAttributeValueSetId().equals(attributeValueSetId)) {
					return item;
				}
			}
		}

		return null;
	}

	public void clear() {
		itemDetailsList.clear();
	}
}
