/*
 * Action registered under the SERIAL_NUMBERS type that does no work: doBefore and validate are
 * empty, so any configuration passes, the view receives an empty map, and execute returns true
 * without reading its configuration. Only getActionType carries information.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SerialNumberOrder implements LogisticAction
{

    @Override
    public void doBefore(final LinkedHashMap<String, Object> configuration)
    {

    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(
            final LinkedHashMap<String, Object> configuration)
    {
        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
        return result;
    }

    @Override
    public Boolean execute(final LogisticActionConfiguration config)
    {
        return true;
    }

    @Override
    public void validate(final LinkedHashMap<String, Object> configuration) throws Exception
    {

    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.SERIAL_NUMBERS.getActionType();
    }

}
