/*
 * Handler for the order_edit step type: execute always reports success, and validate accepts any
 * configuration without throwing.
 */
package com.calrilor.host.logistic.core.logistic.model.steps;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticStepConfiguration;

import java.util.LinkedHashMap;

public class LogisticStep_OrderEdit implements LogisticStep
{
    public Boolean execute(LogisticStepConfiguration stepConfiguration)
    {
        return true;
    }
    
    public void validate(LinkedHashMap<String, Object> stepConfiguration) throws Exception
    {
        
    }
}
