/*
 * Follows up the creation of a new item by searching for it, so that the new item enters the
 * intake process. From the reply's data array it copies ean, id and itemNo, as strings, into a new
 * map under the keys given by StockIntakePhpKeys. That map is passed to the stock intake
 * controller's searchItem. An exception reply is logged and shown, yet the data array is still
 * checked afterwards; a null or empty array only logs an error.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.keys.StockIntakePhpKeys;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_StockIntakeNewItem extends PlentyActionBase
{
	private static Logger logger = Logger.getLogger("CalriLor");

	private boolean isDone     = false;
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
					PlentyText.getString("responseStockIntakeNewItemItemCreationFailed"),
					ErrorCodes.STOCK_INTAKE_CREATE_NEW_ITEM_SERVER_EXCEPTION);
		}

		this.getDataList();
		final LinkedHashMap<String, Object> dataArray = this.getDataArray();

		// Search the newly created item to load it into the intake process
		if( null != dataArray && !dataArray.isEmpty() )
		{
			// A fresh map is built instead of forwarding dataArray, so only the three search
			// fields reach searchItem, each converted by parseToString.
			final LinkedHashMap<String, Object> json = new LinkedHashMap<String, Object>();
			
			json.put(StockIntakePhpKeys.ITEM_EAN.getKey(), PlentyLinkedHashMapHelper.parseToString(dataArray.get("ean")));
			json.put(StockIntakePhpKeys.ITEM_ID.getKey(), PlentyLinkedHashMapHelper.parseToString(dataArray.get("id")));
			json.put(StockIntakePhpKeys.ITEM_NUMBER.getKey(), PlentyLinkedHashMapHelper.parseToString(dataArray.get("itemNo")));
			
			// searchItem is called from inside doProcess, before this action sets isDone and
			// progress.
			PlentyLogisticStockIntakeController.getInstance().searchItem(json);
		}
		else
		{
			logger.error("missing response data (dataArray)");
		}

		this.isDone = true;
		this.progress = 100;

		return true;
	}
}
