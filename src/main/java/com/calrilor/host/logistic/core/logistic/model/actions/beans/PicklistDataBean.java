/*
 * Keeps a picklist's orders keyed by order id in insertion order, and lists the ids of those still
 * open.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import com.calrilor.host.logistic.core.logistic.model.values.LogisticPicklistOrderStatus;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PicklistDataBean
{
    /**
     * Adding an order whose id is already present replaces the bean but keeps the entry's first
     * position.
     */
    private LinkedHashMap<Integer, PicklistOrderBean> picklistOrderList = new LinkedHashMap<Integer, PicklistOrderBean>();

    public void clear()
    {
        this.picklistOrderList.clear();
    }

    public LinkedList<Integer> getRemainingOrderIds()
    {
        LinkedList<Integer> orderIds = new LinkedList<Integer>();
        for(PicklistOrderBean picklistOrder : picklistOrderList.values())
        {
            // Only orders whose status equals the OPEN value are collected, in map order; an empty
            // list means none are open.
            if(picklistOrder.getOrderStatus().equals(LogisticPicklistOrderStatus.OPEN.getValue()))
            {
                orderIds.add(picklistOrder.getOrderId());
            }
        }
        return orderIds;
    }

    public void addPicklistOrder(PicklistOrderBean picklistOrder)
    {
        this.picklistOrderList.put(picklistOrder.getOrderId(), picklistOrder);
    }

    public LinkedHashMap<Integer, PicklistOrderBean> getPicklistOrderList()
    {
        // Returns the bean's own map, so changes made through it alter this picklist.
        return picklistOrderList;
    }
}
