package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Requests the details of a stock intake.</p>
 *
 *
 */
public class ActionStockIntakeDetail implements GwtAction {

    /**
     * Passes the transmitted json to the stock intake controller to request the intake detail.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Success is always reported, whatever the controller does. The intake detail is not part
        // of this response.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().requestIntakeDetail(json);


        return response;
    }

}
