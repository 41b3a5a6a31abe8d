/*
 * Builds the SerialNumberList read request for module item/serial_number. The constructor sets the
 * names and fresh empty maps through init, then adds the read command and puts the given item id
 * into the search parameters.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_SerialNumberList extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_SerialNumberList(Integer itemId)
	{
		super();
		
		// Called first, since it installs the empty command stack and search map that the next two
		// calls write into.
		this.init();
		this.addCommand("read", "read");
		this.addSearchParam("itemId", itemId);
	}

	private void init()
	{
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.SERIAL_NUMBER_LIST.getResponseName())
				.setDataName("SerialNumberList")
				.setModuleName("item/serial_number")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>());
		
	}
	
	public void addSearchParam(String key, Object value)
	{
		this.getSearchParams().put(key, value);
	}

	public void addCommand(String key, String value)
	{
		this.getCommandStack().put(key, value);
	}
	
}
