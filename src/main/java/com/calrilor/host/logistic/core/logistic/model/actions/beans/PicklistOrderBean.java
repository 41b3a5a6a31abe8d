/*
 * Pairs one order with the box it is packed into, using four nullable Integer fields with setters
 * and getters.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

/**
 * One order on a picklist and the box it is packed into.
 */
public class PicklistOrderBean
{
	/**
	 * boxId and boxNumber are set separately, and nothing here checks that they describe the same
	 * box.
	 */
	private Integer boxId;
	private Integer boxNumber;
	private Integer orderId;
	private Integer orderStatus;

	public void setBoxId(Integer boxId)
	{
		this.boxId = boxId;
	}

	public Integer getBoxNumber()
	{
		return boxNumber;
	}

	public void setBoxNumber(Integer boxNumber)
	{
		this.boxNumber = boxNumber;
	}

	public Integer getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Integer orderId)
	{
		this.orderId = orderId;
	}

	public Integer getOrderStatus()
	{
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus)
	{
		this.orderStatus = orderStatus;
	}
}
