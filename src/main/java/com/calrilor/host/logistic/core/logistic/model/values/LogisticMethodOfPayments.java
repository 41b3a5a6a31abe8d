package com.calrilor.host.logistic.core.logistic.model.values;

/**
 * enum of all available method of payments.
 *
 */
public enum LogisticMethodOfPayments
{
    /**
     * The id is a fixed numeric key, so changing 3 changes what it refers to.
     */
    DEBIT(3);

    private Integer id;

    LogisticMethodOfPayments(Integer id)
    {
        this.id = id;
    }

    /**
     * Get the id of the method of payment.
     *
     * @return the id of the method of payment.
     */
    public Integer getId()
    {
        return this.id;
    }
}
