/*
 * Builds the OrderGroupActionChangeOwner write request. After the constructor sets the names, the
 * empty maps and the write command, setIdList and setUserId put the ids and the user id into the
 * data array and return this for chaining.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionChangeOwner extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionChangeOwner()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_CHANGE_OWNER.getResponseName())
				.setDataName("OrderGroupActionChangeOwner")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		// This must follow the chained setters, which replace the command stack with an empty map.
		this.getCommandStack().put("write", "write");
	}

	
	public PlentyClientRequest_GroupActionChangeOwner setIdList(LinkedList<Integer> idList) 
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
	
	public PlentyClientRequest_GroupActionChangeOwner setUserId(Integer userId) 
	{
		this.getDataArray().put("userId", userId);
		return this;
	}
	
}
