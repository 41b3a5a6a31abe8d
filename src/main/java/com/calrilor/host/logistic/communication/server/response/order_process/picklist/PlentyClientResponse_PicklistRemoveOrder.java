/*
 * Response class for removing an order from a picklist. Its doExecute is empty, so the response
 * causes no further work.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.picklist;

import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistCreate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_PicklistRemoveOrder extends PlentyClientCommunicationResponse<PlentyClientAction_PicklistCreate>
{

  /**
   * The empty body sends nothing to the client and leaves the process monitor alone.
   */
  @Override
  public void doExecute()
  {
  }

}
