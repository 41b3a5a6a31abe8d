package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

/**
 * One row of a reorder. Its data is read through the getters only, because toLinkedHashMap exports
 * none of the fields.
 */
public class ClientIterationElementBean_ReorderItem extends
		ClientIterationElementBean {

	/**
	 * ...id of the reorder
	 */
	private Integer reorderId = 0;

	/**
	 * ...is the id of a row in the currently executed reorder entry
	 */
	private Integer reorderItemId = 0;

	/**
	 * ...id of the currently browsed item
	 */
	private Integer itemId = 0;

	/**
	 * ...id of the priceset of the item
	 */
	private Integer priceId = 0;

	/**
	 * ...id of the variations attributes of the item
	 */
	private Integer attributeValueSet = 0;

	/**
	 * ...type of the reorder item
	 */
	private String type = "";

	/**
	 * ...reorders current status
	 */
	private String reorderStatus = "";

	/**
	 * ...amount of items to be reordered
	 */
	private Double quantity = 0.0d;

	/**
	 * ...expected purchasePrice
	 */
	private Double purchasePrice = 0.0d;

	/**
	 * ...amount of deliveredItems
	 */
	private Double deliveredValueOfItems = 0.0d;

	/**
	 * ...the suppliers item number
	 */
	private String supplierItemNumber = "";

	/**
	 * ...date,when the reorder got created
	 */
	private String insertedDatetime = "";

	/**
	 * The amount of book (Stockbooking)
	 */
	private Integer bookingAmount;

	/**
	 * Always returns a new empty map, whatever the fields hold.
	 */
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap() {
		LinkedHashMap<String, Object> reorderTableMap = new LinkedHashMap<String, Object>();

		return reorderTableMap;
	}

	/**
	 * @return the reorderId
	 */
	public Integer getReorderId() {
		return reorderId;
	}

	/**
	 * @return the reorderItemId
	 */
	public Integer getReorderItemId() {
		return reorderItemId;
	}

	/**
	 * @return the itemId
	 */
	public Integer getItemId() {
		return itemId;
	}

	/**
	 * @return the priceId
	 */
	public Integer getPriceId() {
		return priceId;
	}

	/**
	 * @return the attributeValueSet
	 */
	public Integer getAttributeValueSet() {
		return attributeValueSet;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the reorderStatus
	 */
	public String getReorderStatus() {
		return reorderStatus;
	}

	/**
	 * @return the quantity
	 */
	public Double getQuantity() {
		return quantity;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public Double getDeliveredValueOfItems() {
		return deliveredValueOfItems;
	}

	public String getSupplierItemNumber() {
		return supplierItemNumber;
	}

	public String getInsertedDatetime() {
		return insertedDatetime;
	}

	public void setReorderId(Integer reorderId) {
		this.reorderId = reorderId;
	}

	public void setReorderItemId(Integer reorderItemId) {
		this.reorderItemId = reorderItemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public void setPriceId(Integer priceId) {
		this.priceId = priceId;
	}

	public void setAttributeValueSet(Integer attributeValueSet) {
		this.attributeValueSet = attributeValueSet;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setReorderStatus(String reorderStatus) {
		this.reorderStatus = reorderStatus;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public void setDeliveredValueOfItems(Double deliveredValueOfItems) {
		this.deliveredValueOfItems = deliveredValueOfItems;
	}

	public void setSupplierItemNumber(String supplierItemNumber) {
		this.supplierItemNumber = supplierItemNumber;
	}

	public void setInsertedDatetime(String insertedDatetime) {
		this.insertedDatetime = insertedDatetime;
	}

	/**
	 * Null is accepted here; the next getBookingAmount call turns it back into 0.
	 */
	public void setBookingAmount(Integer bookingAmount) {
		this.bookingAmount = bookingAmount;

	}

	/**
	 * A null amount, including the initial unset state, is replaced by 0 and stored. This getter
	 * therefore never returns null but does write to the field on first read.
	 */
	public Integer getBookingAmount() {
		if (this.bookingAmount == null) {
			this.bookingAmount = 0;
		}

		return bookingAmount;
	}

}
