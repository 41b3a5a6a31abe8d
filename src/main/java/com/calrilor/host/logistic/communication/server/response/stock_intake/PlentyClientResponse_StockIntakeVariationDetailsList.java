/*
 * Response class for the stock intake variation details list action. It overrides doExecute with a
 * body that does no work.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeVariantDetailsList;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_StockIntakeVariationDetailsList extends PlentyClientCommunicationResponse<PlentyClientAction_StockIntakeVariantDetailsList>
{

  /**
   * Neither a client call nor a monitor notification follows from handling this response.
   */
  @Override
  public void doExecute()
  {
    //nothing to do
  }

}
