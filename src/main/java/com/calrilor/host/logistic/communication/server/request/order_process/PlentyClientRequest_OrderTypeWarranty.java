/*
 * Builds the write request for the order-type warranty response: the constructor sets the names,
 * installs fresh empty parameter maps and queues one write command. setIdList then supplies the
 * ids under idList and returns this, so it can be chained.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_OrderTypeWarranty extends PlentyClientCommunicationRequest 
{

	public PlentyClientRequest_OrderTypeWarranty()
	{
		super();
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_TYPE_WARRANTY.getResponseName())
				.setDataName("TODO")
				.setModuleName("TODO")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		// The command goes in after the chained setters, which replace the command stack with a
		// new empty map.
		this.getCommandStack().put("write", "write");
	}

	
	public PlentyClientRequest_OrderTypeWarranty setIdList(LinkedList<Integer> idList) 
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
}
