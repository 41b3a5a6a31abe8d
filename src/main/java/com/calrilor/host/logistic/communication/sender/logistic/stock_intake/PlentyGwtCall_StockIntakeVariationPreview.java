/*
 * Wraps one variation map as the single parameter of a stock intake variation preview call. Its
 * key is chosen from the process controller's state when getParams runs, not when the map is set.
 */
package com.calrilor.host.logistic.communication.sender.logistic.stock_intake;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;

public class PlentyGwtCall_StockIntakeVariationPreview implements PlentyGwtCallBase
{	
	private LinkedHashMap<String,Object> variationMap;
	
	@Override
	public LinkedHashMap<String, Object> getParams()
	{
	
		LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
		
		// The controller is asked on every getParams call. For a new item the map goes under
		// variationList, otherwise under variantList, so the same object can send different keys
		// over time.
		if(PlentyLogisticProcessController.getInstance().isNewItem())
			result.put(StockIntakeGwtKeys.PARAM_VARIATION_LIST,variationMap);
		else
			result.put(StockIntakeGwtKeys.PARAM_VARIANT_LIST,variationMap);
		
		return result;
	}
	
	public void setVariationMap(LinkedHashMap<String, Object> variationMap) {
		this.variationMap=variationMap;
	}
}
