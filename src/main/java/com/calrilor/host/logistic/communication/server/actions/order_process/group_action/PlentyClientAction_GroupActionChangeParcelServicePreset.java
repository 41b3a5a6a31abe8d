/*
 * Reacts to the server's reply to a group change of parcel service preset. When the base class
 * reports an exception, doProcess shows a localized status error tagged
 * ORDER_CHANGE_PARCEL_SERVICE_PRESET_SERVER_EXCEPTION. It then reads the message and stack trace
 * and logs them at debug level. In every case it sets progress to 100, marks itself done and
 * returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.group_action;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

/**
 * Handles the parcel service preset that are set to the orders.
 * 
 *
 */
public class PlentyClientAction_GroupActionChangeParcelServicePreset extends PlentyActionBase {

  // logger
  private static Logger logger = Logger.getLogger("CalriLor");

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
      // The same message and error code are used for any failure; no exception code picks a
      // different text.
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseChangeParcelServicePresetFailed"), ErrorCodes.ORDER_CHANGE_PARCEL_SERVICE_PRESET_SERVER_EXCEPTION);
      String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
      String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));

      // Debug level only, so these details are hidden wherever the logger filters below info.
      logger.debug("SERVER ERROR: " + message + " " + stackTrace);
     
    }    

    /**
     * Set status to done
     */
    isDone = true;
    progress = 100;

    return true;
  }

}
