/*
 * Response class for the stock intake complete action. Its doExecute is empty, so the response
 * causes no further work.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeComplete;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_StockIntakeComplete extends PlentyClientCommunicationResponse<PlentyClientAction_StockIntakeComplete>
{

  /**
   * Nothing is sent to the client here, and the process monitor is not notified.
   */
  @Override
  public void doExecute()
  {
  }

}
