/*
 * Builds the OrderGroupActionChangeStatus write request for a list of ids. The constructor sets
 * the names, fresh empty maps, the write command and a fixed status-change source in the write
 * parameters. The chainable setters then put the id list and the new status into the data array.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionChangeStatus extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionChangeStatus()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_CHANGE_STATUS.getResponseName())
				.setDataName("OrderGroupActionChangeStatus")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());

		this.getCommandStack().put("write", "write");
		// Each change sent by this request carries the fixed source label "calrilor Client".
		this.getWriteParams().put("statusChangeSource", "calrilor Client");
	}

	
	public PlentyClientRequest_GroupActionChangeStatus setIdList(LinkedList<Integer> idList) 
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
	
	/**
	 * Stores the status String as given under the status key; a later call replaces it.
	 */
	public PlentyClientRequest_GroupActionChangeStatus setStatus(String status)
	{
		this.getDataArray().put("status", status);
		return this;
	}
	
}
