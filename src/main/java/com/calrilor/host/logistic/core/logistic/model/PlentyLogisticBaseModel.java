package com.calrilor.host.logistic.core.logistic.model;

import java.util.LinkedHashMap;

/**
 * Base of the process step, action and subaction models: the error state of the element.
 */
public abstract class PlentyLogisticBaseModel {

	private boolean isErrorFound = false;

	private String errorMessage = "";

	public boolean getIsErrorFound() {
		return isErrorFound;
	}

	public void setIsErrorFound(boolean isErrorFound) {
		this.isErrorFound = isErrorFound;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return the model as a map for the JSON sent to the client
	 */
	public abstract LinkedHashMap<String, Object> toHashMapForJson();
}
