/*
 * Returns the last used login values to the GWT login form when the request asks for them, and
 * sets the session cookie on every call.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.login;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.client.config.UserLoginData;
import com.calrilor.host.client.main.CalriLorClient;

import java.util.LinkedHashMap;

public class ActionGetLastSelectedUserData implements GwtAction
{
	/**
	 * Request and response keys exchanged with the GWT side.
	 */
	private static String GET_LAST_LOGIN_DATA = "getLastLoginData";
	private static String LAST_SELECTED_USER  = "lastSelectedUser";
	private static String LAST_SELECTED_PASSWORD  = "lastSelectedPassword";
	private static String LAST_SELECTED_SYSTEM = "lastSelectedSystem";
	private static String LAST_SELECTED_LANGUAGE = "lastSelectedLanguage";
	private static String LAST_SELETED_TERRA = "lastSelectedTerra";

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();

        // Cast to Boolean and unboxed in the test below, so the request must carry this key as a
        // Boolean.
        Boolean getLastLoginData = (Boolean) json.get(GET_LAST_LOGIN_DATA);
        if (getLastLoginData)
        {
        	UserLoginData userLoginData = CalriLorClient.getInstance().getUserLoginData();
        	
        	String username = userLoginData.getLastSelectedUser();
        	String password = "";
        	String system = userLoginData.getLastSelectedSystem();
        	// The stored password is looked up by system and user only when a user name exists;
        	// otherwise an empty password is sent.
        	if (username.length() > 0)
        	{
        		password = userLoginData.getLastSelectedPassword(system, username);
        	}
        	
        	String language = userLoginData.getLastSelectedLanguage();
        	
        	response.addResponse(LAST_SELECTED_USER, username);
        	response.addResponse(LAST_SELECTED_PASSWORD, password);
        	response.addResponse(LAST_SELECTED_SYSTEM, system);
        	response.addResponse(LAST_SELECTED_LANGUAGE, language);
        	response.addResponse(LAST_SELETED_TERRA, userLoginData.isLastSelectedTerraLogin());
        	
            response.addSuccess(true);
        }

        // Runs whether or not login data was requested.
        CalriLorClient.getInstance().setPhpStormSessionCookie();
        
        return response;
    }
}
