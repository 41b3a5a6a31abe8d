/*
 * Contract for a process step handler: execute runs the step and reports success, and validate
 * rejects an unusable raw configuration by throwing.
 */
package com.calrilor.host.logistic.core.logistic.model.steps;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticStepConfiguration;

import java.util.LinkedHashMap;

public interface LogisticStep
{
    public Boolean execute(LogisticStepConfiguration stepConfiguration);
    
    public void validate(LinkedHashMap<String, Object> stepConfiguration) throws Exception;
}
