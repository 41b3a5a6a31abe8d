/*
 * Response class for the item intake action in stock intake. It overrides doExecute with a body
 * that does nothing.
 */
package com.calrilor.host.logistic.communication.server.response.stock_intake;

import com.calrilor.host.logistic.communication.server.actions.stock_intake.PlentyClientAction_MakeItemIntake;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_MakeItemIntake extends PlentyClientCommunicationResponse<PlentyClientAction_MakeItemIntake>
{

  /**
   * The client gets no call from this response, and the process monitor is not notified.
   */
  @Override
  public void doExecute()
  {
    // nothing to do;
  }

}
