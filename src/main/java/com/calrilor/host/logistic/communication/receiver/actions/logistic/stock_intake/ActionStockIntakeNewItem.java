package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Creates a new item during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeNewItem implements GwtAction {

    /**
     * Passes the transmitted json to the stock intake controller to create a new item.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Success is set before the item is created and never reflects the result. The response
        // carries no data from the controller.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().createNewItem(json);

        return response;
    }

}
