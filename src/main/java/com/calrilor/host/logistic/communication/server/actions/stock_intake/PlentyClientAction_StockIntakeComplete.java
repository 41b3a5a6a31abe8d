/*
 * Handles the reply to completing a stock intake booking. On an exception reply it logs the code,
 * message and stack trace. It then shows the localized stock-module-inactive text when the code
 * equals ERR_PM_STOCK_NOT_ACTIVE, and otherwise a localized booking-failed text with its error
 * code. On success it passes the data list to the stock intake controller's printAfterIntake. The
 * action then ends at progress 100.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_StockIntakeComplete extends PlentyActionBase
{
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Holds the same value as the same-named constant of the reorder intake action but is declared
	 * separately, so changing one does not change the other; being public and non-final, it can be
	 * reassigned at runtime.
	 */
	public static int ERR_PM_STOCK_NOT_ACTIVE = 200;

	private boolean isDone = false;
	private int     progress = 0;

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
			final String message    = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
			final String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
			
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
						PlentyText.getString("responseStockIntakeCompleteBookingFailed"),
						ErrorCodes.STOCK_INTAKE_BOOKING_ITEMS_COMPLETE_SERVER_EXCEPTION);
			}
		}
		else
		{
			// Any exception from printing is caught, logged and turned into a localized
			// label-printing message, so a print failure still lets doProcess finish and return
			// true.
			try
			{
				final LinkedHashMap<String, Object> dataList = this.getDataList();
				
				PlentyLogisticStockIntakeController.getInstance().printAfterIntake(dataList);
			}
			catch(Exception e)
			{
				logger.error("",e);
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
						PlentyText.getString("responseStockIntakeCompletePrintingItemLabelFailed"));
			}
		}

		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
