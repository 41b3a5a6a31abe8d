package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Creates a new variant during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeNewVariant implements GwtAction {

    /**
     * Passes the transmitted json to the stock intake controller to create a new variant.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();

        // Success is reported in every case, before the controller creates the variant. Nothing
        // from that call is added to the response.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().createNewVariant(json);

        return response;
    }

}
