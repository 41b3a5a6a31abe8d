/*
 * Builds an update request for the order module; its one operation sets the package number of a
 * single order.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_Order extends PlentyClientCommunicationRequest
{
  
  public PlentyClientRequest_Order()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER.getResponseName()).setDataName("Order").setModuleName("order");
    // Shares resetParams with setPackageNumber so both start from the same set of empty maps.
    resetParams();
  }
  
  private void resetParams()
  {
    setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>())
        .setDataList(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>());
  }
  
  public void setPackageNumber(Integer pOrderId, String pPackageNumber)
  {
    // Clears anything left from an earlier call, so each call yields a request holding just this
    // update; for example order 42 and package "P-7" leave id "42", packagenum "P-7" and the
    // command write=update. A null order id throws a NullPointerException at toString.
    resetParams();
    getDataArray().put("id", pOrderId.toString());
    getDataArray().put("packagenum", pPackageNumber);
    getCommandStack().put("write", "update");
  }
  
}
