/*
 * Tells the client that a scan found no items. It identifies the process step, action and
 * sub-action by id in the parameter map.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientNoItemsFound implements PlentyGwtCallBase
{
    /**
     * Ids start at 0, so any id whose setter is not called is sent as 0. Passing null to a setter
     * sends null instead.
     */
    private Integer stepId = 0;
    private Integer actionId = 0;
    private Integer subActionId = 0;

    private enum Attributes
    {
        PARAM_PROCESS_STEP_ID("processStepId"), PARAM_PROCESS_ACTION_ID("processActionId"), PARAM_PROCESS_SUB_ACTION_ID(
          "processSubActionId");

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

    public void setSubActionId(Integer subActionId)
    {
        this.subActionId = subActionId;
    }

    @Override
    public LinkedHashMap<String, Object> getParams()
    {
        // Builds a new map each time, with keys in insertion order: processStepId,
        // processActionId, processSubActionId.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put(Attributes.PARAM_PROCESS_STEP_ID.getKey(), stepId);
        param.put(Attributes.PARAM_PROCESS_ACTION_ID.getKey(), actionId);
        param.put(Attributes.PARAM_PROCESS_SUB_ACTION_ID.getKey(), subActionId);

        return (param);
    }
}
