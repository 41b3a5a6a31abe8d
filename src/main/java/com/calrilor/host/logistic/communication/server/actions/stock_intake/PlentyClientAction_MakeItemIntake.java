/*
 * Handles the server's reply to an item intake request. When the reply carries an exception, the
 * server's message and stack trace are logged and a fixed error code is shown through the status
 * controller singleton. doProcess then marks the action finished at progress 100 and returns true,
 * so getProgress and isProgressDone report completion only after doProcess has run.
 */
package com.calrilor.host.logistic.communication.server.actions.stock_intake;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyClientAction_MakeItemIntake extends PlentyActionBase
{

	private static Logger	logger	= Logger.getLogger("CalriLor");

	/**
	 * isDone and progress start at false and 0 and change only in doProcess, which sets them
	 * together.
	 */
	private boolean			isDone	= false;
	private int				progress	= 0;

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
			LinkedHashMap<String, Object> exception = this.getException();
			
			logger.error("SERVER ERROR: " +
					PlentyLinkedHashMapHelper.parseToString(exception.get("message")) + " " +
					PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
			
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					ErrorCodes.STOCK_INTAKE_MAKE_ITEM_INTAKE_SERVER_EXCEPTION);
		}

		this.isDone = true;
		this.progress = 100;
		
		return true;
	}
}
