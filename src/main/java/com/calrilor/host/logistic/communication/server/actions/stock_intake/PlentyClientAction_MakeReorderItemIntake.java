/*
 * Handles the server's reply to a reorder item intake request. On an exception reply it reads the
 * message, stack trace and numeric code from the exception map and logs them together. It then
 * picks the user-facing error: a localized text when the code equals ERR_PM_STOCK_NOT_ACTIVE,
 * otherwise a generic error code. The action then reports itself finished at progress 100.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

public class PlentyClientAction_MakeReorderItemIntake extends PlentyActionBase
{
	private static Logger	logger	= Logger.getLogger("CalriLor");

	/**
	 * Public, static and not final, so any code can change the value that doProcess compares
	 * against; with the value as declared, an exception code of 200 selects the localized message.
	 */
	public static int ERR_PM_STOCK_NOT_ACTIVE = 200;

	private boolean isDone = false;
	private int progress = 0;

	@Override
	public int getProgress()
	{
		return this.progress;
	}

	@Override
	public boolean isGwtProgressUpdateRequired()
	{
		return true;
	}

	@Override
	public boolean isProgressDone()
	{
		return this.isDone;
	}

	@Override
	public boolean doProcess() throws InterruptedException
	{
		if ( this.isExceptionFound() )
		{
			this.getException();
			final String message = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
			final String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));

			// The helper's result is an Integer that may be null when no usable code is present;
			// the null check below keeps that case on the generic branch instead of unboxing it.
			final Integer code = PlentyLinkedHashMapHelper.parseToInteger(this.getException().get("code"));
			
			logger.error("SERVER ERROR: " + code + ": " + message + " " + stackTrace);

			if( code != null && code.intValue() == ERR_PM_STOCK_NOT_ACTIVE )
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					PlentyText.getString("errorStockItakeStockModuleNotActive"));
			}
			else
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
						ErrorCodes.STOCK_INTAKE_MAKE_REORDER_ITEM_INTAKE_SERVER_EXCEPTION);
			}
		}

		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
