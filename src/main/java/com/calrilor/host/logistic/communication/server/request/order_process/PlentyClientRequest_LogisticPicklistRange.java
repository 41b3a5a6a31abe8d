/*
 * Builds a read request for the picklist range module, filtered by one id passed as a string. The
 * constructor first runs init, which sets the name from the plugin's box-range response entry and
 * installs empty command, search, data-array and data-list maps. It then adds the read command and
 * the "id" filter. init must come first because it replaces those maps.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_LogisticPicklistRange extends PlentyClientCommunicationRequest
{
  public PlentyClientRequest_LogisticPicklistRange(String pRequestedId)
  {
    init();
    addCommand("read", "read");
    addSearchParam("id", pRequestedId);
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.BOX_RANGE.getResponseName()).setDataName("PicklistRange").setModuleName("order/picklist/range")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>())
        .setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void addSearchParam(String pKey, String pValue)
  {
    getSearchParams().put(pKey, pValue);
  }
  
  public void addCommand(String pKey, String pValue)
  {
    getCommandStack().put(pKey, pValue);
  }
}
