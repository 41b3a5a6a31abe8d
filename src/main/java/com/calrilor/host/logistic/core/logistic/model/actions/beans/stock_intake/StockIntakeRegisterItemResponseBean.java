/*
 * Carries the result of registering an intake item: the id of the registered entry and a total
 * quantity.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake;

public class StockIntakeRegisterItemResponseBean
{
	private Integer registeredItemId;
	private Double totalQuantity;
	public Integer getRegisteredItemId()
	{
		return registeredItemId;
	}
	public void setRegisteredItemId(Integer registeredItemId)
	{
		this.registeredItemId = registeredItemId;
	}
	public Double getTotalQuantity()
	{
		return totalQuantity;
	}
	/**
	 * This setter has no set prefix, so JavaBeans introspection treats totalQuantity as read-only
	 * and only this direct call assigns it.
	 */
	public void totalQuantity(Double alreadyAddedQuantity)
	{
		this.totalQuantity = alreadyAddedQuantity;
	}

}
