/*
 * Builds a write request for the returns order type. The constructor installs empty maps and the
 * write command, and the setters put their values into the data array rather than the write
 * params. Each setter returns the request itself, so values can be given in one chain such as
 * setStatus(...).setReturnReason(...). All values are passed as strings, quantity and value
 * included.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_OrderTypeReturns extends PlentyClientCommunicationRequest
{

  public PlentyClientRequest_OrderTypeReturns()
  {
	setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_TYPE_RETURNS.getResponseName()).setDataName("TODO").setModuleName("TODO")
        .setCommandStack(new LinkedHashMap<String, Object>())
    	.setSearchParams(new LinkedHashMap<String, Object>())
    	.setDataArray(new LinkedHashMap<String, Object>())
        .setDataList(new LinkedHashMap<String, Object>())
        .setWriteParams(new LinkedHashMap<String, Object>());
    
    getCommandStack().put("write", "write");
  }

  public PlentyClientRequest_OrderTypeReturns setStatus(String pStatus) 
  {
	getDataArray().put("TODO", pStatus);
	return this;
  }
  
  public PlentyClientRequest_OrderTypeReturns setReturnReason(String pReturnReason) 
  {
	getDataArray().put("TODO", pReturnReason);
	return this;
  }
  
  public PlentyClientRequest_OrderTypeReturns setReturnCode(String pReturnCode) 
  {
	getDataArray().put("TODO", pReturnCode);
	return this;
  }
  
  /**
   * Quantity arrives as text, and this class does no conversion or check, so "3" and "three" are
   * both stored unchanged.
   */
  public PlentyClientRequest_OrderTypeReturns setItemQuantity(String pItemQuantity) 
  {
	getDataArray().put("TODO", pItemQuantity);
	return this;
  }
  
  public PlentyClientRequest_OrderTypeReturns setItemStatus(String pItemStatus) 
  {
	getDataArray().put("TODO", pItemStatus);
	return this;
  }
  
  public PlentyClientRequest_OrderTypeReturns setItemNotice(String pItemNotice) 
  {
	getDataArray().put("TODO", pItemNotice);
	return this;
  }
  
  /**
   * Like the other setters, this one stores a plain string, so any number format is left to the
   * caller.
   */
  public PlentyClientRequest_OrderTypeReturns setItemValue(String pItemValue) 
  {
	getDataArray().put("TODO", pItemValue);
	return this;
  }
}
