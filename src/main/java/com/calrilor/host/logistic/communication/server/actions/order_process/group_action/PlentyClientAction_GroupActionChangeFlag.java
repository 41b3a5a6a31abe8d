/*
 * Reacts to the server's reply to a group flag change on orders. If the base class recorded an
 * exception, doProcess shows a localized status error with ORDER_CHANGE_FLAG_SERVER_EXCEPTION. It
 * then always marks itself done with progress 100 and returns true. The exception's contents are
 * neither read nor logged here.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.group_action;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

/**
 * Handles the flag values that are set to the orders.
 *
 */
public class PlentyClientAction_GroupActionChangeFlag extends PlentyActionBase {

 

  // attributes
  private boolean    isDone             = false;



  private int progress           = 0;


  @Override
  public int getProgress() {
    return progress;
  }

  @Override
  public boolean isGwtProgressUpdateRequired() {
    return true;
  }

  @Override
  public boolean isProgressDone() {
    return isDone;
  }

  /**
   * Process.
   * 
   * @throws InterruptedException
   * 
   * @see com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase#doProcess()
   */
  @Override
  public boolean doProcess() throws InterruptedException {
    /**
     * Error Handling
     */
    if (isExceptionFound()) {     
      // Only the text key and the error code are passed on; the message and stack trace from the
      // server are not shown or logged.
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("resonseChangeFlagChangingFlagFailed"), ErrorCodes.ORDER_CHANGE_FLAG_SERVER_EXCEPTION);
    }

    /**
     * Set status to done
     */
    isDone = true;
    progress = 100;

    return true;
  }

}
