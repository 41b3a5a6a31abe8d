/*
 * Handles the server's reply that lists serial numbers. Each entry under the SerialNumber key of
 * the reply's data list becomes a SerialNumberBean that is registered with the serial number
 * controller. A server exception is logged and shown as a loading error naming the current order
 * row's item id, but parsing still runs afterwards. The action always ends at 100 percent and
 * returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticSerialNumberController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.SerialNumberBean;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_OrderRow;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientAction_SerialNumberList extends PlentyActionBase
{
	private static Logger logger = Logger.getLogger("CalriLor");

	private boolean isDone = false;
	private int progress = 0;
	
	public PlentyClientAction_SerialNumberList()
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

	@Override
	public boolean doProcess()
		throws InterruptedException
	{
		// There is no return inside this branch: after reporting the error the method still goes
		// on to read the data list below.
		if(isExceptionFound())
		{
			String message = PlentyLinkedHashMapHelper.parseToString(getException().get("message"));
			String stackTrace = PlentyLinkedHashMapHelper.parseToString(getException().get("stackTrace"));
			logger.error("SERVER ERROR: " + message + " " + stackTrace);
			
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSerialNumberListLoadingSerialNumbersFailed", getItemId()), ErrorCodes.REGISTER_SERIAL_NUMBER_SERVER_EXCEPTION_SN_NOT_LOADED);
		}

		LinkedHashMap<String, Object> data = getDataList();
			
		// Unchecked cast, so the value must be a LinkedList of maps; when the key is absent the
		// value is null, the loop is skipped and no serial numbers are added.
		LinkedList<LinkedHashMap<String, Object>> serialNumberList = (LinkedList<LinkedHashMap<String, Object>>) data.get("SerialNumber");
		
		if(serialNumberList != null)
		{
			for(LinkedHashMap<String, Object> serialNumber : serialNumberList)
			{
				// Each entry holds its fields in a nested _dataArray map; id, orderId, itemId and
				// rowId are parsed as integers, serialKey and inserted as strings.
				LinkedHashMap<String, Object> dataArray = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(serialNumber.get("_dataArray"));
				SerialNumberBean serialNumberBean = new SerialNumberBean();
				serialNumberBean.setId(PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("id")));
				serialNumberBean.setOrderId(PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("orderId")));
				serialNumberBean.setItemId(PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("itemId")));
				serialNumberBean.setRowId(PlentyLinkedHashMapHelper.parseToInteger(dataArray.get("rowId")));
				serialNumberBean.setSerialKey(PlentyLinkedHashMapHelper.parseToString(dataArray.get("serialKey")));
				serialNumberBean.setInserted(PlentyLinkedHashMapHelper.parseToString(dataArray.get("inserted")));
				// One bean is added per entry, in the order the server sent them.
				PlentyLogisticSerialNumberController.getInstance().addSerialNumber(serialNumberBean);
			}
		}
		
		// Marks completion so that isProgressDone is true and getProgress reports 100 once
		// doProcess returns.
		isDone = true;
		progress = 100;
		return true;
	}
	
	/**
	 * Same lookup as in the serial-to-order-item action: it returns the order-row item id of the
	 * current iteration element, defaulting to 0 when the element is null, is not an order row, or
	 * has no item id.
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
