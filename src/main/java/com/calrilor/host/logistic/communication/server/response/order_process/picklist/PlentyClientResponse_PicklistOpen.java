/*
 * Response class for the picklist open action. Its doExecute is empty, so handling this response
 * has no visible effect.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.picklist;

import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistOpen;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_PicklistOpen extends PlentyClientCommunicationResponse<PlentyClientAction_PicklistOpen>
{

  /**
   * The override is empty, so no client call and no monitor notification come from this response.
   */
  @Override
  public void doExecute()
  {
  }

}
