/*
 * Handles the reply for a picking order by reporting the action to the callback controller without
 * checking the response for an exception; execute in the base class also reports it after
 * doProcess returns.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import org.apache.log4j.Logger;

public class PlentyClientAction_PickingOrder  extends PlentyActionBase 
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private boolean isDone = false;
  private int progress = 0;

  @Override
  public int getProgress() {
    return 0;
  }

  @Override
  public boolean isGwtProgressUpdateRequired() {
    return false;
  }

  @Override
  public boolean isProgressDone() {
    return isDone;
  }

  @Override
  public boolean doProcess() throws InterruptedException 
  {
    /*
     * execute callback to continue with next task
     */
    PlentyClientCallbackController.getInstance().onResponseAction(getCommunicationId(),this);
    
    // Set only after the callback above has returned.
    isDone = true;
    progress = 100;
    return true;
  }
}
