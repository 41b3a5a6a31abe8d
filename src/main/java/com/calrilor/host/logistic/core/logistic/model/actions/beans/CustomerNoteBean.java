/*
 * Carries one customer note as plain fields filled through setters, and turns it into an ordered
 * map whose keys match the field names, so the note can be handed on as key and value pairs.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import java.util.LinkedHashMap;

/**
 * A note of a customer, as the server sends it.
 */
public class CustomerNoteBean
{
	private Integer id;
	private Integer customerId;
	private Integer userId;
	private String userName;
	/**
	 * Held as an Integer and copied into the map as is, with no conversion to a date.
	 */
	private Integer inserted;
	private String customerNote;

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setCustomerId(Integer customerId)
	{
		this.customerId = customerId;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public Integer getInserted()
	{
		return inserted;
	}

	public void setInserted(Integer inserted)
	{
		this.inserted = inserted;
	}

	public void setCustomerNote(String customerNote)
	{
		this.customerNote = customerNote;
	}

	/**
	 * @return the note for the client's note list, with the server's keys
	 */
	public LinkedHashMap<String, Object> toLinkedHashMap()
	{
		// A LinkedHashMap keeps insertion order, so the keys always come out as id, customerId,
		// userId, userName, inserted, customerNote; a field that was never set goes in as a null
		// value rather than being left out.
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", id);
		data.put("customerId", customerId);
		data.put("userId", userId);
		data.put("userName", userName);
		data.put("inserted", inserted);
		data.put("customerNote", customerNote);
		return data;
	}
}
