/*
 * Endpoint action with no behaviour of its own: the hooks are empty, the view data is a new empty
 * map, validation accepts anything and execute always returns true; only the ENDPOINT type string
 * sets it apart.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_Endpoint implements LogisticAction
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
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.ENDPOINT.getActionType();
    }
}
