/*
 * Accumulates a logical AND over update calls, with null meaning nothing has been recorded yet.
 */
package com.calrilor.host.logistic.core.logistic.model.filter;

public class ResultObject {
	
	// null is unknown
	private Boolean result = null;
	
	
	public ResultObject(){
		this(null);
	}
	
	public ResultObject(Boolean initialValue){
		result = initialValue;
	}
	
	
	public void update(boolean bool){
		if(result == null){
			result = bool;
		}
		
		// On the first update result becomes bool and ANDing it with itself keeps it; after that
		// one false stays false.
		result = result && bool;
	}


	public Boolean getResult() {
		return result;
	}
	
	public boolean getResultOrFalseOnNull(){
		if(result == null){
			return false;
		}
		
		return result;
	}
	
	public boolean getResultOrTrueOnNull(){
		if(result == null){
			return true;
		}
		
		return result;
	}

}
