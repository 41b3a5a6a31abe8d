/*
 * Stores the server's item detail reply in the stock intake controller singleton. On an exception
 * reply it logs the message and stack trace and shows a localized loading-failed text with its
 * error code, leaving the controller's detail data as it was. Otherwise the data array and data
 * list are both handed over unchanged. The action then ends at progress 100.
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

public class PlentyClientAction_StockIntakeDetail extends PlentyActionBase
{
	private static Logger	logger	= Logger.getLogger("CalriLor");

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
			final String message    = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
			final String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
	
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
	
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					PlentyText.getString("responseStockIntakeDetailLoadingItemDataFailed"),
					ErrorCodes.STOCK_INTAKE_LOADING_ITEM_DETAILS_SERVER_EXCEPTION);
		}
		else
		{
			final LinkedHashMap<String, Object> dataArray = this.getDataArray();
			final LinkedHashMap<String, Object> dataList = this.getDataList();

			// Both setters are called on success without a null check, so the controller receives
			// whatever getDataArray and getDataList return, including null.
			PlentyLogisticStockIntakeController.getInstance().setClientIntakeDetailDataArray(dataArray);
			PlentyLogisticStockIntakeController.getInstance().setClientIntakeDetailDataList(dataList);
		}

		this.isDone = true;
		this.progress = 100;

		return true;
	}
}
