/*
 * Builds a write request that appends messages to order information lists, with any number of
 * entries in one request. The constructor runs init, adds the write command and places one shared
 * list under "OrderInformation" in the data list. addOrderInformationEntry adds one nested data
 * object per call to that same list, so entries added after construction still belong to the
 * request. Each entry is stamped with the controller's current user id at the moment it is added.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PlentyClientRequest_OrderInformationListAppend extends PlentyClientCommunicationRequest
{
  /**
   * The data list holds this list by reference, so it must stay the same object; assigning a new
   * list here would detach later entries from the request.
   */
  LinkedList<LinkedHashMap<String, Object>> informationListContainer = new LinkedList<LinkedHashMap<String, Object>>();
  
  public PlentyClientRequest_OrderInformationListAppend()
  {
    init();
    addCommand("write", "write");
    // Has to follow init, which installs a new data-list map and would discard this entry.
    getDataList().put("OrderInformation", informationListContainer);
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.ORDER_INFORMATION_LIST_APPEND.getResponseName()).setDataName("OrderInformationList").setModuleName("order/information/list")
        .setCommandStack(new LinkedHashMap<String, Object>()).setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
  }
  
  public void addOrderInformationEntry(Integer pOrderId, String pMessage)
  {
    
    // BUILD ENTRY CONTENT
    LinkedHashMap<String, Object> orderInformation = new LinkedHashMap<String, Object>();
    orderInformation.put("orderId", pOrderId);
    orderInformation.put("information", pMessage);
    // Every entry gets isFromCustomer 0, whatever the message.
    orderInformation.put("isFromCustomer", 0);
    orderInformation.put("userId", PlentyLogisticProcessController.getInstance().getCurrentUserId());
    
    // WRAP CONTENT AS NESTED DATA OBJECT
    LinkedHashMap<String, Object> orderInformationEntry = new LinkedHashMap<String, Object>();
    orderInformationEntry.put("_dataName", "OrderInformation");
    orderInformationEntry.put("_moduleName", "order/information");
    orderInformationEntry.put("_dataArray", orderInformation);
    orderInformationEntry.put("_dataList", new LinkedHashMap<String, Object>());

    
    informationListContainer.add(orderInformationEntry);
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
