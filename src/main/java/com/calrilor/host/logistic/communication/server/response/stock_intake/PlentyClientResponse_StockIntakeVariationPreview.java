/*
 * Response that has the stock intake controller send the variation preview to the client, with no
 * checks done here.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_StockIntakeVariationPreview;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

public class PlentyClientResponse_StockIntakeVariationPreview extends PlentyClientCommunicationResponse<PlentyClientAction_StockIntakeVariationPreview>
{

  @Override
  protected void doExecute()
  {

    // The controller singleton builds and sends the preview, so it must already hold the variation
    // data.
    PlentyLogisticStockIntakeController.getInstance().sendVariationPreview();

  }

}
