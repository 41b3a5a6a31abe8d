/*
 * Stores the server's reply to creating a new variant in the stock intake controller singleton. An
 * exception reply is logged with its message and stack trace and shown as a localized
 * creation-failed text with its error code, leaving the controller's variant data untouched.
 * Otherwise the data array and data list are each passed to their own setter. The action then
 * reports itself finished at progress 100.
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

public class PlentyClientAction_StockIntakeNewVariant extends PlentyActionBase
{
	private static Logger logger = Logger.getLogger("CalriLor");

	private boolean isDone   = false;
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
			
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
			
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					PlentyText.getString("responseStockIntakeNewVariantCreationFailed"),
					ErrorCodes.STOCK_INTAKE_CREATE_NEW_VARIANT_SERVER_EXCEPTION);
		}
		else
		{
			// The data array is handed over before the data list is read, and neither is checked
			// for null or emptiness first.
			final LinkedHashMap<String, Object> dataArray = this.getDataArray();
			
			PlentyLogisticStockIntakeController.getInstance().setClientIntakeNewVariantDataArray(dataArray);
			
			final LinkedHashMap<String, Object> dataList = this.getDataList();
			
			PlentyLogisticStockIntakeController.getInstance().setClientIntakeNewVariantDataList(dataList);
		}

		this.isDone = true;
		this.progress = 100;

		return true;
	}
}
