/*
 * Holds the selected reorder id and hands it out as a one-entry parameter map each time getParams
 * is called.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.communication.sender.logistic.stock_intake.keys.StockIntakeGwtKeys;

import java.util.LinkedHashMap;

/**
 * Tells the client which reorder is selected for the stock intake
 */
public class PlentyGwtCallSetCurrentReorder implements PlentyGwtCallBase {

    /**
     * Null until setReorderId is called; getParams then puts a null value under the key.
     */
    private Integer reorderId;

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(StockIntakeGwtKeys.PARAM_REORDER_ID, reorderId);
        return params;
    }

    public void setReorderId(Integer reorderId) {
        this.reorderId = reorderId;
    }
}
