/*
 * Builds the OrderGroupActionChangeParcelServicePreset write request, with optional shipping
 * settings. The constructor sets the names, the empty maps and the write command. The chainable
 * setters then put values into the data array. Ids can be given as a whole list through setIdList
 * or one at a time through addId, and both work on the same idList entry.
 */
package com.calrilor.host.logistic.communication.server.request.order_process.group_action;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_GroupActionChangeParcelServicePreset extends PlentyClientCommunicationRequest
{

	public PlentyClientRequest_GroupActionChangeParcelServicePreset()
	{
		super();
		
		this.setName(LogisticsPlugin.ShippingCommunicationResponses.GROUP_ACTION_CHANGE_PARCEL_SERVICE_PRESET.getResponseName())
				.setDataName("OrderGroupActionChangeParcelServicePreset")
				.setModuleName("order/group_action")
				.setCommandStack(new LinkedHashMap<String, Object>())
				.setSearchParams(new LinkedHashMap<String, Object>())
				.setDataArray(new LinkedHashMap<String, Object>())
				.setDataList(new LinkedHashMap<String, Object>())
				.setWriteParams(new LinkedHashMap<String, Object>());
		this.getCommandStack().put("write", "write");
	}


	public PlentyClientRequest_GroupActionChangeParcelServicePreset setIdList(LinkedList<Integer> idList)
	{
		this.getDataArray().put("idList", idList);
		return this;
	}


	/**
	 * Appends one id and creates an empty idList on first use. For example, addId(5) and then
	 * addId(7) on a new request leave idList holding 5, then 7.
	 */
	public PlentyClientRequest_GroupActionChangeParcelServicePreset addId(Integer id)
	{
		if(this.getDataArray().get("idList") == null)
		{
			this.getDataArray().put("idList", new LinkedList<>());
		}

		// An unchecked cast. If setIdList ran first, this is the caller's own list, so addId
		// appends to it.
		LinkedList<Integer> idList = (LinkedList<Integer>) this.getDataArray().get("idList");

		idList.add(id);

		return this;
	}

	
	public PlentyClientRequest_GroupActionChangeParcelServicePreset setParcelServiceId(Integer parcelServiceId)
	{
		this.getDataArray().put("parcelServiceId", parcelServiceId);
		return this;
	}

	public PlentyClientRequest_GroupActionChangeParcelServicePreset setParcelServicePresetId(Integer parcelServicePresetId)
	{
		this.getDataArray().put("parcelServicePresetId", parcelServicePresetId);
		return this;
	}

	/**
	 * The flag is sent as 1 for true and 0 for false, not as a boolean.
	 */
	public PlentyClientRequest_GroupActionChangeParcelServicePreset setShippingCalculation(boolean shippingCalculation)
	{
		this.getDataArray().put("shippingCalculation", shippingCalculation?1:0);
		return this;
	}

	/**
	 * A null cost is stored as a null entry, not skipped.
	 */
	public PlentyClientRequest_GroupActionChangeParcelServicePreset setShippingCosts(Double shippingCosts)
	{
		this.getDataArray().put("shippingCosts", shippingCosts);
		return this;
	}
	
}
