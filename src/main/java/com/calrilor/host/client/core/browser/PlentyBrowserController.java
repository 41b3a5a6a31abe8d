/*
 * Bridges calls from the GWT page into Java. sendGWTActionToJava splits the action name off the
 * action string and parses the JSON parameter text into a map. It then hands both to
 * executeGwtAction, which looks the name up in the GwtActions registry and returns the action's
 * response as JSON text. The failure paths log and return "{}" rather than throwing.
 * saveWindowParams is a separate entry point that writes the window geometry into the browser
 * config and also re-saves the login config; getInstance lazily creates the one shared instance.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.actions.GwtActions;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;
import com.calrilor.host.client.config.adapter.BrowserConfigAdapter;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.main.CalriLorClient;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class PlentyBrowserController
{
    /**
     * Created on the first getInstance call; getInstance does no locking.
     */
    public static PlentyBrowserController INSTANCE = null;

    private static Logger logger = Logger.getLogger("CalriLor");

    public static PlentyBrowserController getInstance()
    {
        if(PlentyBrowserController.INSTANCE == null)
            PlentyBrowserController.INSTANCE = new PlentyBrowserController();

        return PlentyBrowserController.INSTANCE;
    }

    /**
     * Expects gwtAction as name:rest and gwtActionJsonParam as JSON object text. Returns the
     * action's JSON response, or "{}" when either input is too short or cannot be parsed, or when
     * no action runs.
     */
    public String sendGWTActionToJava(String gwtAction, String gwtActionJsonParam)
    {
        // Actual return value
        String result = "{}";

        // Convenience definitions
        JSONParser parser = new JSONParser();
        String gwtName = "";
        LinkedHashMap<String, Object> json = null;

        // A single-character action string is treated as missing.
        if(gwtAction.length() > 1)
        {
            // Extract name
            try
            {
                // Only the text before the first colon becomes the registry key, e.g.
                // "saveLogin:42" gives "saveLogin"; a string without a colon is used whole.
                String[] tmp = gwtAction.split("[:]");
                if(tmp.length > 0)
                    gwtName = tmp[0];
                else
                    PlentyBrowserController.logger.error("gwtAction WRONG : " + gwtAction);
            }
            catch(Exception e)
            {
                PlentyBrowserController.logger.error("", e);
                PlentyBrowserController.logger.error("gwtAction : " + e.getMessage());
                return result;
            }

            // And json params
            if(gwtActionJsonParam.length() >= 2)
            {
                try
                {
                    String cleanForLoggingJsonParams = gwtActionJsonParam;
                    // Masking applies only when the full action string equals one of these two
                    // action names, and only to the logged copy; the unmasked text is what gets
                    // parsed. Example: "selectedPassword": "abc" is logged as "selectedPassword":
                    // "******".
                    if(gwtAction.equals(CalriLorClient.GwtShippingActions.GET_URL.getActionName()) || gwtAction.equals(CalriLorClient.GwtShippingActions.SAVE_SELECTED_LOGIN_DATA.getActionName()))
                        cleanForLoggingJsonParams = gwtActionJsonParam.replaceAll("\\\"selectedPassword\":\\s*\".*?\"", "\"selectedPassword\": \"******\"");

                    PlentyBrowserController.logger.debug("json: " + gwtAction + cleanForLoggingJsonParams);

                    // A parse result that is not a LinkedHashMap fails this cast inside the try,
                    // so it ends in the catch and returns "{}".
                    json = (LinkedHashMap<String, Object>)parser.parse(gwtActionJsonParam, new ListContainer());
                }
                catch(Exception e)
                {
                    PlentyBrowserController.logger.error("", e);
                    PlentyBrowserController.logger.error("gwtActionJsonParam missing ");

                    return result;
                }

                // Execute gwt action
                result = executeGwtAction(gwtName, json, result);
            }
            else
            {
                // Reached for parameter text shorter than the smallest object, "{}", such as an
                // empty string.
                PlentyBrowserController.logger.error("gwtActionJsonParam missing (length<2)");
            }
        }
        else
        {
            PlentyBrowserController.logger.error("gwtAction missing");
        }

        return result;
    }

    /**
     * The result argument is the fallback returned when the name is not registered or the action
     * throws; sendGWTActionToJava passes "{}". json must not be null, because its keys are logged
     * before the try.
     */
    public String executeGwtAction(String gwtName, LinkedHashMap<String, Object> json, String result)
    {
        PlentyBrowserController.logger.info("executeGwtAction (" + gwtName + "): " + json.keySet());
        try
        {
            if(GwtActions.getInstance().contains(gwtName))
            {
                GwtAction action = GwtActions.getInstance().getActionByName(gwtName);

                // The action receives the whole parsed parameter map and produces the response
                // serialized below.
                GwtResponse response = action.execute(json);

                return response.toJSONString();
            }
            else
            {
                PlentyBrowserController.logger.error("GwtAction not found: " + gwtName);
            }
        }
        catch(Exception e)
        {
            logger.error("", e);
        }

        return result;
    }

    /**
     * Returns true once both configs are saved and false if any step throws. If only the login
     * config save fails, the browser config has already been written, yet false is returned.
     */
    public boolean saveWindowParams(int width, int height, int x, int y, boolean fullscreen)
    {
        try
        {
            BrowserConfigAdapter bca = new BrowserConfigAdapter();
            // Loading first keeps the other stored browser settings, because only size, location
            // and fullscreen are overwritten before saving.
            bca.loadConfig();
            bca.setSize(width, height);
            bca.setLocation(x, y);
            bca.setFullscreen(fullscreen);
            bca.saveConfig();
            LoginConfigAdapter.getInstance().saveConfig();

            PlentyBrowserController.logger.debug("Saved following params:");
            PlentyBrowserController.logger.debug("LocationX : " + x);
            PlentyBrowserController.logger.debug("LocationY : " + y);
            PlentyBrowserController.logger.debug("SizeX : " + width);
            PlentyBrowserController.logger.debug("SizeY : " + height);
            PlentyBrowserController.logger.debug("Fullscreen : " + fullscreen);
            PlentyBrowserController.logger.debug("saveWindowParams: Saved window params");

            return true;
        }
        catch(Exception e)
        {
            PlentyBrowserController.logger.error("Error saveWindowParams: " + e.toString());
        }

        return false;
    }
}
