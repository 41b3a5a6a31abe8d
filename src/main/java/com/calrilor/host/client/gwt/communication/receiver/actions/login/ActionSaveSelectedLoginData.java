/*
 * Reads the "saveLoginData" map from the page and copies its values into instance fields. When a
 * system and a user are given, it stores the user's password for that system and records the last
 * selected system, user, language and terra flag in UserLoginData. The configuration is saved
 * whenever the map has entries, even if nothing was stored.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.login;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.client.config.UserLoginData;
import com.calrilor.host.client.main.CalriLorClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * remote communication action methods
 */
public class ActionSaveSelectedLoginData implements GwtAction {

    private static String SAVE_LOGIN_DATA = "saveLoginData";

    private static String SELECTED_USER = "selectedUser";

    private static String SELECTED_PASSWORD = "selectedPassword";

    private static String SELECTED_SYSTEM = "selectedSystem";

    private static String SELECTED_LANGUAGE = "selectedLanguage";

    private static String SELECTED_TERRA_LOGIN = "selectedTerraLogin";

    /**
     * These fields are not reset between calls on the same instance, so a key missing from a
     * request keeps the value from an earlier one.
     */
    private String system = "";
    private String user = "";
    private String password = "";
    private String lang = "";
    private boolean terra = false;

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {
        GwtResponse response = new GwtResponse();

        LinkedHashMap<String, Object> userDataMap = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(json.get(SAVE_LOGIN_DATA));
        // An absent or empty map leaves the configuration untouched and returns an empty response.
        if (!userDataMap.isEmpty()) {

            UserLoginData userLoginData = CalriLorClient.getInstance().getUserLoginData();
            for (Map.Entry<String, Object> entry : userDataMap.entrySet()) {
                if (entry.getKey().equals(SELECTED_USER)) {
                    user = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(SELECTED_PASSWORD)) {
                    password = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }

                if (entry.getKey().equals(SELECTED_SYSTEM)) {
                    system = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(SELECTED_LANGUAGE)) {
                    lang = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(SELECTED_TERRA_LOGIN)) {
                    terra = PlentyLinkedHashMapHelper.parseToBoolean(entry.getValue());
                }
            }

            // Needs a non-empty system and user; an empty password still passes. When this fails,
            // only the save below runs.
            if (!system.isEmpty() && !user.isEmpty() && password != null) {
                userLoginData.addUserToSystemDataMap(system, user, password);
                userLoginData.setLastSelectedSystem(system);
                userLoginData.setLastSelectedUser(user);
                userLoginData.setLastSelectedLanguage(lang);
                userLoginData.setLastSelectedTerraLogin(terra);
            }
            // Runs even when the condition above rejected the data, saving whatever UserLoginData
            // already holds.
            userLoginData.saveConfig();
        }
        return response;
    }

}
