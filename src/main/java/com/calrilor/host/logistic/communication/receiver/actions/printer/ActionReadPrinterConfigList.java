/*
 * Returns the list of all stored printer configurations as the response and does not read the
 * request json. No success flag is added, and if reading fails the exception is logged and a
 * response without data is returned.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.printer.config.printer.JSONPrinterConfig;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionReadPrinterConfigList implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");
    /**
     * @{inheritDoc}
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        try {

            response.setResponse(JSONPrinterConfig.getInstance().getPrinterConfigList());
        }catch(Exception e){
            logger.error("", e);
        }

        return response;
    }
}
