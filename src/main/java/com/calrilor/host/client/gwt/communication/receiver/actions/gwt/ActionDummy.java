/*
 * Reads the id entry of a request, logs it as an integer and returns an empty response.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.gwt;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionDummy implements GwtAction
{
	private static Logger logger = Logger.getLogger("CalriLor");
	
	public static String dummyKey = "id";
	
	@Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
	{
		GwtResponse response = new GwtResponse();
		
		// A missing id becomes the string "null", which Integer.valueOf rejects with a
		// NumberFormatException.
		Integer id = Integer.valueOf(String.valueOf(json.get(dummyKey)));
		logger.debug("id : "+id);
		
		return response;
	}
}
