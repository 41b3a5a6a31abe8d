/*
 * Builds the OrderGroupActionChangePaymentMethod write request for a list of ids. The constructor
 * sets the names, fresh empty maps and the write command. setIdList and setMethodOfPaymentId then
 * fill the data array, and both return this so they can be chained.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionChangeMethodOfPayment extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionChangeMethodOfPayment()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_CHANGE_METHOD_OF_PAYMENT.getResponseName())
				.setDataName("OrderGroupActionChangePaymentMethod")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		this.getCommandStack().put("write", "write");
	}

	
	public PlentyClientRequest_GroupActionChangeMethodOfPayment setIdList(LinkedList<Integer> idList)
	{
		this.getDataArray().put("idList", idList);
		return this;
	}
	
	/**
	 * The id goes out under the short key mopId, so a search of the payload for the full name will
	 * not find it.
	 */
	public PlentyClientRequest_GroupActionChangeMethodOfPayment setMethodOfPaymentId(Integer methodOfPaymentId)
	{
		this.getDataArray().put("mopId", methodOfPaymentId);
		return this;
	}
	
}
