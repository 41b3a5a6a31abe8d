/*
 * Carries stock intake detail data. getParams puts the maps given through the two setters under
 * the detail data-list and data-array keys, list first. Only references are stored, so changes the
 * caller makes to those maps later still show up in the parameters. An unset map goes out as a
 * null value.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;

import java.util.LinkedHashMap;

public class PlentyGwtCall_StockIntakeDetail implements PlentyGwtCallBase
{
	
	private LinkedHashMap<String,Object> dataList;
	private LinkedHashMap<String,Object> dataArray;
	
	@Override
	public LinkedHashMap<String, Object> getParams()
	{
	
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
		
		result.put(StockIntakeGwtKeys.PARAM_STOCK_INTAKE_DETAIL_DATA_LIST,dataList);
		result.put(StockIntakeGwtKeys.PARAM_STOCK_INTAKE_DETAIL_DATA_ARRAY,dataArray);
		
		return result;
	}
	
	public void setDataArray(LinkedHashMap<String, Object> dataArray) {
		this.dataArray=dataArray;
	}

	public void setDataList(LinkedHashMap<String, Object> dataList) {
		this.dataList=dataList;
	}
	
}
