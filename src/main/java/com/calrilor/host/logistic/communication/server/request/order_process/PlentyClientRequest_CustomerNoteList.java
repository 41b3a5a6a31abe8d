/*
 * Builds a read request for a customer's note list, with the customer id and options held in the
 * search params. The constructor calls init to install empty maps before adding the read command,
 * since init would otherwise replace a command stack that already held it. setCustomerId uses the
 * shared key constant, and PARAM_USER_ID and PARAM_INSERTED are further key names of the same
 * kind.
 */
package com.calrilor.host.logistic.communication.server.request.order_process;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_CustomerNoteList extends PlentyClientCommunicationRequest
{
  
  public static final String PARAM_CUSTOMER_ID = "customerId";
  public static final String PARAM_USER_ID = "userId";
  public static final String PARAM_INSERTED = "inserted";

  
  public PlentyClientRequest_CustomerNoteList()
  {
    init();
    addCommand("read", "read");
  }
  
  private void init()
  {
    setName(LogisticsPlugin.ShippingCommunicationResponses.CUSTOMER_NOTE_LIST.getResponseName()).setDataName("CustomerNoteList").setModuleName("customer/customer_note/list")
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
  
  /**
   * Sends the flag as an integer, 1 for true and 0 for false, rather than as a boolean.
   */
  public void setLoadUserName(boolean pIsLoadUserName)
  {
    addSearchParam("loadUserName", pIsLoadUserName ? 1 : 0);
  }
}
