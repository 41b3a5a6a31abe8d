/*
 * Holds one serial number together with the order, item and row it belongs to, as nullable fields
 * with setters.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

/**
 * A serial number registered for an order row.
 */
public class SerialNumberBean
{
	private Integer id;
	private Integer orderId;
	private Integer itemId;
	/**
	 * The row id ties the key to one line of the order, apart from itemId, so the same item can
	 * appear on two rows with different keys.
	 */
	private Integer rowId;
	private String serialKey;
	/**
	 * Kept as a String, unlike the Integer inserted field of the note bean.
	 */
	private String inserted;

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setOrderId(Integer orderId)
	{
		this.orderId = orderId;
	}

	public Integer getItemId()
	{
		return itemId;
	}

	public void setItemId(Integer itemId)
	{
		this.itemId = itemId;
	}

	public Integer getRowId()
	{
		return rowId;
	}

	public void setRowId(Integer rowId)
	{
		this.rowId = rowId;
	}

	public String getSerialKey()
	{
		return serialKey;
	}

	public void setSerialKey(String serialKey)
	{
		this.serialKey = serialKey;
	}

	public void setInserted(String inserted)
	{
		this.inserted = inserted;
	}
}
