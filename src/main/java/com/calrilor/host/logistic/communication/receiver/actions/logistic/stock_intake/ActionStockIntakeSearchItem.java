package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;

import java.util.LinkedHashMap;

/**
 * <p>Searches an item during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeSearchItem implements GwtAction {

	/**
     * Passes the transmitted json to the stock intake controller to search an item.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

    	GwtResponse response = new GwtResponse();
        
        // Success is set unconditionally, ahead of the search. The search result is not returned
        // in this response.
        response.addSuccess(true);
        PlentyLogisticStockIntakeController.getInstance().searchItem(json);
            
        return response;
    }

}
