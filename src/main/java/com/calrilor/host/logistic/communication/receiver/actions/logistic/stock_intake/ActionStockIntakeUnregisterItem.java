package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Unregisters an item during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeUnregisterItem implements GwtAction {

	/**
     * Passes the transmitted json to the stock intake controller to unregister an item.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

    	GwtResponse response = new GwtResponse();
        
        // Success is reported unconditionally, before the item is unregistered. The controller's
        // outcome does not reach this response.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().unRegisterItem(json);
            
        return response;
    }

}
