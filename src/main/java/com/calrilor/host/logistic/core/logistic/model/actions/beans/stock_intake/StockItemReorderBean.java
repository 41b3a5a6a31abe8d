/*
 * Holds one reorder record for an item: the reorder id, the order date as a String, and the
 * delivered, ordered and difference amounts as Integers. Every member is a plain getter or setter.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

public class StockItemReorderBean {
	private Integer reorderId;
	/**
	 * The order date is stored as given, with no parsing or format check.
	 */
	private String dateOfOrdered;
	private Integer deliveredAmount;
	private Integer orderedAmount;
	/**
	 * The difference is set on its own. Nothing here derives it from the ordered and delivered
	 * amounts or keeps it equal to ordered minus delivered.
	 */
	private Integer diffAmount;

	public StockItemReorderBean() {

	}

	public Integer getReorderId() {
		return reorderId;
	}

	public void setReorderId(Integer reorderId) {
		this.reorderId = reorderId;
	}

	public String getDateOfOrdered() {
		return dateOfOrdered;
	}

	public void setDateOfOrdered(String dateOfOrdered) {
		this.dateOfOrdered = dateOfOrdered;
	}

	public Integer getDeliveredAmount() {
		return deliveredAmount;
	}

	public void setDeliveredAmount(Integer deliveredAmount) {
		this.deliveredAmount = deliveredAmount;
	}

	public Integer getOrderedAmount() {
		return orderedAmount;
	}

	public void setOrderedAmount(Integer orderedAmount) {
		this.orderedAmount = orderedAmount;
	}

	public Integer getDiffAmount() {
		return diffAmount;
	}

	public void setDiffAmount(Integer diffAmount) {
		this.diffAmount = diffAmount;
	}

}
