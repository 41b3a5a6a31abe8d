/*
 * Returns the printer configuration whose id is sent under read_config_id as the response map. A
 * missing key or any exception from the lookup yields success false and no data.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.printer.config.printer.JSONPrinterConfig;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * <p>Die Action liest die Drucker-Konfiguration, deren ID in der Json mitgegeben wurde</p>
 *
 *
 */
public class ActionReadPrinterConfig implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");
    /**
     * @{inheritDoc}
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Logs only the keys received, not their values.
        logger.info(json.keySet());

        if(json.containsKey("read_config_id")) {
            logger.info("read_config_id");

            try {

                // Concatenating with an empty string turns a numeric id such as 3 into "3" before
                // the lookup.
                response.setResponse(JSONPrinterConfig.getInstance().getPrinterConfigById(""+json.get("read_config_id")));
                response.addSuccess(true);
            }catch(Exception e){
                logger.error("", e);
                response.addSuccess(false);
            }
        } else {
            response.addSuccess(false);
        }

        return response;
    }
}
