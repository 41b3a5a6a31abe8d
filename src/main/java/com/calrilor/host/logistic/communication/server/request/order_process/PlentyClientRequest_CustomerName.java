/*
 * Builds a read request for a customer's name, keyed by a customer id in the search params. init
 * sets the name, data name and module name and installs empty maps, after which the constructor
 * adds the read command. setCustomerId stores the id under PARAM_CUSTOMER_ID; calling it again
 * replaces the id, so one request carries one customer.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_CustomerName extends PlentyClientCommunicationRequest
{
  
  public static final String PARAM_CUSTOMER_ID = "customerId";
  
  public PlentyClientRequest_CustomerName()
  {
    init();
    addCommand("read", "read");
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.CUSTOMER_NAME.getResponseName()).setDataName("CustomerName").setModuleName("customer/customer_name")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void setCustomerId(Integer pId)
  {
    addSearchParam(PARAM_CUSTOMER_ID, pId);
  }
  
  public void addSearchParam(String pKey, Object pValue)
  {
    getSearchParams().put(pKey, pValue);
  }
  
  public void addCommand(String pKey, String pValue)
  {
    getCommandStack().put(pKey, pValue);
  }
  
}
