/*
 * Handles the server's reply to a mail send. When the response carries an exception, it logs the
 * message and stack trace and shows the localized actionEmailNotSent status with its error code.
 * Nothing else is done on success, and execute in the base class reports the action to the
 * callback controller afterwards.
 */
package com.calrilor.host.logistic.communication.server.actions.basic;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_SendMail extends PlentyActionBase
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private boolean isDone = false;
  private int progress = 0;

  @Override
  public int getProgress()
  {
    // Reads 0 until doProcess runs, then 100.
    return progress;
  }

  @Override
  public boolean isGwtProgressUpdateRequired()
  {
    // Unlike the order actions, this action asks for progress updates.
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean isProgressDone()
  {
    return isDone;
  }

  @Override
  public boolean doProcess() throws InterruptedException
  {
    if(isExceptionFound())
    {
      LinkedHashMap<String, Object> exception = getException();
      logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+" "+PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionEmailNotSent"),ErrorCodes.ACTION_EMAIL_SENDING_FAILED_SERVER_EXCEPTION);
    }
    isDone = true;
    progress = 100;
    return true;
  }
}
