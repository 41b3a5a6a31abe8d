/*
 * Registers the change-order action type as a handler that does nothing. It needs no setup, shows
 * no view data and accepts any configuration in validate, and execute always reports completion by
 * returning true, so the process simply moves past it.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_ChangeOrder
    implements LogisticAction
{
    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {
        // nothing to be done
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView( LinkedHashMap<String, Object> config )
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute( LogisticActionConfiguration config )
    {
        return true;
    }

    @Override
    public void validate( LinkedHashMap<String, Object> config ) throws Exception
    {

    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.CHANGE_ORDER.getActionType();
    }
}
