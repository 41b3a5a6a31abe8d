/*
 * Builds a request for the logistic process step module that reads the steps of one process with
 * the "readFull" command instead of a plain read. The command stack and search params are prepared
 * as local maps, with the process id under "processId". They are then installed together with
 * empty data maps in a single setter chain.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_LogisticProcessStepFullData extends PlentyClientCommunicationRequest
{
  public PlentyClientRequest_LogisticProcessStepFullData(Integer pLogisticProcessId)
  {
    
    LinkedHashMap<String, Object> commandStack = new LinkedHashMap<String, Object>();
    commandStack.put("read", "readFull");
    LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();
    searchParams.put("processId", pLogisticProcessId);
    
    setName(LogisticsPlugin.ShippingCommunicationResponses.LOGISTIC_PROCESS_STEP_FULL_LIST.getResponseName()).setDataName("LogisticProcessStepList").setModuleName("client/logistic/process_step")
        .setCommandStack(commandStack).setSearchParams(searchParams).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
}
