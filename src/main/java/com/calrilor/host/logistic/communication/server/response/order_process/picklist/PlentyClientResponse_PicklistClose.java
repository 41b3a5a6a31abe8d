/*
 * Response class for the picklist close action. Its doExecute is empty, so receiving this response
 * triggers no client call and no process step.
 */
package com.calrilor.host.logistic.communication.server.response.order_process.picklist;

import com.calrilor.host.logistic.communication.server.actions.order_process.picklist.PlentyClientAction_PicklistClose;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;

public class PlentyClientResponse_PicklistClose extends PlentyClientCommunicationResponse<PlentyClientAction_PicklistClose>
{

  /**
   * The empty override sends nothing to the client and does not notify the process monitor.
   */
  @Override
  public void doExecute()
  {
  }

}
