/*
 * Sends every stored system entry to GWT when the request sets getSystemData to true.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.login;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.client.config.UserLoginData;
import com.calrilor.host.client.main.CalriLorClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionGetSystemData implements GwtAction
{	
	private static String GET_SYSTEM_DATA = "getSystemData";

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        
        // Cast to Boolean and unboxed, so the request must include this key.
        Boolean getSystemData = (Boolean) json.get(GET_SYSTEM_DATA);
        if (getSystemData)
        {
        	UserLoginData userLoginData = CalriLorClient.getInstance().getUserLoginData();
        	
        	// Each system key becomes a response key holding its string map; success is still
        	// added when the map has no entries.
        	for(Map.Entry<String, HashMap<String, String>> systemDataEntry: userLoginData.getSystemDataMap().entrySet())
        	{
        		response.addResponse(systemDataEntry.getKey(), systemDataEntry.getValue());
        	}

            response.addSuccess(true);
        }
        return response;
    }
}
