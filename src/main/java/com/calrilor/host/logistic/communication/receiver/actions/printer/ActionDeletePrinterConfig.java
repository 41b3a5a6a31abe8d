/*
 * Removes the printer configuration whose id arrives under delete_config_id. The outcome is
 * reported both as the success flag and under delete_success in the response map. Any exception is
 * logged, and the response is returned without a success flag or data.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.printer.config.printer.JSONPrinterConfig;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * <p>Die Action entfernt die Drucker-Konfiguration, deren ID in der Json mitgegeben wurde</p>
 *
 *
 */
public class ActionDeletePrinterConfig implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");

    public static String delete_success_key="delete_success";

    /**
     * @{inheritDoc}
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();
        try {
            // String.valueOf turns a missing key into the text "null", so the removal still runs
            // with that id.
            String id = String.valueOf(json.get("delete_config_id"));
            boolean success = JSONPrinterConfig.getInstance().removePrinterConfig(id);


            LinkedHashMap<String, Object> jsonResponse = new LinkedHashMap<String, Object>();
            jsonResponse.put(delete_success_key, success);

            response.setResponse(jsonResponse);
            response.addSuccess(success);
        } catch (Exception e) {
            logger.error("", e);
        }

        return response;
    }
}
