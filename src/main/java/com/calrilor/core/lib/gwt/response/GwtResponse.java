package com.calrilor.core.lib.gwt.response;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * This is the class for the struct of the response. The response-data will be
 * written in this HashMap.
 */
public class GwtResponse implements Serializable
{
	private LinkedHashMap<String, Object> responseData = new LinkedHashMap<String, Object>();
	private boolean hasResponseData = false;

	private LinkedHashMap<String, Object> exceptions = new LinkedHashMap<String, Object>();
	private boolean hasException = false;
	private int exceptionCounter = 0;

	private LinkedHashMap<String, Object> response = new LinkedHashMap<String, Object>();

	/**
	 * Independent of the exception and data flags. It stays false unless addSuccess(true) is
	 * called.
	 */
	private boolean success = false;

	/**
	 * Adds a new exception for the output.
	 * 
	 * @param code
	 * @param trace
	 */
	public void addException(String code, String trace)
	{
		LinkedHashMap<String, Object> ex = new LinkedHashMap<String, Object>();
		ex.put("code", code);
		ex.put("trace", trace);

		// Keys are "0", "1", ... in insertion order, so exceptions serialise as a JSON object, not
		// an array.
		exceptions.put("" + exceptionCounter, ex);
		this.hasException = true;
		exceptionCounter++;
	}

	/**
	 * Adds a new field with data for the output.
	 * 
	 * @param dataField
	 * @param dataValue
	 */
	public void addResponse(String dataField, Object dataValue)
	{
		this.responseData.put(dataField, dataValue);
		this.hasResponseData = true;
	}

	/**
	 * Set the entire response-data for the output.
	 * 
	 * @param responseData
	 */
	public void setResponse(LinkedHashMap<String, Object> responseData)
	{
		// With null, the previous map is kept and toJSONString still writes it. Only the flag
		// changes.
		if (responseData != null)
		{
			// Stored by reference, so later addResponse calls write into the caller's map.
			this.responseData = responseData;
			this.hasResponseData = true;
		}
		else
		{
			this.hasResponseData = false;
		}
	}

	/**
	 * Set the success status for the output.
	 * 
	 * @param success
	 */
	public void addSuccess(boolean success)
	{
		this.success = success;
	}

	/**
	 * Returns true if the response has exceptions.
	 */
	public boolean hasExceptions()
	{
		return this.hasException;
	}

	/**
	 * Returns true if the response has data.
	 */
	public boolean hasResponseData()
	{
		return this.hasResponseData;
	}

	/**
	 * Returns the stored data as JSON-String
	 */
	public String toJSONString()
	{
		// Reuses one map, so repeated calls overwrite the same three keys. Output shape:
		// {"response":{...},"exceptions":{...},"success":false}.
		response.put("response", responseData);
		response.put("exceptions", exceptions);
		response.put("success", this.success);
		Gson gson = new Gson();
		return gson.toJson(response);
	}

}
