/*
 * Handles the server's reply for customer notes, and only its error path does anything here. A
 * server exception is logged at debug level and shown as a status error with the customer-notes
 * error code. A successful reply is not read in this class. Either way the action ends done with
 * progress 100.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PlentyClientAction_CustomerNoteList extends PlentyActionBase {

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
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseCustomerNameLoadingCustomerNameFailed"), ErrorCodes.DIALOG_CUSTOMER_NOTES_SERVER_EXCEPTION);
		}
		
		// Set unconditionally, so polling through isProgressDone ends after one doProcess call,
		// whatever the reply held.
		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
