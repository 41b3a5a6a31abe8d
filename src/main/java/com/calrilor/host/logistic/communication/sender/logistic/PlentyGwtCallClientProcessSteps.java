/*
 * Sends the list of process steps to the client, together with a validity flag taken from the
 * process controller.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyGwtCallClientProcessSteps implements PlentyGwtCallBase
{
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Stored exactly as given to setStepList, without copying. It is null until the setter is
	 * called.
	 */
	private LinkedList<LinkedHashMap<String,Object>> stepList;

	private enum Attributes
	{
		PARAM_STEP_LIST("step_list"),
		PARAM_IS_VALID("is_valid");
	
	
		private String key;
	
		private Attributes(String key)
		{
			this.key = key;
		}
	
		public String getKey()
		{
			return(this.key);
		}
	}

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		param.put(Attributes.PARAM_STEP_LIST.getKey(), stepList);
		// The flag is read from the PlentyLogisticProcessController singleton on every getParams
		// call. It therefore reflects the controller's state when the map is built, not when the
		// list was set.
		param.put(Attributes.PARAM_IS_VALID.getKey(), PlentyLogisticProcessController.getInstance().isValidStepList());
		
		return(param);
	}

	public void setStepList(LinkedList<LinkedHashMap<String, Object>> stepList)
	{
		this.stepList = stepList;
	}

}
