/*
 * Processes the reply to an order update. An error reply is logged with its message, code and
 * stack trace and shown as one fixed localized text, whatever the code. A successful reply is
 * reported to the callback controller from doProcess before the done flag is set, and execute also
 * reports the action after doProcess returns.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_OrderUpdate extends PlentyActionBase 
{
  private static Logger logger = Logger.getLogger("CalriLor");

  private boolean isDone = false;
  private int progress = 0;
  
  @Override
  public int getProgress()
  {
    return 0;
  }

  @Override
  public boolean isGwtProgressUpdateRequired()
  {
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean isProgressDone()
  {
    return isDone;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean doProcess() throws InterruptedException
  {
    if(isExceptionFound())
    {
      LinkedHashMap<String, Object> exception = getException();

      // Used only for the log line; string concatenation prints a null code as "null", so unlike
      // the switch in order create it cannot throw here.
      Integer code = PlentyLinkedHashMapHelper.parseToInteger(exception.get("code"));
      
      logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+ " (code: "+code +") " +PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
      
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionOrderReturnUpdateFailed"));
    }
    else
    {
      PlentyClientCallbackController.getInstance().onResponseAction(getCommunicationId(),this);
    }
      
    isDone = true;
    progress = 100;
    return true;
    
  }
  
  
}
