/*
 * Carries one order note as plain fields filled through setters, and turns it into an ordered map
 * keyed by the field names. The map always holds all eight keys, even when a field was never set.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import java.util.LinkedHashMap;

/**
 * A note of an order, as the server sends it.
 */
public class OrderInformationBean
{
	private Integer id;
	private Integer orderId;
	private String date;
	private String information;
	/**
	 * Set on its own; nothing here derives it from information, so the two texts hold whatever the
	 * caller passed and can differ.
	 */
	private String informationWithoutHTML;
	/**
	 * An Integer rather than a boolean, passed into the map unchanged, so a reader of the map sees
	 * the number and not true or false.
	 */
	private Integer isFromCustomer;
	private Integer userId;
	private String userName;

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setOrderId(Integer orderId)
	{
		this.orderId = orderId;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setInformation(String information)
	{
		this.information = information;
	}

	public void setInformationWithoutHTML(String informationWithoutHTML)
	{
		this.informationWithoutHTML = informationWithoutHTML;
	}

	public void setIsFromCustomer(Integer isFromCustomer)
	{
		this.isFromCustomer = isFromCustomer;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * @return the note for the client's note list, with the server's keys
	 */
	public LinkedHashMap<String, Object> toLinkedHashMap()
	{
		// Insertion order fixes the key order from id to userName; unset fields are stored as null
		// values.
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", id);
		data.put("orderId", orderId);
		data.put("date", date);
		data.put("information", information);
		data.put("informationWithoutHTML", informationWithoutHTML);
		data.put("isFromCustomer", isFromCustomer);
		data.put("userId", userId);
		data.put("userName", userName);
		return data;
	}
}
