/*
 * Builds a read request for the client orders module that lists the orders of one logistic process
 * step. The constructor fills its command stack and search params as local maps first and installs
 * them in one setter chain, so no later map replacement can drop them. The step id goes under
 * "stepId" exactly as given, a null id included.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_LogisticProcessOrderSearch extends PlentyClientCommunicationRequest
{
  
  public PlentyClientRequest_LogisticProcessOrderSearch(Integer pLogisticProcessStepId)
  {
    
    LinkedHashMap<String, Object> commandStack = new LinkedHashMap<String, Object>();
    commandStack.put("read", "read");
    LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();
    searchParams.put("stepId", pLogisticProcessStepId);
    
    setName(LogisticsPlugin.ShippingCommunicationResponses.LOGISTIC_PROCESS_STEP_ORDER_SEARCH.getResponseName()).setDataName("LogisticOrderList").setModuleName("client/orders")
        .setCommandStack(commandStack).setSearchParams(searchParams).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
    
  }
  
}
