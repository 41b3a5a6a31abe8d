package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

/**
 * Does the caller on the client to send a status message which is shown in the status info area
 */
public class PlentyGwtCallClientStatusMessage implements PlentyGwtCallBase {
	
    /**
     * Neither field has a default, so a call sent before the setters run carries null under both
     * keys.
     */
    private String message;
    private Boolean isError;

    private enum Attributes {
    	PARAM_MESSAGE("message"),
        /**
         * This key is snake case, unlike most keys in this package, so renaming it to match them
         * changes what is sent.
         */
        PARAM_IS_ERROR("is_error");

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
        param.put(Attributes.PARAM_MESSAGE.getKey(), this.message);
        param.put(Attributes.PARAM_IS_ERROR.getKey(), this.isError);
        return param;

	}

    /**
     * Set the message which is shown in the status info area
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Define if it is an error
     */
    public void setIsError(Boolean isError) {
        this.isError = isError;
    }
}
