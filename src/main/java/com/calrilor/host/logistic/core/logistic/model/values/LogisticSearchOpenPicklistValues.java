package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of the options whether to search for open picklists.
 *
 */
public enum LogisticSearchOpenPicklistValues
{
    /**
     * Numeric flag: 0 means no search for open picklists, 1 means search.
     */
    NO_SEARCH(0), SEARCH(1);

    private Integer value;

    LogisticSearchOpenPicklistValues(Integer value)
    {
        this.value = value;
    }

    /**
     * Get the value.
     *
     * @return the value
     */
    public Integer getValue()
    {
        return value;
    }
}
