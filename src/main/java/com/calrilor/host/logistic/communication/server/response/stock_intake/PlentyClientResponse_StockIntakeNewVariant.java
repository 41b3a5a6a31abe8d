/*
 * Response that has the stock intake controller send the new-variant data to the client, with no
 * validation of the result before sending.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeNewVariant;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

public class PlentyClientResponse_StockIntakeNewVariant extends PlentyClientCommunicationResponse<PlentyClientAction_StockIntakeNewVariant>
{

  /**
   * The controller singleton supplies and sends the data, so it must already hold it when this
   * response runs.
   */
  @Override
  protected void doExecute()
  {

    //kein validieren noetig => direkt senden
    PlentyLogisticStockIntakeController.getInstance().sendClientIntakeNewVariant();

  }

}
