/*
 * Holds one registered stock entry as a plain record: an entry id, a nested item-details bean, a
 * fractional quantity and integer keys for the item, storage location, supplier, reorder, price
 * and attribute value set. Every member is a bare getter or setter with no checks or defaults, so
 * each field stays null until it is set.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

public class RegisteredStockItemBean
{
	private Integer	entryId;
	/**
	 * The setter stores the reference it is given, so later changes to that details bean show
	 * through this entry.
	 */
	private StockItemDetailsBean itemDetails;
	private Integer	itemId;
	/**
	 * Quantity is a Double, so a registered entry can hold a fractional amount such as 2.5, while
	 * every other numeric field is an Integer.
	 */
	private Double	quantity;
	private Integer	storageLocationKey;
	private Integer	supplierId;
	private Integer	reorderId;
	private Integer	ek;
	private Integer	priceId;
	private Integer	attributeValueSetId;

	public Integer getEntryId()
	{
		return entryId;
	}

	public void setEntryId(Integer entryId)
	{
		this.entryId = entryId;
	}

	public StockItemDetailsBean getItemDetails()
	{
		return itemDetails;
	}

	public void setItemDetails(StockItemDetailsBean itemDetails)
	{
		this.itemDetails = itemDetails;
	}

	public Integer getItemId()
	{
		return itemId;
	}

	public void setItemId(Integer itemId)
	{
		this.itemId = itemId;
	}

	public Double getQuantity()
	{
		return quantity;
	}

	public void setQuantity(Double quantity)
	{
		this.quantity = quantity;
	}

	public Integer getStorageLocationKey()
	{
		return storageLocationKey;
	}

	public void setStorageLocationKey(Integer storageLocationKey)
	{
		this.storageLocationKey = storageLocationKey;
	}

	public Integer getSupplierId()
	{
		return supplierId;
	}

	public void setSupplierId(Integer supplierId)
	{
		this.supplierId = supplierId;
	}

	public Integer getReorderId()
	{
		return reorderId;
	}

	public void setReorderId(Integer reorderId)
	{
		this.reorderId = reorderId;
	}

	public Integer getEk()
	{
		return ek;
	}

	public void setEk(Integer ek)
	{
		this.ek = ek;
	}

	public Integer getPriceId()
	{
		return priceId;
	}

	public void setPriceId(Integer priceId)
	{
		this.priceId = priceId;
	}

	public Integer getAttributeValueSetId()
	{
		return attributeValueSetId;
	}

	public void setAttributeValueSetId(Integer attributeValueSetId)
	{
		this.attributeValueSetId = attributeValueSetId;
	}

}
