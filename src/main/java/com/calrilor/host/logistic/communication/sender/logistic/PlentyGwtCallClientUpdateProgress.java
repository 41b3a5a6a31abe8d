/*
 * Gathers the ids of a step, action and subaction together with a progress value, a status message
 * and a finished flag, and getParams packs all six into one ordered map. Each field has a default
 * (0, an empty string or false), so a caller can set only what changed and the rest is still sent
 * with a concrete value.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientUpdateProgress implements PlentyGwtCallBase {
    private Integer stepId = 0;
    private Integer actionId = 0;
    private Integer subActionId = 0;
    private Integer progress = 0;
    private String statusMessage = "";
    private Boolean isFinished = false;

    /**
     * The declaration order here does not decide key order; getParams puts the step, action and
     * subaction ids first and the status message fifth.
     */
    private enum Attributes {
        PARAM_STATUS_MESSAGE("statusMessage"),
        PARAM_PROCESS_STEP_ID("processStepId"),
        PARAM_PROCESS_ACTION_ID("processActionId"),
        PARAM_PROCESS_SUB_ACTION_ID("processSubActionId"),
        PARAM_PROGRESS_VALUE("progressValue"),
        PARAM_IS_PROCESS_FINISHED("isProcessFinished");
        
        private String key;
        
        Attributes(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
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

    /**
     * Stored as given with no range check, so whatever scale the caller uses, and null, passes
     * straight through.
     */
    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }
    
    @Override
    public LinkedHashMap<String, Object> getParams() {
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put(Attributes.PARAM_PROCESS_STEP_ID.getKey(), this.stepId);
        param.put(Attributes.PARAM_PROCESS_ACTION_ID.getKey(), this.actionId);
        param.put(Attributes.PARAM_PROCESS_SUB_ACTION_ID.getKey(), this.subActionId);
        param.put(Attributes.PARAM_PROGRESS_VALUE.getKey(), this.progress);
        param.put(Attributes.PARAM_STATUS_MESSAGE.getKey(), this.statusMessage);
        param.put(Attributes.PARAM_IS_PROCESS_FINISHED.getKey(), this.isFinished);
        return param;        
    }
}
