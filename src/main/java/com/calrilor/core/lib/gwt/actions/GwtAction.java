package com.calrilor.core.lib.gwt.actions;

import com.calrilor.core.lib.gwt.response.GwtResponse;

import java.util.LinkedHashMap;

/**
 * Implementations are registered under a name in GwtActions and looked up by that name.
 */
public interface GwtAction
{
	/**
	 * Called when a request names this action.
	 * The data fields of the request are passed as the parameter data.
	 * 
	 * @param data
	 * @return the response for the request
	 */
	public GwtResponse execute(LinkedHashMap<String, Object> data);
}
