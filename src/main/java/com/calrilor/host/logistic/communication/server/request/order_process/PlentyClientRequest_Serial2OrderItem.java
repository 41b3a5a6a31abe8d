/*
 * Builds the Serial2OrderItem write request for module order/serial_number. The constructor runs
 * init, which sets the names and installs fresh empty maps, and then adds the updateSerialNumbers
 * command. Callers fill in the request through the setters, which send each value by key either to
 * the write parameters or to the data array.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_Serial2OrderItem extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_Serial2OrderItem()
	{
		super();
		
		// init must run before addCommand, because it replaces the command stack with a new empty
		// map and would drop any command added earlier.
		this.init();
		this.addCommand("write", "updateSerialNumbers");
	}
	
	private void init()
	{
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.SERIAL_2_ORDER_ITEM.getResponseName())
				.setDataName("Serial2OrderItem")
				.setModuleName("order/serial_number")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>());
	}

	
	public void setNewSerialNumbersAllowed(Integer newSerialNumbersAllowed)
	{
		this.addWriteParam("newSerialNumbersAllowed", newSerialNumbersAllowed);
	}
	
	public void setSerialNumbers(LinkedList<String> serialNumbers)
	{
		this.addWriteParam("serialNumbers", serialNumbers);
	}
	
	/**
	 * The order row id goes into the data array under orderItemId, not into the write parameters.
	 */
	public void setOrderRowId(Integer orderRowId)
	{
		this.addDataArrayParam("orderItemId", orderRowId);
	}
	
	public void addSearchParam(String key, String value)
	{
		this.getSearchParams().put(key, value);
	}
	
	public void addDataArrayParam(String key, Object value)
	{
		this.getDataArray().put(key, value);
	}
	
	public void addWriteParam(String key, Object value)
	{
		this.getWriteParams().put(key, value);
	}
	
	/**
	 * A second command with the same key replaces the first one, since the stack is a map keyed by
	 * command.
	 */
	public void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
	
}
