/*
 * Builds the OrderGroupActionReverseOutgoingItems write request for a list of ids. The constructor
 * sets the names, installs fresh empty maps and adds the write command. setIdList then puts the
 * ids into the data array and returns this.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionReverseOutgoingItems extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionReverseOutgoingItems()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_REVERSE_OUTGOING_ITEMS.getResponseName())
				.setDataName("OrderGroupActionReverseOutgoingItems")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		// This runs after the chained setters, since those install the empty command stack it
		// writes into.
		this.getCommandStack().put("write", "write");
	}

	
	/**
	 * Replaces any earlier idList entry and returns this, so it can be chained right after
	 * construction.
	 */
	public PlentyClientRequest_GroupActionReverseOutgoingItems setIdList(LinkedList<Integer> idList)
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
}
