package com.calrilor.host.logistic.communication.receiver.actions.logistic.stock_intake;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.stock_intake.StockIntakeRegisterItemResponseBean;

import java.util.LinkedHashMap;

/**
 * <p>Registers an item during the stock intake.</p>
 *
 *
 */
public class ActionStockIntakeRegisterItem implements GwtAction {

    /**
     * Registers the item through the stock intake controller and answers with the registered item id
     * and, if known, the total quantity. A registered item id of 0 is answered as failure.
     *
     * @param json The transmitted json object.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();
        StockIntakeRegisterItemResponseBean responseBean = PlentyLogisticStockIntakeController.getInstance().registerItem
                (json);

        // Zero is the failure marker. In that case neither the item id nor the quantity is added
        // to the response.
        if (0 == responseBean.getRegisteredItemId()) {
            response.addSuccess(false);
        }
        else {
            response.addSuccess(true);
            // The totalQuantity key is left out when the controller has no quantity, so clients
            // must handle it being absent.
            if (null != responseBean.getTotalQuantity()) {
                response.addResponse("totalQuantity", responseBean.getTotalQuantity());
            }
            // On success registeredItemId is always present in the response.
            response.addResponse("registeredItemId", responseBean.getRegisteredItemId());
        }
        return response;
    }

}
