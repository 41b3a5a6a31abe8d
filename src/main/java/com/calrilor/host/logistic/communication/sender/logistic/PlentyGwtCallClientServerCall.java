/*
 * Wraps a server request so it can be forwarded through the client. The request's id and fields
 * are copied into a map once, at construction.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientServerCall implements PlentyGwtCallBase
{
	/**
	 * getParams returns this same map instance on every call, so a change made by one receiver is
	 * seen by later calls.
	 */
	private LinkedHashMap<String,Object> JSON_TO_SEND = new LinkedHashMap<>();
	
	public PlentyGwtCallClientServerCall(PlentyClientCommunicationRequest request, Integer requestId)
	{
		// The caller-supplied id is sent under "id", alongside the request's own fields.
		JSON_TO_SEND.put("id",requestId);
		JSON_TO_SEND.put("name",request.getName());
		JSON_TO_SEND.put("dataName",request.getDataName());
		JSON_TO_SEND.put("moduleName",request.getModuleName());
		JSON_TO_SEND.put("commandStack",request.getCommandStack());
		JSON_TO_SEND.put("searchParams",request.getSearchParams());
		JSON_TO_SEND.put("writeParams",request.getWriteParams());
		JSON_TO_SEND.put("dataList",request.getDataList());
		JSON_TO_SEND.put("dataArray",request.getDataArray());
	}

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		return JSON_TO_SEND;
	}

}
