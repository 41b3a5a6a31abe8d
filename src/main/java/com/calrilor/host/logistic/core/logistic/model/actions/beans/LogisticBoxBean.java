/*
 * Holds the state of one box in a logistic run. The state is a box number, a total and a scanned
 * item count, a completion flag, and the order both as a bean and as an iteration element whose
 * children carry the rows. toLinkedHashMap builds the flat map sent to the client, and getProgress
 * derives the percentage that map carries. toJsonOrderRowsMap turns the rows that getOrderRows
 * filters out of the order element into a map. Set orderBean before getOrderId or toLinkedHashMap
 * runs, and set order before getOrderRows or toJsonOrderRowsMap runs, since each is read without a
 * null check.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_Order;
import com.calrilor.host.logistic.core.logistic.model.iteration.beans.ClientIterationElementBean_OrderRow;
import com.calrilor.host.logistic.core.logistic.model.iteration.elements.ClientIterationElement_Order;

import java.util.LinkedHashMap;

public class LogisticBoxBean
{
    private Integer boxNumber;

    private Boolean isComplete = false;

    private int totalItemsCount = 0;
    private int scannedItemsCount = 0;

    private ClientIterationElementBean_Order orderBean;
    private ClientIterationElement_Order order;

    /**
     * Map keys for box attributes; getKey gives the string stored in the map.
     */
    public enum LogisticBoxAttributes
    {
        BOX_ID("boxId"),
        PROGRESS("progress"),
        IS_COMPLETE("isComplete"),
        ORDER_ID("orderId");


        private String key;

        LogisticBoxAttributes(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return this.key;
        }
    }

    public LinkedHashMap<String, Object> toLinkedHashMap()
    {
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();

        // The singleton controller decides what the client sees as box id: the box number when the
        // picklist is ready, otherwise the order id from orderBean.
        if(PlentyLogisticBoxController.getInstance().isPicklistReady())
        {
            param.put(LogisticBoxAttributes.BOX_ID.getKey(), this.boxNumber);
        }
        else
        {
            param.put(LogisticBoxAttributes.BOX_ID.getKey(), this.getOrderId());
        }

        // intValue truncates, so a progress of 66.67 is sent as 66.
        param.put(LogisticBoxAttributes.PROGRESS.getKey(), this.getProgress().intValue());
        param.put(LogisticBoxAttributes.IS_COMPLETE.getKey(), this.isComplete);

        return param;
    }

    public LinkedHashMap<String, Object> toJsonOrderRowsMap()
    {
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
        // Keys are the row ids as strings, in the order getOrderRows returns them, which follows
        // the order element's children.
        for(ClientIterationElementBean_OrderRow orderRow : this.getOrderRows().values())
        {
            hashMap.put(orderRow.getOrderRowId().toString(), orderRow.toJsonForRegisterItemsDetail());
        }
        return hashMap;
    }

    public Double getProgress()
    {
        // The guard avoids dividing by zero, so an empty box reports 0.0. Because 100.0 is a
        // double, 2 scanned of 3 gives 100.0*2/3 = 66.67, not an integer 0.
        if(this.totalItemsCount != 0)
        {
            return 100.0*this.scannedItemsCount/this.totalItemsCount;
        }
        else
        {
            return 0.0;
        }
    }

    public Boolean getIsComplete()
    {
        return this.isComplete;
    }

    public void setIsComplete(Boolean isComplete)
    {
        this.isComplete = isComplete;
    }

    public Integer getOrderId()
    {
        return this.orderBean.getOrderId();
    }

    public ClientIterationElementBean_Order getOrderBean()
    {
        return orderBean;
    }

    public void setOrderBean(ClientIterationElementBean_Order orderBean)
    {
        this.orderBean = orderBean;
    }

    public LinkedHashMap<Integer, ClientIterationElementBean_OrderRow> getOrderRows()
    {
        LinkedHashMap<Integer, ClientIterationElementBean_OrderRow> orderRows = new LinkedHashMap<Integer, ClientIterationElementBean_OrderRow>();
        // A new map is built on each call. Each child's data is cast to an order-row bean, so
        // other data types throw ClassCastException. Rows whose item id is -1 are dropped, and a
        // repeated row id keeps the later row but the earlier position.
        if(this.order.hasChildren())
        {
            for(ClientIterationElement iterElem : this.order.getChildren())
            {
                ClientIterationElementBean_OrderRow orderRow = (ClientIterationElementBean_OrderRow) iterElem.getData();
                if(orderRow.getItemId() != -1)
                {
                    orderRows.put(orderRow.getOrderRowId(), orderRow);
                }
            }
        }
        return orderRows;
    }

    public Integer getBoxNumber()
    {
        return boxNumber;
    }

    public void setBoxNumber(Integer boxNumber)
    {
        this.boxNumber = boxNumber;
    }

    public int getTotalItemsCount()
    {
        return totalItemsCount;
    }

    public void setTotalItemsCount(int totalItemsCount)
    {
        this.totalItemsCount = totalItemsCount;
    }

    public int getScannedItemsCount()
    {
        return scannedItemsCount;
    }

    public void setScannedItemsCount(int scannedItemsCount)
    {
        this.scannedItemsCount = scannedItemsCount;
    }

    public ClientIterationElement_Order getOrder()
    {
        return order;
    }

    public void setOrder(ClientIterationElement_Order order)
    {
        this.order = order;
    }
}
