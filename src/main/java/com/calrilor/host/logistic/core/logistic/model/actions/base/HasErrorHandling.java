/*
 * Contract for actions with configurable error handling: validateErrorHandling checks the onError
 * setup and throws when invalid, and handleErrors reports the error map and runs the configured
 * error actions.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.base;

import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public interface HasErrorHandling {
    public void validateErrorHandling(LinkedHashMap<String, Object> config) throws Exception;

    public void handleErrors(PlentyLogisticProcessActionModel actionModel,
                             HashMap<String, ArrayList<Integer>> errorMap) throws Exception;
}
