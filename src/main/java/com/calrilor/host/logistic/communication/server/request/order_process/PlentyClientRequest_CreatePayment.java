/*
 * Builds a write request for the client payment debit module that is marked for creation from the
 * start. The constructor runs init, which installs empty insertion-ordered maps, and only then
 * adds the create command; reversing the two calls would lose the command. Callers fill the
 * payment fields through addDataArrayParam, which accepts only string values, and pass extra
 * options through addWriteParam.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_CreatePayment extends PlentyClientCommunicationRequest
{
  
  public PlentyClientRequest_CreatePayment()
  {
    init();
    addCommand("write", "create");
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.CREATE_PAYMENT.getResponseName()).setDataName("PaymentCreateDebit").setModuleName("client/payment/debit")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void addDataArrayParam(String pKey, String pValue)
  {
    getDataArray().put(pKey, pValue);
  }
  
  public void addWriteParam(String pKey, Object pValue)
  {
    getWriteParams().put(pKey, pValue);
  }
  
  public void addCommand(String pKey, String pValue)
  {
    getCommandStack().put(pKey, pValue);
  }
  
}
