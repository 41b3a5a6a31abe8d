/*
 * Turns the server's process step reply into step models held by PlentyLogisticProcessController,
 * then checks them against the registered step, action and subaction types. doProcess reports any
 * server exception and clears the controller's step list. It then reads the process id from the
 * first entry and builds one step model per entry, with its actions, their subactions and their
 * error-handling actions, pausing after each step so progress can be shown. After the loop it
 * fires the client callback and runs postValidation. postValidation sets the controller's
 * valid-step-list flag to true, drops it to false on any problem, marks the faulty model with an
 * error message and shows a status message for it. A missing or empty step list skips building,
 * the callback and validation, and marks the list invalid.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.actions.order_process.data.PlentyClientLogisticProcessStepActionData;
import com.calrilor.host.logistic.communication.server.actions.order_process.data.PlentyClientLogisticProcessStepData;
import com.calrilor.host.logistic.communication.server.actions.order_process.data.PlentyClientLogisticProcessStepSubActionData;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.HasErrorHandling;
import com.calrilor.host.logistic.core.logistic.model.steps.LogisticStepController;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientAction_LogisticProcessStepFull extends PlentyActionBase {

    /**
     * The logger is looked up by the name "CalriLor" rather than by class, so output goes to that
     * named log4j logger, which other classes here also use.
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Key read from the first entry's "_dataArray" map to get the process id handed to the
     * controller.
     */
    private static final String PARAM_PROCESS_ID = "processId";

    /**
     * Set to true on both normal exits of doProcess; stays false if an InterruptedException leaves
     * the method.
     */
    private boolean isDone = false;
    /**
     * Percentage returned by getProgress. It grows by a whole-number share per step during
     * doProcess and is set to 100 when the method finishes.
     */
    private int progress = 0;

    private boolean isValidProcessAvailable = false;

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public boolean isGwtProgressUpdateRequired() {
        return true;
    }

    @Override
    public boolean isProgressDone() {
        return this.isDone;
    }

    /**
     * recieve data and raise callback
     *
     * @throws InterruptedException
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean doProcess() throws InterruptedException {

        /**
         * check for server exceptions
         */
        if (this.isExceptionFound()) {
            // A server exception is logged and reported, but processing does not stop here: the
            // payload is still read and the step list is still rebuilt below.
            LinkedHashMap<String, Object> exception = this.getException();

            PlentyClientAction_LogisticProcessStepFull.logger.error("SERVER ERROR: " + PlentyLinkedHashMapHelper.parseToString(exception.get("message")) + " " + PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace")));
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(ErrorCodes.PROCESS_STEP_FULL_SERVER_EXCEPTION);
        }

        // processId stays null unless the step list has at least one entry.
        LinkedHashMap<String, Object> data = this.getDataList();
        Integer processId = null;

        /**
         * create step
         */
        LinkedList<LinkedHashMap<String, Object>> stepList = (LinkedList<LinkedHashMap<String, Object>>) data.get("LogisticProcessStep");

        /**
         * reset step list first!
         */
        PlentyLogisticProcessController.getInstance().clearStepList();

        // The step list is cleared before this check, so a null or empty list still removes the
        // steps of a previously loaded process. Only a non-empty list is built; otherwise the else
        // branch marks the list invalid.
        if (stepList != null && stepList.size() != 0) {
            // The process id comes only from the first entry's "_dataArray"; ids in later entries
            // are not read or compared.
            LinkedHashMap<String, Object> firstStep = ((LinkedHashMap<String, Object>) stepList.getFirst().get("_dataArray"));
            processId = PlentyLinkedHashMapHelper.parseToInteger(firstStep.get(PlentyClientAction_LogisticProcessStepFull.PARAM_PROCESS_ID));
            PlentyLogisticProcessController.getInstance().setProcessId(processId);

            // All steps together share 90 percent, leaving the rest for the final jump to 100.
            // Example: 7 steps give 90 / 7 = 12.857..., which intValue truncates to 12 below, so
            // progress reaches 84 after the loop and is then set to 100.
            Double progressPerStep = 90.0 / stepList.size();

            for (LinkedHashMap<String, Object> stepListDataEntry : stepList) {
                // Each step is built in its own try block. A step that fails is logged, reported
                // and left out, and the loop moves on. An InterruptedException from the sleep is
                // passed on to the caller.
                try {
                    PlentyClientLogisticProcessStepData stepDataObj = new PlentyClientLogisticProcessStepData();
                    // parseData gets both the entry's "_dataArray" and "_dataList" maps; the
                    // action list read below comes from this parsed object.
                    stepDataObj.parseData(((LinkedHashMap<String, Object>) stepListDataEntry.get("_dataArray")), ((LinkedHashMap<String, Object>) stepListDataEntry.get("_dataList")));

                    // The type copied here is what postValidation later looks up in
                    // LogisticStepController; an unknown type is not rejected at this point.
                    PlentyLogisticProcessStepModel stepBean = new PlentyLogisticProcessStepModel();
                    stepBean.setId(stepDataObj.getId());
                    stepBean.setType(stepDataObj.getStepType());
                    stepBean.setName(stepDataObj.getName());
                    stepBean.setPosition(stepDataObj.getPosition());
                    stepBean.setAutoRunNext(stepDataObj.getAutoRunNext());
                    stepBean.setConfiguration(stepDataObj.getConfiguration());

                    /**
                     * continue with actions ...
                     */
                    if (stepDataObj.LogisticProcessStepActionList != null) {
                        for (PlentyClientLogisticProcessStepActionData stepActionData : stepDataObj.LogisticProcessStepActionList) {
                            // Each action model gets its subactions and its error-handling actions
                            // attached before it is added to the step, so the step holds the whole
                            // tree when addStep runs.
                            PlentyLogisticProcessActionModel stepActionBean = new PlentyLogisticProcessActionModel();
                            stepActionBean.setId(stepActionData.getId());
                            stepActionBean.setType(stepActionData.getType());
                            stepActionBean.setPosition(stepActionData.getPosition());
                            stepActionBean.setConfiguration(stepActionData.getConfiguration());

                            /**
                             * continue with subactions of action ...
                             */
                            if (stepActionData.getLogisticProcessStepSubActionList() != null) {
                                for (PlentyClientLogisticProcessStepSubActionData subActionData : stepActionData.logisticProcessSubActionList) {
                                    PlentyLogisticProcessSubActionModel subActionBean = new PlentyLogisticProcessSubActionModel();
                                    subActionBean.setId(subActionData.getId());
                                    subActionBean.setType(subActionData.getType());
                                    subActionBean.setPosition(subActionData.getPosition());
                                    subActionBean.setConfiguration(subActionData.getConfiguration());

                                    stepActionBean.addSubAction(subActionBean);
                                }
                            }

                            /**
                             * continue with errorhandling actions ...
                             */
                            if (stepActionData.getErrorActionList() != null) {
                                for (PlentyClientLogisticProcessStepActionData errorActionData : stepActionData.getErrorActionList()) {
                                    // Error-handling actions use the same model class as normal
                                    // actions and carry their own subactions. They are attached
                                    // through addErrorHandling, not added to the step's action
                                    // list, and postValidateErrorActions checks them separately.
                                    // Their own error-handling lists are not read here.
                                    PlentyLogisticProcessActionModel errorActionBean = new PlentyLogisticProcessActionModel();
                                    errorActionBean.setId(errorActionData.getId());
                                    errorActionBean.setType(errorActionData.getType());
                                    errorActionBean.setPosition(errorActionData.getPosition());
                                    errorActionBean.setConfiguration(errorActionData.getConfiguration());

                                    /**
                                     * continue with subactions of action ...
                                     */
                                    if (errorActionData.getLogisticProcessStepSubActionList() != null) {
                                        for (PlentyClientLogisticProcessStepSubActionData subActionData : errorActionData.logisticProcessSubActionList) {
                                            PlentyLogisticProcessSubActionModel errorSubActionBean = new PlentyLogisticProcessSubActionModel();
                                            errorSubActionBean.setId(subActionData.getId());
                                            errorSubActionBean.setType(subActionData.getType());
                                            errorSubActionBean.setPosition(subActionData.getPosition());
                                            errorSubActionBean.setConfiguration(subActionData.getConfiguration());

                                            errorActionBean.addSubAction(errorSubActionBean);
                                        }
                                    }
                                    stepActionBean.addErrorHandling(errorActionBean);
                                }
                            }
                            stepBean.addLogisticProcessAction(stepActionBean);
                        }
                    }
                    // A step is added only after its whole action tree was built. If any part
                    // throws, the step is left out of the controller's list, so validation never
                    // sees it.
                    PlentyLogisticProcessController.getInstance().addStep(stepBean);

                    // slow operation down to update progress
                    Thread.sleep(250);
                }
                catch (InterruptedException exc) {
                    // Rethrown so an interrupt ends doProcess at once: the callback is not fired,
                    // isDone stays false and progress keeps its partial value.
                    throw exc;
                }
                catch (Exception exc) {
                    // The log text is empty because the exception itself carries the detail. Any
                    // other failure, such as a cast error from an unexpected payload shape, is
                    // absorbed here so the remaining steps are still built.
                    PlentyClientAction_LogisticProcessStepFull.logger.error("", exc);
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(ErrorCodes.PROCESS_STEP_FULL_INIT_STEPS);
                }
                // This runs after the try block, so a step that failed to build still advances the
                // progress value.
                this.progress += progressPerStep.intValue();
            }

            // fire callback, but pass self as referenc
            PlentyClientCallbackController.getInstance().onResponseAction(this.getCommunicationId(), this);

            // Validation runs after the callback call. The error flags it sets on the models, and
            // the controller's valid-step-list flag, are therefore set only after the callback was
            // invoked.
            this.postValidation();

            // Both exits set isDone to true and progress to 100 and return true; the method never
            // returns false.
            this.isDone = true;
            this.progress = 100;
            return true;
        }
        else {
            // With no steps, no callback is fired and postValidation does not run. The
            // controller's list stays cleared and is flagged invalid here.
            PlentyLogisticProcessController.getInstance().setValidStepList(false);
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("processNoStepsDefined"), ErrorCodes.PROCESS_STEP_LIST_EMPTY);
        }

        this.isDone = true;
        this.progress = 100;
        return true;
    }

    public boolean isValidProcessAvailable() {
        return this.isValidProcessAvailable;
    }

    /**
     * simulate execution of steps, step subactions and actions
     */
    private void postValidation() {
        /**
         * check process
         */
        PlentyLogisticProcessController.getInstance().setValidStepList(true);

        /**
         * check steps
         */
        for (PlentyLogisticProcessStepModel step : PlentyLogisticProcessController.getInstance().getStepList()) {
            // The flag was set to true just before this loop and is only ever set back to false,
            // so one bad step, action, subaction or error action makes the whole list invalid. No
            // check stops the loop, so every problem is marked and shown. A step whose type has no
            // match is flagged, but its actions are still checked below.
            if (LogisticStepController.getInstance().getStepByType(step.getType()) == null) {
                PlentyLogisticProcessController.getInstance().setValidStepList(false);
                step.setIsErrorFound(true);
                step.setErrorMessage(PlentyText.getString("responseProcessStepFullStepUnknown", step.getId()));

                PlentyClientAction_LogisticProcessStepFull.logger.debug("unknown step type: " + step.getType());
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullStepUnknown", step.getId()), ErrorCodes.CONFIGURATION_STEP_UNKNOWN);
            }
            /**
             * check actions
             */
            this.postValidateActions(step);
        }
    }

    /**
     * simulate execution of actions
     *
     * @param step
     */
    private void postValidateActions(PlentyLogisticProcessStepModel step) {
        // A step with a null or empty action list is itself an error. Each action is looked up by
        // type. Its configuration goes to validate and, if the action implements HasErrorHandling,
        // also to validateErrorHandling; an exception from either marks the action with that
        // exception's message.
        if (step.getActionList() != null && !step.getActionList().isEmpty()) {
            for (PlentyLogisticProcessActionModel action : step.getActionList().values()) {
                /**
                 * check action
                 */
                LogisticAction logisticAction = LogisticActionController.getInstance().getActionByType(action.getType());
                if (logisticAction != null) {
                    try {
                        /**
                         * check action config
                         */
                        logisticAction.validate(action.getConfiguration());

                        /**
                         * check errorhandling config
                         */
                        if (logisticAction instanceof HasErrorHandling) { // Action has errorhandling
                            ((HasErrorHandling) logisticAction).validateErrorHandling(action.getConfiguration());
                        }
                    }
                    catch (Exception exc) {
                        // The exception message becomes the action's error text, while the status
                        // line shows a localized message with the action id.
                        PlentyClientAction_LogisticProcessStepFull.logger.error("", exc);
                        PlentyLogisticProcessController.getInstance().setValidStepList(false);
                        action.setIsErrorFound(true);
                        action.setErrorMessage(exc.getMessage());
                        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullActionConfigInvalid", action.getId()), ErrorCodes.CONFIGURATION_ACTION_INVALID);
                    }

                }
                else {
                    // The action type has no match, so the action is flagged here. Its subactions
                    // and error-handling actions are still validated after this branch.
                    PlentyLogisticProcessController.getInstance().setValidStepList(false);
                    action.setIsErrorFound(true);
                    action.setErrorMessage(PlentyText.getString("responseProcessStepFullActionUnknown", action.getId()));

                    PlentyClientAction_LogisticProcessStepFull.logger.debug(PlentyText.getString("responseProcessStepFullActionUnknown", action.getId()));
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullActionUnknown", action.getId()), ErrorCodes.CONFIGURATION_ACTION_UNKNOWN);
                }

                /**
                 * check subactions
                 */
                this.postValidateSubactions(action);
                /**
                 * check error handling
                 */
                this.postValidateErrorActions(action);
            }
        }
        else {
            // On this path the status message is passed without an error code, unlike the other
            // checks.
            PlentyLogisticProcessController.getInstance().setValidStepList(false);
            step.setIsErrorFound(true);
            step.setErrorMessage(PlentyText.getString("responseProcessStepFullStepWithoutActions", step.getName()));

            PlentyClientAction_LogisticProcessStepFull.logger.debug("no actions available");
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullStepWithoutActions", step.getName()));
        }
    }

    /**
     * Each subaction is looked up in LogisticSubActionController and validated on its own, so a
     * failed validate marks only that subaction. If there are no subactions, the action is flagged
     * depending on its ActionType. Example: a registered type whose isSubactionsPossible returns
     * false passes with an empty subaction list.
     */
    private void postValidateSubactions(PlentyLogisticProcessActionModel action) {
        LogisticActionController.ActionType actionType = LogisticActionController.getInstance().getTypeByString(action.getType());

        if (action.getSubActionList() != null && !action.getSubActionList().isEmpty()) {

            for (PlentyLogisticProcessSubActionModel subaction : action.getSubActionList().values()) {
                /**
                 * validate sub action
                 */
                LogisticSubAction logisticSubAction = LogisticSubActionController.getInstance().getSubActionByType(subaction.getType());

                if (logisticSubAction != null) {
                    PlentyClientAction_LogisticProcessStepFull.logger.info("subAction: " + logisticSubAction.toString() + " , " + subaction.getType());

                    try {
                        logisticSubAction.validate(subaction.getConfiguration());
                    }
                    catch (Exception exc) {
                        // The result matches the action check: the list is flagged invalid, the
                        // subaction gets the exception message, and a localized status shows the
                        // subaction id.
                        PlentyLogisticProcessController.getInstance().setValidStepList(false);
                        PlentyClientAction_LogisticProcessStepFull.logger.error("", exc);
                        subaction.setIsErrorFound(true);
                        subaction.setErrorMessage(exc.getMessage());
                        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullSubactionConfigInvalid", subaction.getId()), ErrorCodes.CONFIGURATION_SUBACTION_INVALID);
                    }
                }
                else {
                    PlentyClientAction_LogisticProcessStepFull.logger.info("subAction: null , " + subaction.getType());
                    PlentyLogisticProcessController.getInstance().setValidStepList(false);
                    subaction.setIsErrorFound(true);
                    subaction.setErrorMessage(PlentyText.getString("responseProcessStepFullSubactionUnknown", subaction.getId()));

                    PlentyClientAction_LogisticProcessStepFull.logger.debug(PlentyText.getString("responseProcessStepFullSubactionUnknown", subaction.getId()));
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullSubactionUnknown", subaction.getId()), ErrorCodes.CONFIGURATION_SUBACTION_UNKNOWN);
                }
            }
        }
        else if(actionType == null || actionType.isSubactionsPossible()) {   // if no actionType is found we assume that subactions are required
            PlentyLogisticProcessController.getInstance().setValidStepList(false);
            action.setIsErrorFound(true);
            action.setErrorMessage("no subActions available");

            PlentyClientAction_LogisticProcessStepFull.logger.debug("no subActions available");
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullActionWithoutSubactions", action.getId()));
        }
    }

    /**
     * Checks run only when error-handling actions exist; an action without any is not flagged.
     * Each error action goes through the same LogisticActionController as normal actions but only
     * validate is called, not validateErrorHandling. Its subactions go through
     * postValidateSubactions, so an error action whose type allows subactions must have at least
     * one. Its own error-handling list is not walked.
     */
    private void postValidateErrorActions(PlentyLogisticProcessActionModel action) {
        if (action.getErrorHandlingList() != null && !action.getErrorHandlingList().isEmpty()) {

            for (PlentyLogisticProcessActionModel errorAction : action.getErrorHandlingList().values()) {
                /**
                 * validate error handling action
                 */
                LogisticAction logisticAction = LogisticActionController.getInstance().getActionByType(errorAction.getType());
                if (logisticAction != null) {
                    try {
                        logisticAction.validate(errorAction.getConfiguration());
                    }
                    catch (Exception exc) {
                        PlentyClientAction_LogisticProcessStepFull.logger.error("", exc);
                        PlentyLogisticProcessController.getInstance().setValidStepList(false);
                        errorAction.setIsErrorFound(true);
                        errorAction.setErrorMessage(exc.getMessage());
                        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullActionConfigInvalid", errorAction.getId()), ErrorCodes.CONFIGURATION_ACTION_INVALID);
                    }
                }
                else {
                    PlentyLogisticProcessController.getInstance().setValidStepList(false);
                    errorAction.setIsErrorFound(true);
                    errorAction.setErrorMessage(PlentyText.getString("responseProcessStepFullActionUnknown", errorAction.getId()));

                    PlentyClientAction_LogisticProcessStepFull.logger.debug(PlentyText.getString("responseProcessStepFullActionUnknown", errorAction.getId()));
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseProcessStepFullActionUnknown", errorAction.getId()), ErrorCodes.CONFIGURATION_ACTION_UNKNOWN);
                }

                /**
                 * check error action subactions
                 */
                this.postValidateSubactions(errorAction);
            }
        }
    }
}
