package com.calrilor.host.logistic.core.logistic.model.subactions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keys are error texts and values the order ids they apply to.
 */
public interface ErrorProvider
{
    /**
     * The errorProvider provides a Map of ordererrors that must be handled in the errorReceiver
     *
     * @return HashMap<String, ArrayList<Integer>>
     */
    HashMap<String, ArrayList<Integer>> getErrors(LinkedList<Integer> orderIdList);
}
