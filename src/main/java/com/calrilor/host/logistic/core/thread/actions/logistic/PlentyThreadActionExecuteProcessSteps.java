/*
 * Runs a configured logistic process as a loop over steps, and within each step a loop over the
 * action and subaction instructions that the process controller hands out one address at a time. A
 * step address starts a step; the following ACTION and SUBACTION addresses are executed against
 * that step until the next STEP address appears or the address stream ends. The field
 * currentLogisticAction is set by executeAction and read by executeSubaction, so subactions always
 * work with the handler of the action executed most recently. Most of the execution state lives in
 * shared singleton controllers, which initProcessExecution resets before the first step and again
 * before every auto-started step. When the step loop ends, onStopProcess reports the outcome to
 * the client, resets the addresses and shuts the process executor down.
 */
package com.calrilor.host.logistic.core.thread.actions.logistic;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.InfiniteLoopDetectionController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticMobilePicklistController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticStockIntakeController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticUserDialogController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_Loop;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.actions.base.HasErrorHandling;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticStepConfiguration;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.steps.LogisticStep;
import com.calrilor.host.logistic.core.logistic.model.steps.LogisticStepController;
import com.calrilor.host.logistic.core.logistic.model.subactions.ErrorProvider;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PlentyThreadActionExecuteProcessSteps
{

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Handler of the action executed most recently; executeSubaction passes it to every subaction,
     * so it must be set by executeAction before the subactions of that action run.
     */
    private LogisticAction currentLogisticAction;

    /**
     * Set by onStopProcess; from then on execute returns at once, so each instance runs at most
     * one execution.
     */
    private boolean isStopped = false;

    /**
     * Drives the whole process: after initialisation it repeatedly takes the next step address,
     * executes the step, then runs its actions and subactions until a STEP address or no address
     * is found. It waits for caching tasks and then continues only while the finished step has
     * autoRunNext set. Returns without doing anything if this instance has already stopped.
     */
    public void execute()
    {
        if (isStopped)
        {
            return;
        }

        // startNextStep ends the step loop after a step without autoRunNext, isCancelExecution
        // ends both loops on failure or cancel request, and isResetAfterAutoStartNextStep makes
        // the next auto-started step begin from a fresh initialisation.
        boolean startNextStep = true;
        boolean isCancelExecution = false;
        boolean isResetAfterAutoStartNextStep = false;

        // Must run before the step list is read, because it clears listeners, cancel flags and the
        // per-run controller state that the steps rely on.
        initProcessExecution();

        // pruefen ob keine schritte konfiguriert
        if (PlentyLogisticProcessController.getInstance().getStepList() == null
                || PlentyLogisticProcessController.getInstance().getStepList().size() == 0)
        {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                    PlentyText.getString("executionErrorProcessWithoutSteps"));
            // With no next address the step loop below never runs, and onStopProcess reports a
            // regular end.
            PlentyLogisticProcessController.getInstance().setNextInstructionAddress(null);
        }

        // process executor schleife
        while (PlentyLogisticProcessController.getInstance().getNextInstructionAddress() != null && startNextStep
                && !isCancelExecution)
        {
            // A step reached through autoRunNext starts like a new execution: cancel flags, loop
            // detection, caching executor and controller state are reset again.
            if (isResetAfterAutoStartNextStep)
            {
                initProcessExecution();
            }

            // nextInstruction makes the stored next address the current one; that address is
            // expected to point at a step, which checkStepOk inside executeStep verifies.
            PlentyLogisticProcessController.getInstance().nextInstruction();
            LogisticInstructionAddress stepAddr = PlentyLogisticProcessController.getInstance()
                                                                                 .getCurrentInstructionAddress();

            PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance()
                                                                                        .getStep(stepAddr.getStepIndex());
            // Reports the step at progress 0, with action and subaction ids of 0, before it runs.
            PlentyLogisticProcessStatusController.getInstance()
                                                 .pushStatus(currentStep.getId(), 0, 0, 0);

            // -- execute step
            isCancelExecution = !executeStep(currentStep, stepAddr);

            // step fehler handling wenn schritt nicht erfolgreich durchgefuehrt wurde
            if (isCancelExecution)
            {
                // A failed step does not end the process if another step follows at stepIndex + 1:
                // the cancel flag is cleared and that step becomes the next address. For example,
                // a failure at index 2 with a step at index 3 continues with index 3, but if index
                // 2 is the last step, execution is cancelled.
                PlentyLogisticProcessStepModel followingStep = PlentyLogisticProcessController.getInstance()
                                                                                               .getStep(stepAddr.getStepIndex()
                                                                                                       + 1);
                if (followingStep != null)
                {
                    isCancelExecution = false;
                    LogisticInstructionAddress followingStepAddr = new LogisticInstructionAddress();
                    followingStepAddr.initStepAddr(stepAddr.getStepIndex() + 1);
                    PlentyLogisticProcessController.getInstance().setNextInstructionAddress(followingStepAddr);
                }
            }

            // action schleife
            while (!isCancelExecution)
            {
                // Pulls the next instruction of the current step; each pass runs one action or
                // subaction, or ends the step.
                PlentyLogisticProcessController.getInstance().nextInstruction();
                LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance()
                                                                                 .getCurrentInstructionAddress();

                // A missing address or a missing target type ends the step. A STEP address is
                // stored back as the next address so the outer loop picks it up. After each ACTION
                // or SUBACTION, a cancel request on the process controller also ends this loop.
                if (addr != null && addr.getTargetType() != null)
                {
                    if (addr.getTargetType() == LogisticInstructionAddress.TargetType.STEP)
                    {
                        // Storing the address again is needed because nextInstruction has already
                        // consumed it; without this, the outer loop would see no next step.
                        PlentyLogisticProcessController.getInstance().setNextInstructionAddress(addr);
                        break;
                    }
                    else if (addr.getTargetType() == LogisticInstructionAddress.TargetType.ACTION)
                    {
                        isCancelExecution = !executeAction(currentStep, addr);
                    }
                    else if (addr.getTargetType() == LogisticInstructionAddress.TargetType.SUBACTION)
                    {
                        isCancelExecution = !executeSubaction(currentStep, addr);
                    }
                }
                else
                {
                    // The instruction stream for this step is exhausted; whether another step runs
                    // then depends on the next address the controller holds.
                    break;
                }

                // check if current process is requested to stop
                isCancelExecution = isCancelExecution
                        || PlentyLogisticProcessController.getInstance().isCancelProcessRequested();
            }// -- action schleife ende

            // remove response listeners after that step
            PlentyClientCallbackController.getInstance().clearResponseListeners();

            // wait for all caching threads
            if (PlentyLogisticProcessController.getInstance().getCachingTaskExecutor() != null)
            {
                // Shutting down only stops new tasks from being accepted; the loop below polls
                // every 200 ms until the queued caching tasks have finished, or stops waiting as
                // soon as a process cancel is requested.
                PlentyLogisticProcessController.getInstance().getCachingTaskExecutor().shutdown();
                while (!PlentyLogisticProcessController.getInstance().isCancelProcessRequested()
                        && !PlentyLogisticProcessController.getInstance().getCachingTaskExecutor().isTerminated())
                {
                    try
                    {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e)
                    {
                        // The interrupt is only logged and the wait loop keeps polling until
                        // termination or cancel.
                        logger.error("interrupted, while waiting fur running sub threads");
                    }
                }
            }

            // continue with the next step only if the current step is set to autostart the next step
            if (currentStep.getAutoRunNext() == 0)
            {
                // autoRunNext of 0 ends the step loop after this step, even when a next address is
                // set; the process can then be continued by a later call to execute.
                startNextStep = false;
                isResetAfterAutoStartNextStep = false;
            }
            else
            {
                // Any non-zero autoRunNext lets the loop continue, and the next step starts with
                // initProcessExecution.
                isResetAfterAutoStartNextStep = true;
            }

            if (!isCancelExecution)
            {
                // The last step is detected by looking up the position after the current one. For
                // example, with steps at positions 0, 1 and 2, the step at position 2 finds
                // getStep(3) null and reports itself as last.
                boolean isLastStep = PlentyLogisticProcessController.getInstance()
                                                                    .getStep(currentStep.getPosition() + 1) == null;
                PlentyLogisticProcessStatusController.getInstance()
                                                     .stepFinished(currentStep.getAutoRunNext(), isLastStep);
            }
        }// -- step schleife end

        // Runs once the loop has ended for any reason: no more addresses, autoRunNext off, or
        // cancellation.
        onStopProcess(isCancelExecution);
    }

    /**
     * Called after the step loop has ended.
     * 
     * @param isCancelExecution true if the execution was cancelled
     */
    private void onStopProcess(boolean isCancelExecution)
    {
        // in case of regular process end or error end
        if (!isCancelExecution)
        {
            // A regular end counts as process completion only when no next address remains; after
            // a step without autoRunNext the next address stays set, so a later execute can
            // continue from there.
            if (PlentyLogisticProcessController.getInstance().getNextInstructionAddress() == null)
            {
                // Finishing the process also clears the addresses, so the next execute starts from
                // the beginning.
                PlentyLogisticProcessStatusController.getInstance().processFinished();
                PlentyLogisticProcessController.getInstance().resetAddresses();
            }
        }
        else
        {
            // on cancel end we have to distinguish: run or process

            // in case of run only completion messages are send to client
            if (PlentyLogisticProcessController.getInstance().isCancelCurrentRunRequested())
            {
                // this will hide loading layer at client
                PlentyLogisticProcessStatusController.getInstance().stepFinished(0, true);

                // reset "isRunning" flag to false in notifications at client
                PlentyLogisticProcessStatusController.getInstance().processFinished();
            }

            // in all cases reset the instruction addresses
            PlentyLogisticProcessController.getInstance().resetAddresses();
        }

        // The client gets EXECUTE_PROCESS_FINISHED with empty parameters in every case, including
        // after a cancel.
        PlentyClientCallbackController.getInstance()
                                      .onEvent(PlentyClientEvents.EXECUTE_PROCESS_FINISHED, new LinkedHashMap<>());

        // The order matters: the instance is marked stopped before the process executor is shut
        // down, and initProcessExecution creates a new executor on the next run because this one
        // is then terminated.
        isStopped = true;
        PlentyLogisticProcessController.getInstance().getProcessExecutor().shutdown();
    }

    /**
     * Returns true only when the address targets a STEP and the step model exists and carries no
     * error flag. An address of another type is logged and gives false.
     */
    private boolean checkStepOk(LogisticInstructionAddress stepAddr, PlentyLogisticProcessStepModel currentStep)
    {
        if (stepAddr.getTargetType() != null && stepAddr.getTargetType() == LogisticInstructionAddress.TargetType.STEP)
        {
            if (currentStep != null && !currentStep.getIsErrorFound())
            {
                return true;
            }

            return false;
        }
        else
        {
            logger.debug("Error: expected step as next instruction, but got: "
                    + PlentyLogisticProcessController.getInstance()
                                                     .getCurrentInstructionAddress()
                                                     .getTargetType()
                                                     .name());
        }

        return false;
    }

    /**
     * Resolves the step handler by the step's type and runs it with a configuration holding the
     * step's configuration map and id. It returns the handler's result; an unknown step type shows
     * an error with CONFIGURATION_STEP_UNKNOWN and returns false. The iterator is reset first, so
     * the step and its actions begin with fresh iteration data.
     */
    private boolean executeStep(PlentyLogisticProcessStepModel currentStep, LogisticInstructionAddress stepAddr)
    {
        boolean isStepSuccessed = false;
        if (!checkStepOk(stepAddr, currentStep))
        {
            return false;
        }
        // reset iterator data for step and actions
        PlentyLogisticProcessController.getInstance().resetIterator();

        if (currentStep != null && !currentStep.getIsErrorFound())
        {
            // The step handler receives a configuration object that wraps the model's
            // configuration and step id.
            LogisticStepConfiguration config = new LogisticStepConfiguration();
            config.setConfiguration(currentStep.getConfiguration());
            config.setStepId(currentStep.getId());

            LogisticStep step = LogisticStepController.getInstance().getStepByType(currentStep.getType());

            if (step != null)
            {
                isStepSuccessed = step.execute(config);
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("id", currentStep.getId());
                // EXECUTE_STEP is sent after the handler has run, whether it succeeded or not.
                PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.EXECUTE_STEP, params);
            }
            else
            {
                PlentyLogisticProcessStatusController.getInstance()
                                                     .showStatusErrorMessage(
                                                             PlentyText.getString("executionErrorStepConfigInvalid",
                                                                     currentStep.getId()),
                                                             ErrorCodes.CONFIGURATION_STEP_UNKNOWN);
            }
        }

        logger.debug("type: " + currentStep.getType());
        return isStepSuccessed;
    }

    /**
     * Executes one action: it resolves and validates the handler, checks for an infinite loop,
     * notifies the client before execution, runs doBefore, shows the action with its view data,
     * executes it and notifies the client after execution. It returns false for a missing or
     * error-flagged model, a detected loop, or any exception, including the unknown-action
     * exception thrown by initCurrentLogisticAction.
     */
    private boolean executeAction(PlentyLogisticProcessStepModel currentStep, LogisticInstructionAddress addr)
    {
        PlentyLogisticProcessActionModel actionModel = PlentyLogisticProcessController.getInstance()
                                                                                      .getAction(addr.getStepIndex(),
                                                                                              addr.getActionPos());

        // execute action
        boolean isActionSuccessed = false;
        // A null model or a model flagged with an error skips execution and leaves the result
        // false.
        if (actionModel != null && !actionModel.getIsErrorFound())
        {
            try
            {
                // init action object
                initCurrentLogisticAction(actionModel);
                // Validation failures throw, and the catch below turns them into a false result
                // before anything is shown to the client.
                currentLogisticAction.validate(actionModel.getConfiguration());
                if (currentLogisticAction instanceof HasErrorHandling)
                {
                    ((HasErrorHandling) currentLogisticAction).validateErrorHandling(actionModel.getConfiguration());
                }

                // The detector was initialised in initProcessExecution, so its bookkeeping covers
                // the current run or auto-started step.
                boolean isInfiniteLoop = InfiniteLoopDetectionController.getInstance()
                                                                        .isInfiniteLoopFound(actionModel);

                // execution
                if (isInfiniteLoop)
                {
                    PlentyLogisticProcessStatusController.getInstance()
                                                         .showStatusErrorMessage(
                                                                 PlentyText.getString("executionErrorInfiniteLoopDetected"),
                                                                 ErrorCodes.RUNTIME_ERROR_INFINITE_LOOP_DETECTED);
                    // A detected loop cancels the current run rather than the whole process, so
                    // onStopProcess sends the completion messages that hide the client's loading
                    // state.
                    PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
                    logger.debug("infinite loop detected");
                    return false;
                }

                // onBeforeActionExecution for client
                PlentyClientCallbackController.getInstance()
                                              .onBeforeActionExecution(currentLogisticAction.getActionType());
                // The client hooks and doBefore run before getDataForActionView, so the view data
                // can reflect anything doBefore prepared.
                currentLogisticAction.doBefore(actionModel.getConfiguration());

                // onAfterShowAction for client
                LinkedHashMap<String, Object> viewData = currentLogisticAction.getDataForActionView(actionModel.getConfiguration());
                PlentyLogisticProcessStatusController.getInstance()
                                                     .showAction(currentStep.getId(),
                                                             actionModel,
                                                             currentLogisticAction.getActionType(),
                                                             viewData);
                PlentyClientCallbackController.getInstance()
                                              .onAfterShowAction(currentLogisticAction.getActionType(), viewData);

                // The action is executed with a configuration carrying the step id and action id
                // in addition to its configuration map.
                isActionSuccessed = currentLogisticAction.execute(getLogisticActionConfiguration(currentStep,
                        actionModel));

                // onAfterActionExecution for client
                PlentyClientCallbackController.getInstance()
                                              .onAfterActionExecution(currentLogisticAction.getActionType(), viewData);

            }
            catch (Exception e)
            {
                // Any exception from validation, display or execution ends the action with false,
                // which cancels the action loop.
                logger.error("", e);
                return false;
            }
        }

        logger.debug("type: " + actionModel.getType() + ", success: " + isActionSuccessed);

        return isActionSuccessed;
    }

    /**
     * Sets currentLogisticAction from the model's type, possibly replaced by an alternative
     * handler. Throws a RuntimeException after showing CONFIGURATION_ACTION_UNKNOWN when no
     * handler is found, which executeAction catches.
     */
    private void initCurrentLogisticAction(PlentyLogisticProcessActionModel actionModel)
    {
        // get action type
        currentLogisticAction = LogisticActionController.getInstance().getActionByType(actionModel.getType());

        // init alternativ action if exists (use this one for execution)
        initAlternativeActionIfExists(actionModel);

        if (currentLogisticAction == null)
        {
            PlentyLogisticProcessStatusController.getInstance()
                                                 .showStatusErrorMessage(
                                                         PlentyText.getString("executionErrorInvalidActionConfig",
                                                                 actionModel.getId()),
                                                         ErrorCodes.CONFIGURATION_ACTION_UNKNOWN);
            throw new RuntimeException("unknown action");
        }
    }

    /**
     * When the resolved handler reports an action type other than the model's type, the handler
     * for the reported type replaces it. For example, a model of type X whose handler reports Y is
     * executed by the handler for Y, while the model itself keeps type X.
     */
    private void initAlternativeActionIfExists(PlentyLogisticProcessActionModel actionModel)
    {
        // get alterantive action type and reinit current logistic action
        if (currentLogisticAction != null && currentLogisticAction.getActionType() != null
                && !currentLogisticAction.getActionType().equals(actionModel.getType()))
        {
            // overwrite for executing alternative action only of current action (not for saving it)
            currentLogisticAction = LogisticActionController.getInstance()
                                                            .getActionByType(currentLogisticAction.getActionType());
        }
    }

    /**
     * Bundles the action's configuration map with its step id and action id for the action's
     * execute call.
     */
    private LogisticActionConfiguration getLogisticActionConfiguration(PlentyLogisticProcessStepModel currentStep,
            PlentyLogisticProcessActionModel actionModel)
    {
        LogisticActionConfiguration config = new LogisticActionConfiguration();
        config.setConfiguration(actionModel.getConfiguration());
        config.setStepId(currentStep.getId());
        config.setActionId(actionModel.getId());
        return config;
    }

    /**
     * Executes one subaction of the action at the same step index and action position. It uses
     * currentLogisticAction as context, so the matching action must have run just before. It
     * validates, shows and executes the subaction. For subactions other than caching, it may
     * replace the result through error handling and then pushes a 100% status.
     */
    private boolean executeSubaction(PlentyLogisticProcessStepModel currentStep, LogisticInstructionAddress addr)
    {
        PlentyLogisticProcessSubActionModel subaction = PlentyLogisticProcessController.getInstance()
                                                                                       .getSubaction(addr.getStepIndex(),
                                                                                               addr.getActionPos(),
                                                                                               addr.getSubactionPos());

        // The parent action model supplies the action id for the configuration and the hide-action
        // setting for the view.
        PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance()
                                                                                 .getAction(addr.getStepIndex(),
                                                                                         addr.getActionPos());

        boolean isSubActionSuccessed = false;
        // A null or error-flagged subaction model skips all processing and gives false.
        if (subaction != null && !subaction.getIsErrorFound())
        {
            LogisticSubAction currentSubAction = LogisticSubActionController.getInstance()
                                                                            .getSubActionByType(subaction.getType());

            // validate subaction
            if (currentSubAction == null)
            {
                // An unknown subaction type only shows CONFIGURATION_SUBACTION_UNKNOWN here; the
                // validate call below runs inside a try, so a failure there returns false.
                PlentyLogisticProcessStatusController.getInstance()
                                                     .showStatusErrorMessage(
                                                             PlentyText.getString("executionErrorSubactionConfigInvalid",
                                                                     subaction.getId()),
                                                             ErrorCodes.CONFIGURATION_SUBACTION_UNKNOWN);
            }

            try
            {
                // A validation exception ends the subaction with false before the client is
                // notified.
                currentSubAction.validate(subaction.getConfiguration());
            }
            catch (Exception e)
            {
                logger.debug("type: " + subaction.getType() + ", validation failed!");
                return false;
            }

            // onBeforeActionExecution for client
            PlentyClientCallbackController.getInstance().onBeforeActionExecution(subaction.getType());

            // show subaction
            LogisticSubActionConfiguration config = new LogisticSubActionConfiguration();
            // The configuration identifies the subaction by its step, action and subaction ids.
            config.setConfiguration(subaction.getConfiguration());
            config.setStepId(currentStep.getId());
            config.setActionId(action.getId());
            config.setSubActionId(subaction.getId());

            // The view data is built with the current action handler as context.
            LinkedHashMap<String, Object> data = currentSubAction.getDataForSubActionView(config, currentLogisticAction);
            if (data == null)
            {
                // A null view data result counts as success: the subaction is neither shown nor
                // executed, and no status is pushed.
                return true;
            }

            // The hide flag comes from the parent action's configuration, but a "skip" key in the
            // view data forces it to 1. For example, an action configured with hide 0 still sends
            // 1 when the subaction's data contains "skip".
            Integer hideActionFlag = PlentyLinkedHashMapHelper.parseToInteger(action.getConfiguration()
                                                                                    .get(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey()));
            if (data.containsKey("skip"))
            {
                hideActionFlag = 1;
            }
            data.put(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey(), hideActionFlag);
            PlentyLogisticProcessStatusController.getInstance()
                                                 .showSubaction(currentStep.getId(), action.getId(), subaction, data);

            // execute subaction
            isSubActionSuccessed = currentSubAction.execute(config, currentLogisticAction);

            // Caching subactions skip both error handling and the 100% status push.
            if (!subaction.getType().equals(LogisticSubActionController.SubActionList.CACHING.getType()))
            {
                if (currentLogisticAction instanceof HasErrorHandling)
                {
                    // For actions with error handling, the subaction's own execute result is
                    // replaced by the outcome of handleErrors.
                    isSubActionSuccessed = handleErrors(currentLogisticAction, action);
                }

                // push the completed status of the subaction to the client
                PlentyLogisticProcessStatusController.getInstance()
                                                     .pushStatus(currentStep.getId(),
                                                             action.getId(),
                                                             subaction.getId(),
                                                             100);
            }
        }

        logger.info("type: " + subaction.getType() + ", success: " + isSubActionSuccessed);
        return isSubActionSuccessed;
    }

    /**
     * Asks the action for errors concerning the current order ids and lets it handle them, then
     * follows the action's onError setting: "jump" moves execution to another action, "continue"
     * does nothing, and "abort" cancels the current run. It returns false only on abort; every
     * other path, including caught exceptions, returns true.
     */
    private boolean handleErrors(LogisticAction currentLogisticAction, PlentyLogisticProcessActionModel action)
    {
        boolean result = true;
        try
        {
            // The error map is keyed by error type, and each entry lists the affected ids. The
            // action must implement ErrorProvider; a failed cast is caught below and logged.
            LinkedList<Integer> currentIdList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();
            // HASMAP< TYPE, ID >
            HashMap<String,
                    ArrayList<Integer>> errorMap = ((ErrorProvider) currentLogisticAction).getErrors(currentIdList);

            // With no errors, nothing is handled and the result stays true.
            if (errorMap != null && !errorMap.isEmpty())
            {
                ((HasErrorHandling) currentLogisticAction).handleErrors(action, errorMap);
                LinkedHashMap<String, Object> actionConfig = action.getConfiguration();

                // Only the exact values "jump", "continue" and "abort" have an effect; any other
                // value is logged.
                String onError = PlentyLinkedHashMapHelper.parseToString(actionConfig.get("onError"));
                if (onError.equals("jump"))
                {
                    // A jump requires jumpToActionId; when that id names no existing action, the
                    // jump is silently skipped and execution goes on.
                    if (actionConfig.get("jumpToActionId") != null)
                    {
                        Integer targetActionId = PlentyLinkedHashMapHelper.parseToInteger(actionConfig.get("jumpToActionId"));
                        if (PlentyLogisticProcessController.getInstance().getActionById(targetActionId) != null)
                        {
                            PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
                        }
                    }
                    else
                    {
                        logger.error("Error handling failed - no target action id");
                    }
                }
                else if (onError.equals("continue"))
                {
                    // nothing to do, execution goes on
                }
                else if (onError.equals("abort"))
                {
                    // Abort both fails the subaction, which ends the action loop, and marks the
                    // current run as cancelled, so onStopProcess sends the run completion
                    // messages.
                    result = false;
                    PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(true);
                }
                else
                {
                    logger.error("Error handling failed - onError with unknown value: " + onError);
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and do not change the result.
            logger.error("Error handling failed", e);
        }

        // true unless the abort branch ran.
        return result;
    }

    /**
     * Resets the stored state of every registered action handler that extends the document base
     * class; other handlers are left untouched.
     */
    public void resetErrorMaps()
    {
        for (LogisticActionController.ActionType action : LogisticActionController.ActionType.values())
        {
            if (action.getActionHandler() instanceof AbstractLogisticAction_DocumentBase)
            {
                ((AbstractLogisticAction_DocumentBase) action.getActionHandler()).reset();
            }
        }
    }

    /**
     * Prepares shared state for a run. It clears client listeners, makes sure a live process
     * executor exists, clears the cancel and init flags, and resets loop detection, downloads, the
     * caching executor and the per-feature controllers. It then sends onProcessStart to the
     * client. It runs before the first step and before each auto-started step.
     */
    private void initProcessExecution()
    {
        // Listeners are cleared first, so the box and mobile picklist listeners registered below
        // are the only ones in place afterwards.
        PlentyClientCallbackController.getInstance().clearListeners();

        // onStopProcess shuts the executor down, so a terminated executor is replaced with a new
        // single-thread executor for the next run.
        if (PlentyLogisticProcessController.getInstance().getProcessExecutor() == null
                || PlentyLogisticProcessController.getInstance().getProcessExecutor().isTerminated())
        {
            PlentyLogisticProcessController.getInstance().setProcessExecutor(Executors.newSingleThreadExecutor());
        }

        // Both cancel flags must be cleared here; otherwise a cancel from the previous run would
        // end this one after its first instruction.
        PlentyLogisticProcessController.getInstance().setCancelProcessRequested(false);
        PlentyLogisticProcessController.getInstance().setCancelCurrentRunRequested(false);
        PlentyLogisticProcessController.getInstance().setInitReady(false);
        PlentyLogisticProcessController.getInstance().setCurrentExecutionThread(null);
        // Re-initialising the detector per run or auto-started step keeps loop counts from earlier
        // runs from triggering a false detection.
        InfiniteLoopDetectionController.getInstance().init();
        PlentyLogisticProcessController.getInstance().getDownloadManager().clear();
        PlentyLogisticBoxController.getInstance().reset();
        PlentyLogisticFilterController.getInstance().reset();
        PlentyLogisticBoxController.getInstance().initEventListener();
        PlentyLogisticMobilePicklistController.getInstance().initEventListener();
        ((LogisticAction_Loop) LogisticActionController.ActionType.LOOP.getActionHandler()).reset();
        PlentyLogisticUserDialogController.getInstance().reset();
        PlentyLogisticStockIntakeController.getInstance().reset();
        DocumentDownloadManager.getInstance().reset();
        // Clearing the caching executor means the wait after each step only applies when something
        // in that step sets a new executor.
        PlentyLogisticProcessController.getInstance().setCachingTaskExecutor(null);
        this.resetErrorMaps();
        PlentyLogisticMobilePicklistController.getInstance().reset();
        PlentyLogisticReturnController.getInstance().reset();

        // The map of last order return ids survives between runs of the same process, but it is
        // replaced with an empty map when a different process id runs. For example, a map filled
        // under process 5 is kept for another run of 5 and cleared when process 7 starts.
        if (!PlentyLogisticReturnController.getInstance().getLastOrderReturnIdMap().isEmpty()
                && PlentyLogisticReturnController.getInstance().getLastProcessId() != null
                && !PlentyLogisticProcessController.getInstance()
                                                  .getProcessId()
                                                  .equals(PlentyLogisticReturnController.getInstance()
                                                                                        .getLastProcessId()))
        {
            PlentyLogisticReturnController.getInstance().setLastOrderReturnIdMap(new HashMap<>());
        }

        // The client is told a process started only after all state has been reset.
        PlentyClientCallbackController.getInstance().onProcessStart(new LinkedHashMap<>());
    }
}
