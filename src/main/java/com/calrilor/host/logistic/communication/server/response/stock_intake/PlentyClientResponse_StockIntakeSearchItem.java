/*
 * Sends the stock intake item search results held by the stock intake controller to the client,
 * together with the result count, row count and offset for paging. The results map is passed on
 * only when it contains the ItemSearchClientResult key. Otherwise an error is logged and an empty
 * map is sent, while the count is still taken from the controller.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.PlentyGwtCall_StockIntakeSearchResults;
import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeSearchItem;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientResponse_StockIntakeSearchItem extends PlentyClientCommunicationResponse<PlentyClientAction_StockIntakeSearchItem>
{

  private static Logger logger = Logger.getLogger("CalriLor");

  @Override
  protected void doExecute()
  {
    // The map and its size are read separately from the controller, so nResults is sent even when
    // the empty map goes out instead.
    LinkedHashMap<String, Object> searchResults = PlentyLogisticStockIntakeController.getInstance().getItemSearchClientResultListData();
    int nResults = PlentyLogisticStockIntakeController.getInstance().getItemSearchClientResultListDataSize();
    // An empty default map, kept when the search results lack the expected key.
    LinkedHashMap<String, Object> resultList = new LinkedHashMap<String, Object>();
    if (searchResults.containsKey("ItemSearchClientResult"))
    {
      resultList = searchResults;
    }
    else
    {
      // search result did not contain key "ItemSearchClientResult"
      logger.error("key 'ItemSearchClientResultListData' not found");
    }
    // send result to view
    PlentyGwtCall_StockIntakeSearchResults gwtCall = new PlentyGwtCall_StockIntakeSearchResults();
    gwtCall.setSearchResults(resultList);
    gwtCall.setNsearchResults(nResults);
    // Row count and offset come from the controller's current paging state.
    gwtCall.setRowCount(PlentyLogisticStockIntakeController.getInstance().getRowCount());
    gwtCall.setOffset(PlentyLogisticStockIntakeController.getInstance().getOffset());
    PlentyGwtCall.CLIENT_STOCK_INTAKE_SEARCH_RESULTS.executeCall(gwtCall);

  }

}
