/*
 * Contract for one sub-action inside a logistic action. A sub-action supplies data for its view,
 * runs against its configuration and parent action, and rejects an unusable configuration by
 * throwing from validate.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;

import java.util.LinkedHashMap;

public interface LogisticSubAction
{
    LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction);

    boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction);
    
    void validate(LinkedHashMap<String, Object> configuration) throws Exception;
}
