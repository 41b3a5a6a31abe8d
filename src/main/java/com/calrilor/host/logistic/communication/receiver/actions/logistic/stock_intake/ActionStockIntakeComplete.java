package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Completes the current stock intake.</p>
 *
 *
 */
public class ActionStockIntakeComplete implements GwtAction {

    /**
     * Passes the transmitted json to the stock intake controller to complete the stock intake.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Success is set before the controller runs and does not depend on its outcome. The
        // response carries no data from the completion.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().complete(json);

        return response;
    }

}
