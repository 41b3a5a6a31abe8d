/*
 * Answers with the printer data map of a JSONPrinterData object created anew on each call; the
 * request json is not read and no success flag is set.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.printer.config.printer.JSONPrinterData;

import java.util.LinkedHashMap;

public class ActionReadPrinterServiceData implements GwtAction {

    /**
     * @{inheritDoc}
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        response.setResponse(new JSONPrinterData().getDataAsMap());

        return response;
    }
}
