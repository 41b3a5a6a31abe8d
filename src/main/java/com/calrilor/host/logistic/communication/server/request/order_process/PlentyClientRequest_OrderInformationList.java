/*
 * Builds a read request for an order's information list, where each filter becomes a search
 * parameter. init installs empty maps and the constructor then adds the read command. Typed
 * setters convert their arguments before storing: enum values become their key strings and the
 * boolean load flag becomes 1 or 0. All of them go through addSearchParam, so setting a filter
 * twice keeps the last value.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.model.values.OrderInformationInfoType;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_OrderInformationList extends PlentyClientCommunicationRequest
{
  
  /**
   * Choices for the limitBy filter; each constant's key is the same text as its name, so FIRST is
   * sent as "FIRST".
   */
  public enum LimitBy
  {
    FIRST("FIRST"),
    LAST("LAST");
    
    private String key = null;
    
    LimitBy(String pKey)
    {
      key = pKey;
    }
    
    public String getKey()
    {
      return key;
    }
  }
  
  public PlentyClientRequest_OrderInformationList()
  {
    init();
    addCommand("read", "read");
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_INFORMATION_LIST.getResponseName()).setDataName("OrderInformationList").setModuleName("order/information/list")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void setOrderId(Integer pId)
  {
    addSearchParam("orderId", pId);
  }
  
  /**
   * Stores the key of the type, not the enum itself; a null argument throws a
   * NullPointerException.
   */
  public void setInfoType(OrderInformationInfoType pInfoType)
  {
    addSearchParam("infoType", pInfoType.getKey());
  }
  
  public void setUserId(Integer pId)
  {
    addSearchParam("userId", pId);
  }
  
  /**
   * Same pattern as setInfoType: only the key string is stored, and a null choice throws a
   * NullPointerException.
   */
  public void setLimitBy(LimitBy pLimit)
  {
    addSearchParam("limitBy", pLimit.getKey());
  }

  public void setLoadUserName(boolean pIsLoadUserName)
  {
    addSearchParam("loadUserName", pIsLoadUserName ? 1 : 0);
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
