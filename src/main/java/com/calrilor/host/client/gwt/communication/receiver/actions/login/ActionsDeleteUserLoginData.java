/*
 * Reads the "deleteLoginData" map and passes its system, user and deleteSystem values to
 * UserLoginData.removeUserFromSystemDataMap. It then clears the last selected user, language and
 * system, saves the configuration, and echoes the three values back with success. The request is
 * rejected only when both system and user are empty.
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
 * Removes the user login data from system data map
 */
public class ActionsDeleteUserLoginData implements GwtAction {


    private static String DELETE_LOGIN_DATA = "deleteLoginData";

    private static String SYSTEM = "system";

    private static String USER = "user";

    private static String DELETE_SYSTEM = "deleteSystem";

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {
        GwtResponse response = new GwtResponse();

        LinkedHashMap<String, Object> deleteLoginData = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(json.get(DELETE_LOGIN_DATA));
        // An absent or empty map returns a response with no success flag at all.
        if (deleteLoginData.size() > 0) {

            UserLoginData userLoginData = CalriLorClient.getInstance().getUserLoginData();
            String system = "";
            String user = "";
            // Stays 0 when the request has no deleteSystem entry and is passed unchanged to
            // removeUserFromSystemDataMap.
            int delSys = 0;
            for (Map.Entry<String, Object> entry : deleteLoginData.entrySet()) {
                if (entry.getKey().equals(SYSTEM)) {
                    system = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(USER)) {
                    user = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(DELETE_SYSTEM)) {
                    delSys = PlentyLinkedHashMapHelper.parseToInteger(entry.getValue());
                }
            }

            // Only both being empty is rejected, so a request naming just a system or just a user
            // still goes through.
            if (system.isEmpty() && user.isEmpty()) {
                response.addSuccess(false);
            } else {
                userLoginData.removeUserFromSystemDataMap(system, user, delSys);
                // The last selected terra-login flag is not cleared here, only user, language and
                // system.
                userLoginData.setLastSelectedUser("");
                userLoginData.setLastSelectedLanguage("");
                userLoginData.setLastSelectedSystem("");
                userLoginData.saveConfig();
                response.addResponse(SYSTEM, system);
                response.addResponse(USER, user);
                response.addResponse(DELETE_SYSTEM, delSys);
                response.addSuccess(true);
            }



        }
        return response;
    }


}
