package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all available picklist status.
 *
 */
public enum LogisticPicklistStatus
{
    /**
     * Numbering starts at 1 and OPEN is 3, unlike LogisticPicklistOrderStatus where OPEN is 0.
     */
    CLOSED(1), PARTLY_CREATED(2), OPEN(3);

    private Integer statusValue;

    LogisticPicklistStatus(Integer value)
    {
        this.statusValue = value;
    }

    /**
     * get the state as numeric value.
     *
     * @return the value.
     */
    public Integer getValue()
    {
        return this.statusValue;
    }
}
