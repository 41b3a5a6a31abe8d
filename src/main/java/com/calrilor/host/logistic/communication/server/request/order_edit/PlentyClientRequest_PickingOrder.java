/*
 * Builds a request for the fulfillment picking-order module whose payload the caller assembles.
 * The constructor sets a name from the plugin's response registry, a data name and a module name,
 * and installs five empty insertion-ordered maps. The setters and add methods then write into
 * those maps. No command is put by default, so a caller adds one with addCommand before sending.
 */
package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_PickingOrder extends PlentyClientCommunicationRequest
{
  
  /**
   * Action names kept as plain string constants; no method in this class stores them, so a caller
   * passes one itself, for example through addWriteParam.
   */
  public static final String WRITE_PARAM_CREATE           = "create";
  public static final String WRITE_PARAM_START            = "start";
  public static final String WRITE_PARAM_PAUSE            = "pause";
  public static final String WRITE_PARAM_REOPEN           = "reopen";
  public static final String WRITE_PARAM_CONTINUE_PROCESS = "continueProcess";
  public static final String WRITE_PARAM_CLOSE            = "close";
  public static final String WRITE_PARAM_CLOSE_MULTIPLE   = "closeMultiple";
  
  
  public PlentyClientRequest_PickingOrder()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.PICKING_ORDER.getResponseName()).setDataName("FulfillmentPickingOrder").setModuleName("fulfillment/picking_order").setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>()).setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  /**
   * Stores the list object itself under "orderIds"; a second call replaces the first list rather
   * than merging with it.
   */
  public void setOrderIds(LinkedList<Integer> pOrderIds)
  {
    getWriteParams().put("orderIds", pOrderIds);
  }
  
  public void setProcessUserId(Integer pProcessUserId)
  {
    getWriteParams().put("processUserId", pProcessUserId);
  }
  
  public void setDoneDate(String pDoneDate)
  {
    getWriteParams().put("doneDate", pDoneDate);
  }

  
  
  /**
   * Each add method is a plain map put, so reusing a key overwrites the earlier value and a null
   * value is stored as given.
   */
  public void addDataArrayParam(String pKey, Object pValue)
  {
    getDataArray().put(pKey, pValue);
  }
  
  public void addSearchParam(String pKey, Object pValue)
  {
    getSearchParams().put(pKey, pValue);
  }
  
  public void addCommand(String pKey, String pValue)
  {
    getCommandStack().put(pKey, pValue);
  }
  
  public void addWriteParam(String pKey, Object pValue)
  {
    getWriteParams().put(pKey, pValue);
  }
  
}
