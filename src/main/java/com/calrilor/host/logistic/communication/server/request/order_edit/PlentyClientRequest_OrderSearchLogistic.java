package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Server request for searching for an order request for a given order id.<br>
 */
public class PlentyClientRequest_OrderSearchLogistic extends PlentyClientCommunicationRequest
{
	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderSearchLogistic()
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_SEARCH_LOGISTIC.getResponseName()).setDataName("LogisticOrderList").setModuleName("client/orders").setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());

		// Every search sends the fixed "read"/"read" command; the criteria go into search params.
		addCommand("read", "read");
	}

	/**
	 * Sets the given order id
	 * @param orderId
	 */
	public void setOrderId(String orderId)
	{
		addSearchParam("orderId", orderId);
	}

	/**
	 * Set the given order ids.
	 * @param orderIds
	 */
	public void setOrderIds(LinkedList<Integer> orderIds)
	{
		// "orderIds" and "orderId" are separate keys, so both can be set on one request.
		addSearchParam("orderIds", orderIds);
	}

	/**
	 * Set the flag for getting only the orders which are allowed for delivery.
	 *
	 */
	public void setAllowDeliveries()
	{
		// The flag is sent as the integer 1. No setter here removes it once set.
		addSearchParam("allowDeliveries", 1);
	}

	/**
	 * Add a new search param.
	 *
	 * @param key
	 * @param value
	 */
	public void addSearchParam(String key, Object value)
	{
		this.getSearchParams().put(key, value);
	}

	/**
	 * Add a new server command to the request.
	 *
	 * @param key
	 * @param value
	 */
	public void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
}
