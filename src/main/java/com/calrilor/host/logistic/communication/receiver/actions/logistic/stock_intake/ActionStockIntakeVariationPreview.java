package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Requests a variation preview during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeVariationPreview implements GwtAction {

	/**
     * Passes the transmitted json to the stock intake controller to request the variation preview.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

    	GwtResponse response = new GwtResponse();
        
        // Success is set in every case, ahead of the preview request. The preview itself is not
        // part of this response.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().getVariationPreview(json);
            
        return response;
    }

}
