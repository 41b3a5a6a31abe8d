/*
 * Registers one returned item through the shared return controller and sends the new item id to
 * the client, or reports failure when the controller returns no id.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionOrderReturnRegisterItem implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        int id = PlentyLogisticReturnController.getInstance().registerItem(json);

        // An id of 0 counts as failure, giving success false and no id; for example, id 42 gives
        // success true and registeredItemId 42.
        if (0 == id)
        {
            response.addSuccess(false);
        }
        else
        {
            response.addSuccess(true);
            response.addResponse("registeredItemId", id);
        }
        return response;
    }
}
