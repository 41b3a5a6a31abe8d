/*
 * Builds the OrderGroupActionChangeFlag write request. The constructor fixes the names, installs
 * fresh empty maps and adds the write command. The two chainable setters then place the id list
 * and the flag id side by side in the data array.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionChangeFlag extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionChangeFlag()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_CHANGE_FLAG.getResponseName())
				.setDataName("OrderGroupActionChangeFlag")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		this.getCommandStack().put("write", "write");
	}

	
	public PlentyClientRequest_GroupActionChangeFlag setIdList(LinkedList<Integer> idList)
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
	/**
	 * Stored under flagId; a second call replaces the first value.
	 */
	public PlentyClientRequest_GroupActionChangeFlag setFlagId(Integer flagId)
	{
		this.getDataArray().put("flagId", flagId);
		return this;
	}
	
}
