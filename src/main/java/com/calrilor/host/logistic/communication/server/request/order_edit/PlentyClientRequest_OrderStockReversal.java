package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

/**
 * Server request to reverse the given stock for a given order.<br>
 */
public class PlentyClientRequest_OrderStockReversal extends PlentyClientCommunicationRequest
{
	/**
	 * Constructor
	 */
	public PlentyClientRequest_OrderStockReversal(String operationType, String command)
	{
		// Set defaults
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_STOCK_REVERSAL.getResponseName()).setDataName("OrderStockReversal").setModuleName("order/stock/reversal").setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());

		// The only command is the one passed in: operationType becomes the command-stack key and
		// command its value. Unlike the order create and update requests, no write params map is
		// set.
		addCommand(operationType, command);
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
	 * Add a new data array parameter.
	 *
	 * @param key
	 * @param value
	 */
	public void addDataArrayParam(String key, Object value)
	{
		this.getDataArray().put(key, value);
	}

	/**
	 * Add server command.
	 *
	 * @param key
	 * @param value
	 */
	public void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
}
