/*
 * Carries two flags, whether to run the next step automatically and whether this is the last step,
 * and getParams exposes them under the keys auto_run_next and is_last_step.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

/**
 * This class is to to sent a message to the client if a step should be ended.
 */
public class PlentyGwtCallClientStepFinished implements PlentyGwtCallBase {
	
	/**
	 * Both fields have no default, so getParams puts null for any value whose setter was not
	 * called.
	 */
	Integer autoRunNext;
	Boolean isLastStep;	

	private enum Attributes {
    	AUTO_RUN_NEXT("auto_run_next"),
    	IS_LAST_STEP("is_last_step");
    	
    	private String key;
    	 
    	Attributes(String key) {
    		this.key = key;    		
    	}

		public String getKey() {
			return this.key;
		}
    	
    }
	
	@Override
	public LinkedHashMap<String, Object> getParams() {
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		param.put(Attributes.AUTO_RUN_NEXT.getKey(), this.autoRunNext);
		param.put(Attributes.IS_LAST_STEP.getKey(), this.isLastStep);
		return param;
	}

	public void setAutoRunNext(Integer autoRunNext) {
		this.autoRunNext = autoRunNext;
	}
	
	public void setIsLastStep(Boolean isLastStep) {
		this.isLastStep = isLastStep;
	}

}
