/*
 * Delegates to the shared return controller, which receives the full request JSON, to leave the
 * current return and search again; the reply always reports success.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Discards the client input
 */
public class ActionOrderReturnDiscardAndSearch implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();

        // An exception thrown by the controller propagates out of execute, so no response is built
        // in that case.
        PlentyLogisticReturnController.getInstance().discardAndSearch(json);

        response.addSuccess(true);
        return response;
    }
}
