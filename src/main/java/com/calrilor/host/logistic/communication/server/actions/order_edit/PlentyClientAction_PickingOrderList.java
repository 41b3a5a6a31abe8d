/*
 * Processes the reply for the picking-order list. An error reply is logged and shown as a fixed
 * status text with no error code. Otherwise doProcess reports the action to the callback
 * controller, and execute in the base class also reports it after doProcess returns, on either
 * path.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_PickingOrderList extends PlentyActionBase 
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
    if(isExceptionFound())
    {
      LinkedHashMap<String, Object> exception = getException();
      logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+ " "+PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
      // The text is a literal, not looked up through PlentyText like the order-create messages.
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("Picklisten nicht geladen.");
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
