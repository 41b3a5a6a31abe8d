/*
 * Carries data for a stock intake new-variant call. getParams builds a new map holding the stored
 * data list and then the data array, under the new-variant keys. The setters store the caller's
 * maps by reference, so they should run before getParams; otherwise both entries are null.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;

import java.util.LinkedHashMap;

public class PlentyGwtCall_StockIntakeNewVariant implements PlentyGwtCallBase
{
	
	private LinkedHashMap<String,Object> dataList;
	private LinkedHashMap<String,Object> dataArray;
	
	@Override
	public LinkedHashMap<String, Object> getParams()
	{
	
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
		
		result.put(StockIntakeGwtKeys.PARAM_STOCK_INTAKE_NEW_VARIANT_DATA_LIST,dataList);
		result.put(StockIntakeGwtKeys.PARAM_STOCK_INTAKE_NEW_VARIANT_DATA_ARRAY,dataArray);
		
		return result;
	}
	
	public void setDataArray(LinkedHashMap<String, Object> dataArray) {
		this.dataArray=dataArray;
	}

	public void setDataList(LinkedHashMap<String, Object> dataList) {
		this.dataList=dataList;
	}
	
}
