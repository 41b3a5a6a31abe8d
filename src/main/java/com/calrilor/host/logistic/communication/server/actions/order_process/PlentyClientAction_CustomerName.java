/*
 * Handles the server's reply to a customer-name request. On a server exception it logs the message
 * and stack trace at debug level and shows a fixed localized error. Otherwise it hands this
 * action, with its communication id, to the client callback controller's onResponseAction. Either
 * way doProcess ends by setting progress to 100 and the done flag.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PlentyClientAction_CustomerName extends PlentyActionBase {

	private static Logger logger = LogManager.getLogger("CalriLor");
	
	/**
	 * Vars
	 */
	private boolean isDone = false;
	private int progress = 0;
	
	@Override
	public int getProgress() {
		return this.progress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired() {
		return true;
	}

	@Override
	public boolean isProgressDone() {
		return this.isDone;
	}
	
	@Override
	public boolean doProcess() throws InterruptedException {
		
		if (this.isExceptionFound()) {
			String message = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
			String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
			
			logger.debug("SERVER ERROR: " + message + " " + stackTrace);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseCustomerNameLoadingCustomerNameFailed"), ErrorCodes.DIALOG_CUSTOMER_NAME_SERVER_EXCEPTION);
		} else {
			// Only the success path calls onResponseAction; after a server exception the callback
			// controller receives nothing from this action.
			PlentyClientCallbackController.getInstance().onResponseAction(this.getCommunicationId(), this);
		}
		
		// Reached on both paths, so completion is reported even after an error.
		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
