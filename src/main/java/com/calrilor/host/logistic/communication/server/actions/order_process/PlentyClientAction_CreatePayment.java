/*
 * Handles the server's reply to a payment-creation request. When the reply carries an exception,
 * its numeric code picks one of four localized status errors; otherwise nothing is shown. On both
 * paths doProcess marks the action finished with progress 100, which the two progress getters then
 * report.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

public class PlentyClientAction_CreatePayment extends PlentyActionBase {

	private static Logger logger = Logger.getLogger("CalriLor");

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
			Integer code = PlentyLinkedHashMapHelper.parseToInteger(this.getException().get("code"));
			
			logger.debug("SERVER ERROR: " + message + " " + stackTrace);
			
			// Codes 6, 7 and 8 mean an invalid payment method, invalid order ids and a payment
			// that already exists; any other code gets the generic message and error code.
			if (code.equals(6)) {
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionCreatePaymentErrorInvalidPaymentMethod"), ErrorCodes.CREATE_PAYMENT_SERVER_EXCEPTION_INVALID_MOP);
			} else if (code.equals(7)) {
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionCreatePaymentErrorInvalidOrderIds"), ErrorCodes.CREATE_PAYMENT_SERVER_EXCEPTION_INVALID_ORDER_IDS);
			} else if (code.equals(8)) {
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionCreatePaymentErrorAlreadyExists"), ErrorCodes.CREATE_PAYMENT_SERVER_EXCEPTION_DOUBLE_PAYMENTS);
			} else {
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("actionCreatePaymentGenericError"), ErrorCodes.CREATE_PAYMENT_SERVER_EXCEPTION);
			}
		}
		
		// Set whether or not an exception came back, so isProgressDone turns true and getProgress
		// reports 100 after the first doProcess call.
		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
