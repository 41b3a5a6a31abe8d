package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all possible closing dialog delays.
 *
 */
public enum LogisticDialogClosingDelayValues
{
    /**
     * Each value is the number in the constant's name. NEVER maps to 0.
     */
    NEVER(0), AFTER_1_S(1), AFTER_2_S(2), AFTER_3_S(3), AFTER_4_S(4), AFTER_5_S(5);

    private Integer statusValue;

    LogisticDialogClosingDelayValues(Integer value)
    {
        this.statusValue = value;
    }

    /**
     * get the delay time
     *
     * @return the value
     */
    public Integer getValue()
    {
        return this.statusValue;
    }
}
