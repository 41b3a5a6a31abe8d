/*
 * Builds a write request for the credit-note order type, with empty maps and the write command set
 * up in the constructor. setIdList stores the given id list under "idList" in the data array. It
 * returns the request itself, so the call can be chained after construction.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_OrderTypeCreditNote extends PlentyClientCommunicationRequest
{

  public PlentyClientRequest_OrderTypeCreditNote()
  {
	setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_TYPE_CREDIT_NOTE.getResponseName()).setDataName("TODO").setModuleName("TODO")
        .setCommandStack(new LinkedHashMap<String, Object>())
    	.setSearchParams(new LinkedHashMap<String, Object>())
    	.setDataArray(new LinkedHashMap<String, Object>())
        .setDataList(new LinkedHashMap<String, Object>())
        .setWriteParams(new LinkedHashMap<String, Object>());
    
    getCommandStack().put("write", "write");
  }

  public PlentyClientRequest_OrderTypeCreditNote setIdList(LinkedList<Integer> pIdList) 
  {
	// Stores the list object as given; a second call replaces the earlier list.
	getDataArray().put("idList", pIdList);
	return this;
  }
}
