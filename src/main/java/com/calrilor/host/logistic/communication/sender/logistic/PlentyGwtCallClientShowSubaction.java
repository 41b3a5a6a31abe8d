/*
 * Holds the step, action and subaction ids, the subaction type and an optional data map for a
 * subaction the client should show, and getParams turns them into a map with five fixed keys.
 * Fields start at 0 or an empty string, so any id or type left unset is sent as that default
 * rather than being left out.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

/**
 * Does the caller on the client to redirect it to the specified subaction defined by stepId, actionId, subActionId and subActionType
 */
public class PlentyGwtCallClientShowSubaction implements PlentyGwtCallBase {
    private Integer stepId = 0;
    private Integer actionId = 0;
    private Integer subActionId = 0;
    private String subActionType = "";
    /**
     * Unlike the other fields it has no default, so the data key holds null until setData is
     * called.
     */
    private LinkedHashMap<String, Object> data;

    private enum Attributes {
        PARAM_PROCESS_STEP_ID("processStepId"),
        PARAM_PROCESS_ACTION_ID("processActionId"),
        PARAM_PROCESS_SUB_ACTION_ID("processSubActionId"),
        PARAM_PROCESS_SUB_ACTION_TYPE("processSubActionType"),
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
        // A LinkedHashMap keeps put order, so the keys always come out as step id, action id,
        // subaction id, subaction type, data.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put(Attributes.PARAM_PROCESS_STEP_ID.getKey(), this.stepId);
        param.put(Attributes.PARAM_PROCESS_ACTION_ID.getKey(), this.actionId);
        param.put(Attributes.PARAM_PROCESS_SUB_ACTION_ID.getKey(), this.subActionId);
        param.put(Attributes.PARAM_PROCESS_SUB_ACTION_TYPE.getKey(), this.subActionType);
        param.put(Attributes.PARAM_DATA.getKey(), this.data);
        return param;
    }

    public void setStepId(Integer stepId) {
        this.stepId = stepId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public void setSubActionId(Integer subActionId) {
        this.subActionId = subActionId;
    }

    public void setData(LinkedHashMap<String, Object> data) {
        this.data = data;
    }

    public void setSubActionType(String subActionType) {
        this.subActionType = subActionType;
    }
}
