package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Searches a registered item during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeSearchRegisteredItem implements GwtAction {

	/**
     * Passes the transmitted json to the stock intake controller to search a registered item.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

    	GwtResponse response = new GwtResponse();
        
        // Success is always reported before the controller searches. Results of the
        // registered-item search are not added here.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().searchRegisteredItem(json);
            
        return response;
    }

}
