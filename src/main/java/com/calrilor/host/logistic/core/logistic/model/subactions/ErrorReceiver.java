package com.calrilor.host.logistic.core.logistic.model.subactions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Counterpart of ErrorProvider. setErrors takes the same message-to-order-id map, and addError
 * adds one entry at a time.
 */
public interface ErrorReceiver
{
    /**
     * The errorReceiver handles a Map of ordererrors
     *
     * @param errorMapArray A HashMap<String, ArrayList<Integer>> that holds the errors
     */
    void setErrors(HashMap<String, ArrayList<Integer>> errorMapArray);

    /**
     * The errorReceiver adds a single error
     *
     * @param errorMessage The errorMessage
     * @param orderId The orderId that should receive the error
     */
    void addError(String errorMessage, Integer orderId);
}
