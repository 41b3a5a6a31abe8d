/*
 * Builds a read request for the picking-order list module, where every filter the caller sets
 * becomes an entry in the search params. The constructor creates empty insertion-ordered maps and
 * then adds the read command, so the request is complete even with no filters. Each typed setter
 * routes through addSearchParam, and since that is a map put, setting the same filter twice keeps
 * only the last value.
 */
package com.calrilor.host.logistic.communication.server.request.order_edit;

import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.LinkedHashMap;

public class PlentyClientRequest_PickingOrderList extends PlentyClientCommunicationRequest
{
  
  public PlentyClientRequest_PickingOrderList()
  {
    
    setName(LogisticsPlugin.ShippingCommunicationResponses.PICKING_ORDER_LIST.getResponseName()).setDataName("FulfillmentPickingOrderList")
        .setModuleName("fulfillment/picking_order/list").setCommandStack(new LinkedHashMap<String, Object>())
        .setSearchParams(new LinkedHashMap<String, Object>()).setWriteParams(new LinkedHashMap<String, Object>())
        .setDataArray(new LinkedHashMap<String, Object>()).setDataList(new LinkedHashMap<String, Object>());
    
    // Must come after the chain above, because the chain installs a new empty command stack that
    // would drop any command added earlier.
    addCommand("read", "read");
    
  }
  
  public void setProcessState(String pProcessState)
  {
    addSearchParam("processState", pProcessState);
  }
  
  public void setOwnerId(Integer pOwnerId)
  {
    addSearchParam("ownerId", pOwnerId);
  }

  public void setUserId(Integer pUserId)
  {
    addSearchParam("userId", pUserId);
  }
  
  public void setWebstoreId(Integer pWebstoreId)
  {
    addSearchParam("webstoreId", pWebstoreId);
  }
  
  public void setWarehouseId(Integer pWarehouseId)
  {
    addSearchParam("warehouseId", pWarehouseId);
  }
  
  public void setOrderBy(String pOrderBy)
  {
    addSearchParam("orderBy", pOrderBy);
  }
  
  /**
   * Paging values are stored as two independent entries; for example limit 50 and offset 100
   * become "limit"=50 and "offset"=100.
   */
  public void setLimit(Integer pLimit)
  {
    addSearchParam("limit", pLimit);
  }
  
  public void setOffset(Integer pOffset)
  {
    addSearchParam("offset", pOffset);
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
