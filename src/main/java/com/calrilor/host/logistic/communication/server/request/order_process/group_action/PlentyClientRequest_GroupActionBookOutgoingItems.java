/*
 * Builds the OrderGroupActionBookOutgoingItems write request for a list of ids. The constructor
 * sets the names, installs fresh empty maps, adds the write command and a fixed booking source.
 * setIdList then puts the ids into the data array.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionBookOutgoingItems extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionBookOutgoingItems()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_BOOK_OUTGOING_ITEMS.getResponseName())
				.setDataName("OrderGroupActionBookOutgoingItems")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		
		// These puts come after the chained setters, because those replace the command stack and
		// the write parameters with new empty maps.
		this.getCommandStack().put("write", "write");
		// Each booking sent by this request carries the fixed source label "calrilor Client".
		this.getWriteParams().put("bookingSource", "calrilor Client");
	}

	
	/**
	 * Replaces any earlier idList entry and returns this for chaining.
	 */
	public PlentyClientRequest_GroupActionBookOutgoingItems setIdList(LinkedList<Integer> idList)
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
}
