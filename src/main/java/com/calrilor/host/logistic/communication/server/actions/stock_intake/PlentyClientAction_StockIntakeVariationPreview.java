/*
 * Handles the server's reply to a variation preview load. When the reply carries an exception,
 * doProcess logs it and shows a status error message; otherwise it pulls a variation map out of
 * the reply data and hands it to the stock intake controller. Which key the map is read from
 * depends on whether the process controller reports a new item. Both branches then mark the action
 * done at progress 100, which the polling getters report.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Server action for loading the variation preview. <br>
 */
public class PlentyClientAction_StockIntakeVariationPreview extends PlentyActionBase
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
	public PlentyClientAction_StockIntakeVariationPreview()
	{
	}

	/**
	 * Reports 0 until doProcess has run and 100 afterwards, with no steps in between.
	 */
	@Override
	public int getProgress()
	{
		return progress;
	}
	
	/**
	 * Returning true asks for progress updates while this action runs.
	 */
	@Override
	public boolean isGwtProgressUpdateRequired()
	{
		return true;
	}

	/**
	 * Turns true in both the error and the success branch of doProcess.
	 */
	@Override
	public boolean isProgressDone()
	{
		return isDone;
	}

	/**
	 * Returns true even when the server reported an exception, so callers learn of a failure only
	 * through the status error message. If the "list" value is missing or is not a LinkedHashMap,
	 * the controller receives an empty map.
	 */
	@Override
	public boolean doProcess() throws InterruptedException
	{
		// Has exceptions
		if(isExceptionFound())
		{
			// Use helper to parse
			String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
			// The message and the stack trace are joined into one error log line.
			String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
			// Log information
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
			// Set error message for user
			PlentyLogisticProcessStatusController
							.getInstance()
							.showStatusErrorMessage(
											PlentyText.getString("responseStockIntakeVariationPreviewLoadingFailed"),
											ErrorCodes.STOCK_INTAKE_LOADING_VARIANTS_SERVER_EXCEPTION
										);
		}
		// No exception
		else
		{
			/* Get data */
			LinkedHashMap<String, Object> dataArray = this.getDataArray();
			// Init result map
			LinkedHashMap<String, Object> variationMap = new LinkedHashMap<String, Object>();
			// Is a new item
			if (PlentyLogisticProcessController.getInstance().isNewItem()) variationMap = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataArray.get("variationList"));
			else
			{
				// Default handling
				if (dataArray.containsKey("list"))
				{
					// Get
					Object o = dataArray.get("list");
					// Format
					if (o instanceof LinkedHashMap) variationMap = (LinkedHashMap<String, Object>) o;
				}
			}
			/* Set map */
			PlentyLogisticStockIntakeController.getInstance().setVariationPreview(variationMap);
		}
		// Set done
		this.isDone = true;
		// Update progress
		this.progress = 100;
		// Successful
		return true;
	}
}
