/*
 * Describes one item line in a stock intake: identity keys such as item, variation, attribute
 * value set and price set, plus EAN, barcode, item number, image URL, purchase price, storage
 * location, warehouse, supplier, reorder item and the quantity being taken in. Apart from
 * compareTo, every member is a plain getter or setter. compareTo only reports whether two lines
 * match field by field, and it has no sort order.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

import com.calrilor.host.logistic.core.logistic.utils.CompareUtils;

public class StockIntakeItemBean implements Comparable<StockIntakeItemBean>
{
	private Integer	itemId;
	private Integer	attributeValueSetId;
	private String	ean;
	/**
	 * Purchase price is compared through CompareUtils.equalTo along with the other fields, so two
	 * lines that differ only in price do not compare as 0.
	 */
	private Double	purchasePrice;
	private String	number;
	private String	itemImageUrl;
	private Integer	priceSetId;
	private Integer	storageLocation;
	private Integer	warehouseId;
	private Integer	supplierId;
	private Integer	reorderItemId;
	/**
	 * The intake quantity is kept as the raw String and is the one field that compareTo leaves
	 * out. Two lines that differ only in quantity, such as "3" and "5", compare as 0.
	 */
	private String	intakeQuantity;
	private Integer variationId;
	private String barcode;

	public Integer getItemId()
	{
		return itemId;
	}

	public void setItemId(Integer itemId)
	{
		this.itemId = itemId;
	}

	public Integer getAttributeValueSetId()
	{
		return attributeValueSetId;
	}

	public void setAttributeValueSetId(Integer attributeValueSetId)
	{
		this.attributeValueSetId = attributeValueSetId;
	}

	public String getEan()
	{
		return ean;
	}

	public void setEan(String ean)
	{
		this.ean = ean;
	}

	public Double getPurchasePrice()
	{
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice)
	{
		this.purchasePrice = purchasePrice;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getItemImageUrl()
	{
		return itemImageUrl;
	}

	public void setItemImageUrl(String itemImageUrl)
	{
		this.itemImageUrl = itemImageUrl;
	}

	public Integer getPriceSetId()
	{
		return priceSetId;
	}

	public void setPriceSetId(Integer priceSetId)
	{
		this.priceSetId = priceSetId;
	}

	public Integer getStorageLocation()
	{
		return storageLocation;
	}

	public void setStorageLocation(Integer storageLocation)
	{
		this.storageLocation = storageLocation;
	}

	public Integer getWarehouseId()
	{
		return warehouseId;
	}

	public void setWarehouseId(Integer warehouseId)
	{
		this.warehouseId = warehouseId;
	}

	public Integer getSupplierId()
	{
		return supplierId;
	}

	public void setSupplierId(Integer supplierId)
	{
		this.supplierId = supplierId;
	}

	public Integer getReorderItemId()
	{
		return reorderItemId;
	}

	public void setReorderItemId(Integer reorderItemId)
	{
		this.reorderItemId = reorderItemId;
	}

	public String getIntakeQuantity()
	{
		return intakeQuantity;
	}

	public void setIntakeQuantity(String intakeQuantity)
	{
		this.intakeQuantity = intakeQuantity;
	}

	public Integer getVariationId()
	{
		return variationId;
	}

	public void setVariationId(Integer variationId)
	{
		this.variationId = variationId;
	}

	public String getBarcode()
	{
		return barcode;
	}

	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}

	/**
	 * Returns 0 when all thirteen listed fields match under CompareUtils.equalTo, and -1
	 * otherwise. It never returns a positive value, so when two lines differ, a.compareTo(b) and
	 * b.compareTo(a) are both -1. The result therefore works as an equality test, and sorting with
	 * it gives no useful order.
	 */
	@Override
	public int compareTo(StockIntakeItemBean o)
	{
		if(										CompareUtils.equalTo(itemId				, o.getItemId())
				&& 								CompareUtils.equalTo(attributeValueSetId	, o.getAttributeValueSetId())
				&& 								CompareUtils.equalTo(ean					, o.getEan())
				&& 								CompareUtils.equalTo(purchasePrice		, o.getPurchasePrice())
				&&								CompareUtils.equalTo(itemImageUrl			, o.getItemImageUrl())
				&& 								CompareUtils.equalTo(number				, o.getNumber())
				&& 								CompareUtils.equalTo(priceSetId			, o.getPriceSetId())
				&& 								CompareUtils.equalTo(storageLocation		, o.getStorageLocation())
				&& 								CompareUtils.equalTo(supplierId			, o.getSupplierId())
				&& 								CompareUtils.equalTo(reorderItemId		, o.getReorderItemId())
				&& 								CompareUtils.equalTo(warehouseId			, o.getWarehouseId())
				&& 								CompareUtils.equalTo(variationId			, o.getVariationId())
				&& 								CompareUtils.equalTo(barcode				, o.getBarcode()))
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

}
