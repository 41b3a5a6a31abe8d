/*
 * Reports the scanned and total item counts of one order row to the client. The counts are read
 * from the row bean when getParams runs, so they reflect the bean at that moment rather than when
 * it was set.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientUpdateOrderRow implements PlentyGwtCallBase {
    private ClientIterationElementBean_OrderRow orderRow;

    private enum Attributes {
        ROW_ID("rowId"),
        SCANNED_ITEMS_AMOUNT("scannedItemsAmount"),
        TOTAL_ITEMS_AMOUNT("totalItemsAmount");

        private String key;

        Attributes(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        // orderRow must be set first; with no row, or with a null scanned amount or quantity, this
        // method throws NullPointerException.
        param.put(Attributes.ROW_ID.getKey(), orderRow.getOrderRowId());
        // Both amounts are narrowed with intValue, so the map always holds plain Integers.
        param.put(Attributes.SCANNED_ITEMS_AMOUNT.getKey(), orderRow.getScannedAmount().intValue());
        param.put(Attributes.TOTAL_ITEMS_AMOUNT.getKey(), orderRow.getQuantity().intValue());
        return param;
    }

    public ClientIterationElementBean_OrderRow getOrderRow() {
        return orderRow;
    }

    public void setOrderRow(ClientIterationElementBean_OrderRow orderRow) {
        this.orderRow = orderRow;
    }
}
