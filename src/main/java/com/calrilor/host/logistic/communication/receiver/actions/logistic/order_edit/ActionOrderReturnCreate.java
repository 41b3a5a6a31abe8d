/*
 * Completes an order return by handing the whole request JSON to the shared return controller,
 * then always answers with success.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionOrderReturnCreate implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();

        // The map is passed unparsed, so the controller alone decides which keys it reads.
        PlentyLogisticReturnController.getInstance().completeOrderReturn(json);

        response.addSuccess(true);
        return response;
    }
}
