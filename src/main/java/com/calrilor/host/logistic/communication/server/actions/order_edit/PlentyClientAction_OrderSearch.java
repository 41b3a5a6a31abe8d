/*
 * Processes the reply to an order search. An error reply is logged and shown as a fixed status
 * text with the order-search error code. A successful reply hands both payload maps to the return
 * controller's onSearchResult. After that, execute in the base class reports the action to the
 * callback controller on either path.
 */
package com.calrilor.host.logistic.communication.server.actions.order_edit;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import org.apache.log4j.Logger;

public class PlentyClientAction_OrderSearch extends PlentyActionBase 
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

	@SuppressWarnings("unchecked")
	@Override
	public boolean isProgressDone() {
		return isDone;
	}

	@Override
	public boolean doProcess() throws InterruptedException 
  {
	  if(isExceptionFound())
    {
	    String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
	    String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
	    
      logger.error("SERVER ERROR: "+message+ " "+stackTrace);
      PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(	"Auftragsdaten nicht geladen.",ErrorCodes.PROCESS_ORDER_SEARCH_SERVER_EXCEPTION);
    }
    else
    {
      // Either map may still be the empty default if the response lacked the nested _dataArray or
      // _dataList entry.
      PlentyLogisticReturnController.getInstance().onSearchResult(getDataArray(), getDataList());
    }

    isDone = true;
		progress = 100;
		return true;
	}
}
