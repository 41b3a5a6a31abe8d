/*
 * Handles the server's reply to a request that attaches serial numbers to an order item. When the
 * reply carries an exception, it logs it and shows a localized status error whose text and error
 * code depend on the numeric exception code. Either way the action then reports itself complete at
 * 100 percent, so one doProcess call finishes it. Some messages name the item id of the element
 * the logistic process controller is currently iterating.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;

import org.apache.log4j.Logger;

public class PlentyClientAction_Serial2OrderItem extends PlentyActionBase
{
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * Both fields start as unfinished and change only at the end of doProcess; getProgress and
	 * isProgressDone report them.
	 */
	private boolean isDone = false;
	private int progress = 0;
	
	public PlentyClientAction_Serial2OrderItem()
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
		// Always true, so this action always asks for GWT progress updates.
		return true;
	}

	@Override
	public boolean isProgressDone()
	{
		return isDone;
	}

	@Override
	public boolean doProcess()
		throws InterruptedException
	{
		if(isExceptionFound())
		{
			String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
			String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
			Integer code = PlentyLinkedHashMapHelper.parseToInteger(getException().get("code"));
			// The server message is reused as the serial number text in the messages for codes 102
			// to 104.
			String serialNum = message;
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
			
			// Codes 101 to 104 pick specific texts and error codes, and any other code falls to
			// the generic branch; for example code 103 with message X shows the already-exists
			// text filled with X, while code 101 and the generic case fill in the current item id.
			if(code.equals(101))
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerial2OrderItemSerialNumbersNotAllowedForItem", getItemId()), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_SN_NOT_ALLOWED);
			}
			else if(code.equals(102))
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerial2OrderItemSerialNumberDoesNotExist", serialNum), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_SN_NOT_FOUND);
			}
			else if(code.equals(103))
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerial2OrderItemSerialNumberAlreadyExists", serialNum), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_SN_ALREADY_EXISTS);
			}
			else if(code.equals(104))
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerial2OrderItemSavingSerialNumbersFailed", serialNum), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_SN_NOT_SAVED);
			}
			else
			{
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerial2OrderItemGenericSavingError", getItemId()), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_GENERAL);
			}
		}
		
		// Reached whether or not an exception was handled, so a failed reply still completes the
		// action and returns true.
		isDone = true;
		progress = 100;
		return true;
	}
	
	/**
	 * Returns the item id of the current order-row iteration element, or 0 when there is no
	 * current element, it is not an order row, or its bean has no item id; a null current element
	 * is also logged as a warning.
	 */
	private Integer getItemId()
	{
		Integer itemId = null;
		ClientIterationElement currentIteration = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
		
		if(currentIteration == null)
		{
			logger.warn("current element was null");
		}

		if(currentIteration != null && currentIteration instanceof ClientIterationElement_OrderRow)
		{
			ClientIterationElementBean_OrderRow orderRowBean = (ClientIterationElementBean_OrderRow) currentIteration.getData();
			itemId = orderRowBean.getItemId();
		}

		if(itemId == null)
		{
			itemId = 0;
		}
		
		return itemId;
	}
}
