/*
 * Holds the step id, action id, action type and an optional data map for an action the client
 * should show, and getParams turns them into a map with four fixed keys. Callers fill the fields
 * through the setters and then call getParams. Each call builds a new map from the current field
 * values, and the keys always come out in the order processStepId, processActionId,
 * processActionType, data.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

/**
 * Does the caller on the client to redirect it to the specified action defined by the stepId and the actionId
 */
public class PlentyGwtCallClientShowAction implements PlentyGwtCallBase {
    private Integer stepId = 0;
    private Integer actionId = 0;
    private String actionType = "";
    /**
     * Has no default, so the data key holds null until setData is called; the map is stored and
     * returned by reference.
     */
    private LinkedHashMap<String, Object> data;

    private enum Attributes {
        PARAM_PROCESS_STEP_ID("processStepId"),
        PARAM_PROCESS_ACTION_ID("processActionId"),
        PARAM_PROCESS_ACTION_TYPE("processActionType"),
        PARAM_DATA("data");

        private String key;

        Attributes(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put(Attributes.PARAM_PROCESS_STEP_ID.getKey(), this.stepId);
        param.put(Attributes.PARAM_PROCESS_ACTION_ID.getKey(), this.actionId);
        param.put(Attributes.PARAM_PROCESS_ACTION_TYPE.getKey(), this.actionType);
        param.put(Attributes.PARAM_DATA.getKey(), this.data);
        return param;
    }

    public void setStepId(Integer stepId) {
        this.stepId = stepId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public void setData(LinkedHashMap<String, Object> data) {
        this.data = data;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
