/*
 * Ends a filter branch set up by a filter action: validate requires filterActionSourceId and
 * stores it as an Integer. Execute then uses that stored id to notify clients with FILTER_INACTIVE
 * and to clear the filter in PlentyLogisticFilterController. The id comes from validate, not from
 * the configuration passed to execute, so validate must succeed first.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_FilterClear implements LogisticAction
{
    public static final String FILTER_ACTION_SOURCE_ID = "filterActionSourceId";

    /**
     * Null until a validate call succeeds; it is assigned only for a valid configuration, so a
     * failed validate keeps the earlier value.
     */
    private Integer            filterActionSourceId    = null;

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
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("id", filterActionSourceId);
        // Clients are notified before the filter is cleared, and the event's "id" carries the
        // source filter action's id, the same key LogisticAction_Filter uses for FILTER_ACTIVE.
        PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.FILTER_INACTIVE, param);

        PlentyLogisticFilterController.getInstance().clearFilter(filterActionSourceId);

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
        if ((config != null) && !config.isEmpty())
        {
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(config).checkParam(FILTER_ACTION_SOURCE_ID, true)
                    .isValidConfiguration();

            if (validConfigurationFound)
            {
                filterActionSourceId = PlentyLogisticValidationHelper.getInteger(config.get(FILTER_ACTION_SOURCE_ID));
            }
            else
            {
                throw new Exception("no valid branch config found");
            }
        }
        else
        {
            throw new Exception("no configuration available");
        }
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.CLEAR_FILTER.getActionType();
    }

}
