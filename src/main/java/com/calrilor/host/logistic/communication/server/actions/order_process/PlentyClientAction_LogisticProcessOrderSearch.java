/*
 * Processes the server's reply to an order search by process. On an exception it logs the error
 * and shows a status message. Otherwise it stores the picklist id from the data array in the box
 * controller, then passes both the data array and the data list to the process controller's
 * initOrderDataIterator. doProcess always marks the action done.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_LogisticProcessOrderSearch extends PlentyActionBase {

	/**
	 * Log4j
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Vars
	 */
	private int currentProgress = 0;
	private boolean isDone = false;
	
	@Override
	public int getProgress() {
		return this.currentProgress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired() {
		// Requests progress updates, although getProgress always returns 0 here and only
		// isProgressDone changes.
		return true;
	}

	@Override
	public boolean isProgressDone() {
		return this.isDone;
	}

	@Override
	public boolean doProcess() throws InterruptedException {
		if (this.isExceptionFound()) {
			LinkedHashMap<String, Object> exception = this.getException();
			logger.error("SERVER ERROR: "+PlentyLinkedHashMapHelper.parseToString(exception.get("message"))+" "+PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(ErrorCodes.PROCESS_ORDER_SEARCH_BY_PROCESS_SERVER_EXCEPTION);
		} else {
			// get response params in array
			LinkedHashMap<String, Object> dataArray = this.getDataArray();
			LinkedHashMap<String, Object> dataList = this.getDataList();
			
			// The picklist id is stored before the iterator is set up, so code run by
			// initOrderDataIterator already finds the new id in the box controller.
			Integer picklistId = PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("picklistId"));
			PlentyLogisticBoxController.getInstance().setPicklistId(picklistId);
			
			// init order data iterator
			PlentyLogisticProcessController.getInstance().initOrderDataIterator(dataArray, dataList);
		}
		
		this.isDone = true;
		return true;
	}
}
