package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all available states of picklist orders.
 *
 */
public enum LogisticPicklistOrderStatus
{
    OPEN(0), CLOSED(1);

    private Integer statusValue;

    LogisticPicklistOrderStatus(Integer value)
    {
        this.statusValue = value;
    }

    /**
     * Returns the numeric state: 0 for OPEN, 1 for CLOSED.
     */
    public Integer getValue()
    {
        return this.statusValue;
    }
}
