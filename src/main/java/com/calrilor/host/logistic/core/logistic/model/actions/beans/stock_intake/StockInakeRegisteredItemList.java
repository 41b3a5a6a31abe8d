/*
 * Keeps intake items in insertion order under integer keys taken from a counter that starts at 0.
 * Each addItem uses the current counter value and then increments it, so three adds give keys 0, 1
 * and 2. removeItem leaves the counter as it is, so keys are not reused until clear() empties the
 * map and sets the counter back to 0.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import java.util.LinkedHashMap;

public class StockInakeRegisteredItemList
{
	private LinkedHashMap<Integer, StockIntakeItemBean> itemMap = new LinkedHashMap<Integer, StockIntakeItemBean>();
	private Integer id;

	public StockInakeRegisteredItemList()
	{
		id = 0;
	}

	public void addItem(StockIntakeItemBean item)
	{
		itemMap.put(id++, item);
	}

	public void removeItem(Integer id)
	{
		if(itemMap.containsKey(id))
		{
			itemMap.remove(id--);
		}
	}

	/**
	 * Returns the live map, so entries put or removed through it skip the key counter.
	 */
	public LinkedHashMap<Integer, StockIntakeItemBean> getItemMap()
	{
		return itemMap;
	}

	public StockIntakeItemBean getItemByEntryId(Integer id)
	{
		if(id != null && itemMap.containsKey(id))
		{
			return itemMap.get(id);
		}
		return null;
	}

	public void clear()
	{
		itemMap.clear();
		id = 0;
	}

}
