/*
 * Switches the shared return controller back to search mode and reports success, without reading
 * the request payload or checking the controller's outcome.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Goes back to search mode.
 */
public class ActionOrderReturnBackToSearch implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");



    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();

        // backToSearch takes no input, so any fields the client sent in json are not used here.
        PlentyLogisticReturnController.getInstance().backToSearch();
        response.addSuccess(true);
        return response;
    }
}
