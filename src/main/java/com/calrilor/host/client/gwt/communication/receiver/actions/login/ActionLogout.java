/*
 * Handles a logout request from the page. When "logout" is true, it marks the GUI as not ready,
 * asks the logistic process to cancel, invalidates the document download session, and clears the
 * current system URL and plentyId. An optional reason "1" to "6" then points the browser at the
 * login URL with the matching logoutSuccess code. Every request gets an empty response, whatever
 * it contains.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.login;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.JSONObject;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.client.main.config.PlentyClientWindowSettings_Calrilor;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionLogout implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        // Logs the whole request map as JSON.
        logger.info("isGuiReady : " + JSONObject.toJSONString(json));

        if (json.containsKey("logout")) {
            // equals(true) compares with a boxed Boolean, so only a Boolean true matches; the
            // string "true" does not.
            if (json.get("logout").equals(true)) {
                PlentyClientBase.getInstance().setGwtReady(false);
                PlentyLogisticProcessController.getInstance().setCancelProcessRequested(true);
                DocumentDownloadManager.getInstance().invalidateSession();
                CalriLorClient.getInstance().setCurrentSystemURL("");
                PlentyClientMainCore.getInstance().plentyId = "";

                if (json.containsKey("reason")) {
                    // The cast expects a String, so a non-string reason throws ClassCastException.
                    String reason = (String) json.get("reason");
                    // Example: reason "3" loads the login URL with "?logoutSuccess=3". Any reason
                    // outside "1" to "6" leaves the browser where it is, although the session
                    // state has already been cleared above.
                    if (reason.equals("1")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=1");
                    }
                    if (reason.equals("2")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=2");
                    }
                    if (reason.equals("3")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=3");
                    }
                    if (reason.equals("4")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=4");
                    }
                    if (reason.equals("5")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=5");
                    }
                    if (reason.equals("6")) {
                        CalriLorClient.getInstance().getBrowser()
                                .setWebshopUrlToBrowser(PlentyClientWindowSettings_Calrilor.getInstance().getLoginUrl() + "?logoutSuccess=6");
                    }
                }
            }
        }
        return new GwtResponse();
    }
}
