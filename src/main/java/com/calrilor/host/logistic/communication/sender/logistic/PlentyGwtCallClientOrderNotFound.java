/*
 * Tells the client that an order scan found no order, passing the process step and action ids in
 * the parameter map.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientOrderNotFound implements PlentyGwtCallBase
{
    /**
     * Ids whose setter is not called are sent as 0, and a null passed to a setter is sent as null.
     */
    private Integer stepId = 0;
    private Integer actionId = 0;

    private enum Attributes
    {
        PARAM_PROCESS_STEP_ID("processStepId"), PARAM_PROCESS_ACTION_ID("processActionId");

        private String key;

        private Attributes(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return (this.key);
        }
    }

    public void setStepId(Integer stepId)
    {
        this.stepId = stepId;
    }

    public void setActionId(Integer actionId)
    {
        this.actionId = actionId;
    }

    @Override
    public LinkedHashMap<String, Object> getParams()
    {
        // Each call builds a fresh two-entry map from the current field values.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put(Attributes.PARAM_PROCESS_STEP_ID.getKey(), stepId);
        param.put(Attributes.PARAM_PROCESS_ACTION_ID.getKey(), actionId);

        return (param);
    }
}
