package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Server action for an item search with multiple results. <br>
 */
public class PlentyClientAction_StockIntakeSearchItem extends PlentyActionBase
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
	public PlentyClientAction_StockIntakeSearchItem()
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
		// Always true, so progress updates are requested for this action.
		return true;
	}

	@Override
	public boolean isProgressDone()
	{
		return isDone;
	}

	/**
	 * Always marks the action done at 100 and returns true, even when the server reported an
	 * exception; a failure reaches the user only through the status error message.
	 */
	@Override
	public boolean doProcess() throws InterruptedException
	{
		// Has exceptions
		if (isExceptionFound())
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
											PlentyText.getString("responseStockIntakeSearchItemLoadingItemDataFailed"),
											ErrorCodes.STOCK_INTAKE_SEARCH_ITEM_DETAILS_FOR_STOCK_SERVER_EXCEPTION
										);
		}
		// No exception
		else
		{
			// Get data
			LinkedHashMap<String, Object> dataArray = this.getDataArray();
			/* Check number of rows */
			int numRows = PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("numRows"));
			// Set size of data
			PlentyLogisticStockIntakeController.getInstance().setItemSearchClientResultListDataSize(numRows);
			/* Get result list */
			LinkedHashMap<String, Object> dataList = this.getDataList();
			/* Add all information given to the controller */
			PlentyLogisticStockIntakeController.getInstance().setItemSearchClientResultListData(dataList);
		}
		// Set done
		this.isDone = true;
		// Update progress
		this.progress = 100;
		// Successful
		return true;
	}
}
