/*
 * Processes the reply to a logistic order search. An error reply is logged and shown with only the
 * logistic order-search error code. Otherwise doProcess itself reports the action to the callback
 * controller, and execute in the base class also reports it after doProcess returns, on both
 * paths.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_OrderSearchLogistic extends PlentyActionBase 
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
	
  @SuppressWarnings("unchecked")
  @Override
  public boolean doProcess() throws InterruptedException
  {
    if(isExceptionFound()){
      LinkedHashMap<String,Object> exception = getException();
      logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+ " " +PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
      // Unlike the plain order search, no text is passed here, only the error code.
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(ErrorCodes.PROCESS_ORDER_SEARCH_LOGISTIC_SERVER_EXCEPTION);
    }else{
      /*
       * execute callback to continue with next task
       */
      PlentyClientCallbackController.getInstance().onResponseAction(getCommunicationId(),this);
    }
    
    // The callback above runs before these flags are set, so isProgressDone still returns false
    // during that call.
    isDone = true;
    progress = 100;
    return true;
  }
}
