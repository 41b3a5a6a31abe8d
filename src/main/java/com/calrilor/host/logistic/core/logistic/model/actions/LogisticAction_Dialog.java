/*
 * Placeholder dialog action: every hook is empty or returns a fixed value, and the DIALOG type
 * string is the only thing that sets it apart for LogisticActionController.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_Dialog implements LogisticAction
{
    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> config)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config)
    {
        // Always true, whatever the configuration, so this action never reports a failure.
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.DIALOG.getActionType();
    }

}
