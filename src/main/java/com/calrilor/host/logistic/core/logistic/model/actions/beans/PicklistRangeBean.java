/*
 * Describes one named range of order numbers for one warehouse, and names the keys under which its
 * five fields are known.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

/**
 * A picklist range: the range of order numbers a picklist is made for, in one warehouse.
 */
public class PicklistRangeBean
{
	/**
	 * Each constant carries the key string of one field, so the key for rangeMin is
	 * RANGE_MIN.getKey(), which returns "rangeMin".
	 */
	public enum PicklistRangeAttributes
	{
		ID("id"), WAREHOUSE_ID("warehouseId"), RANGE_NAME("rangeName"), RANGE_MIN("rangeMin"), RANGE_MAX("rangeMax");

		private String key;

		private PicklistRangeAttributes(String key)
		{
			this.key = key;
		}

		public String getKey()
		{
			return key;
		}
	}

	private Integer id;
	private Integer warehouseId;
	private String rangeName;
	/**
	 * rangeMin and rangeMax are stored as given; nothing checks that the minimum is not above the
	 * maximum, or that either one is set.
	 */
	private Integer rangeMin;
	private Integer rangeMax;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setWarehouseId(Integer warehouseId)
	{
		this.warehouseId = warehouseId;
	}

	public void setRangeName(String rangeName)
	{
		this.rangeName = rangeName;
	}

	public void setRangeMin(Integer rangeMin)
	{
		this.rangeMin = rangeMin;
	}

	public void setRangeMax(Integer rangeMax)
	{
		this.rangeMax = rangeMax;
	}
}
