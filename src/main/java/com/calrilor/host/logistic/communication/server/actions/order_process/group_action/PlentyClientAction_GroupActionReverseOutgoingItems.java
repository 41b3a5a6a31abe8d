/*
 * Reacts to the server's reply to reversing outgoing items for a group of orders, using the same
 * pattern as the booking action. When the base class reports an exception, doProcess logs its
 * code, message and stack trace at error level. It then shows either the stock-module text or the
 * reversing-failed text with ORDER_REVERSE_OUTGOING_ITEMS_SERVER_EXCEPTION. In all cases it
 * finishes with progress 100 and the done flag set, and returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.group_action;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

public class PlentyClientAction_GroupActionReverseOutgoingItems extends PlentyActionBase {
  
  // logger
  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * Has the same value as the constant in the booking action but is a separate, public, non-final
   * field, so changing one does not change the other.
   */
  public static int ERR_PM_STOCK_NOT_ACTIVE = 200;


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
      String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
      String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
      // May come back null, which the branch below routes to the generic reversing-failed message.
      Integer code = PlentyLinkedHashMapHelper.parseToInteger(getException().get("code"));
      logger.error("SERVER ERROR: " + code + ": " + message + " " + stackTrace);
      
      // The null test guards the unboxing in ==. For example, code 200 shows the stock-module
      // message without an error code, while any other code, such as 404, or null shows the
      // reversing-failed message with its error code.
      if(code != null && code == ERR_PM_STOCK_NOT_ACTIVE){
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("errorReverseOutgoingItemsStockModuleNotActive"));
      }
      else{
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseReverseOutgoingItemsReversingFailed"), ErrorCodes.ORDER_REVERSE_OUTGOING_ITEMS_SERVER_EXCEPTION);
      }
    }

    /**
     * Set status to done
     */
    isDone = true;
    progress = 100;

    return true;
  }

}
