package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

/**
 * Server action for variant details list update after variant attribute creation. <br>
 */
public class PlentyClientAction_StockIntakeVariantDetailsList extends PlentyActionBase
{
	/* Logger */
	private static Logger logger = Logger.getLogger("CalriLor");
	/* Status holder */
	private boolean isDone = false;
	/* Helper variable */
	private int progress = 0;

	/**
	 * Constructor
	 */
	public PlentyClientAction_StockIntakeVariantDetailsList()
	{
	}

	@Override
	public int getProgress()
	{
		return progress;
	}
	
	@Override
	public boolean isGwtProgressUpdateRequired()
	{
		return true;
	}

	@Override
	public boolean isProgressDone()
	{
		return isDone;
	}

	/**
	 * Only the failure path does any work. On success nothing from the response is read; the
	 * action just marks itself done at 100 and returns true.
	 */
	@Override
	public boolean doProcess() throws InterruptedException
	{
		// Has exceptions
		if(isExceptionFound())
		{
			// Use helper to parse
			String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
			// Message and stack trace are parsed separately and joined into one error log line.
			String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
			// Log information
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
			// Set error message for user
			PlentyLogisticProcessStatusController
							.getInstance()
							.showStatusErrorMessage(
											PlentyText.getString("responseStockIntakeVariantDetailsListCreationFailed"),
											ErrorCodes.STOCK_INTAKE_CREATE_NEW_VARIANT_ATTRIBUTE_WRITE_SERVER_EXCEPTION
										);
		}
		// Set done
		this.isDone = true;
		// Update progress
		this.progress = 100;
		// Successful
		return true;
	}
}
