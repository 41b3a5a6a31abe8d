package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback.LogisticDialogType;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientProcessFinished;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientShowAction;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientShowSubaction;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientStatusMessage;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientStepFinished;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientUpdateProgress;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticDialogClosingDelayValues;
import com.calrilor.printer.values.HasErrorCode;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * A controller to collect and push status information to the UI of the started process.
 */
public class PlentyLogisticProcessStatusController
{
  // the instance of the message controller
  private static PlentyLogisticProcessStatusController instance;
  
  // the logger
  private static Logger logger = Logger.getLogger("CalriLor");
  
  /**
   * Returns the instance of the process status controller.
   * 
   * @return the instance of the process status controller.
   */
  public static PlentyLogisticProcessStatusController getInstance()
  {
    // Created lazily on the first call; every later call returns the same instance.
    if (instance == null)
    {
      instance = new PlentyLogisticProcessStatusController();
    }
    
    return instance;
  }
  
  /**
   * Hide the constructor.
   */
  private PlentyLogisticProcessStatusController()
  {
    
  }
  
  /**
   * Pushes status information about the current process progress to the client.
   * 
   * @param lastStepId - a step number.
   * @param lastActionId - an action id.
   * @param lastSubActionId - a subaction id.
   * @param progress - progress in percent.
   */
  public void pushStatus(Integer lastStepId, Integer lastActionId, Integer lastSubActionId, Integer progress)
  {
    // push status information with default status bar text
    pushStatus(lastStepId, lastActionId, lastSubActionId, progress, "");
  }
  
  /**
   * Pushes status information about the current process progress to the client.
   * 
   * @param lastStepId - a step number.
   * @param lastActionId - an action id.
   * @param lastSubActionId - a subaction id.
   * @param progress - progress in percent.
   * @param statusMessage - a status message.
   */
  public void pushStatus(Integer lastStepId, Integer lastActionId, Integer lastSubActionId, Integer progress,
      String statusMessage)
  {
    // push status information with default is finished flag
    pushStatus(lastStepId, lastActionId, lastSubActionId, progress, statusMessage, false);
  }
  
  /**
   * Pushes status information about the current process progress to the client.
   * 
   * @param lastStepId - a step number.
   * @param lastActionId - an action id.
   * @param lastSubActionId - a subaction id.
   * @param progress - progress in percent.
   * @param statusMessage - a status message.
   * @param isProcessFinished - a flag whether the process has finished.
   */
  public void pushStatus(Integer lastStepId, Integer lastActionId, Integer lastSubActionId, Integer progress,
      String statusMessage, Boolean isProcessFinished)
  {
    // create a bean for the callback
    PlentyGwtCallClientUpdateProgress bean = new PlentyGwtCallClientUpdateProgress();
    
    // set step, action, subaction, progress and statusMessage to the bean
    bean.setStepId(lastStepId);
    // IDs and progress are passed through unchanged; the shorter overloads fill in an empty status
    // message and false for the finished flag.
    bean.setActionId(lastActionId);
    bean.setSubActionId(lastSubActionId);
    bean.setProgress(progress);
    bean.setStatusMessage(statusMessage);
    bean.setIsFinished(isProcessFinished);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_UPDATE_PROCESS_PROGRESS.executeCall(bean);
  }
  
  /**
   * Send message to client that indicates the process was finished.
   */
  public void processFinished()
  {
    // create a bean for the callback
    PlentyGwtCallClientProcessFinished bean = new PlentyGwtCallClientProcessFinished();
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_PROCESS_FINISHED.executeCall(bean);
  }
  
  /**
   * Send message to client that indicates a step was finished and the specified step will run next.
   * 
   * @param autoRunNext - the specified step.
   * @param isLastStep - flag that indicates, if the just finished step was a functional step or the last step of the
   *          process.
   */
  public void stepFinished(Integer autoRunNext, boolean isLastStep)
  {
    // create a bean for the callback
    PlentyGwtCallClientStepFinished bean = new PlentyGwtCallClientStepFinished();
    
    // The client gets the step to run next together with the last-step flag in one call.
    bean.setAutoRunNext(autoRunNext);
    bean.setIsLastStep(isLastStep);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_STEP_FINISHED.executeCall(bean);
  }
  
  /**
   * Shows an action with the given view data.
   * 
   * @param stepId - the stepId the action belongs to.
   * @param actionModel - the model of the action to be shown.
   * @param actionViewId - the action type of the action to be shown.
   * @param data - the view data of the action.
   */
  public void showAction(Integer stepId, PlentyLogisticProcessActionModel actionModel, String actionViewId,
      LinkedHashMap<String, Object> data)
  {
    // check if there is a HIDE_ACTION parameter
    if (!data.containsKey(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey()))
    {
      // get current configuration
      Integer hideAction =
          PlentyLinkedHashMapHelper.parseToInteger(actionModel.getConfiguration().get(
              LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey()));
      
      // add parameter to the data if it is not available
      data.put(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey(), hideAction);
    }
    
    // create a bean for the callback
    PlentyGwtCallClientShowAction bean = new PlentyGwtCallClientShowAction();
    
    // At this point data holds HIDE_ACTION, either from the caller or from the action
    // configuration; the put above changes the caller's map in place.
    bean.setStepId(stepId);
    bean.setActionId(actionModel.getId());
    bean.setActionType(actionViewId);
    bean.setData(data);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_SHOW_ACTION.executeCall(bean);
  }
  
  /**
   * Shows an subaction with the given view data.
   * 
   * @param stepId the stepId the subaction belongs to.
   * @param actionId the actionId the subaction belongs to.
   * @param subAction the model of the subaction to be shown.
   * @param data the view data of the subaction.
   */
  public void showSubaction(Integer stepId, Integer actionId, PlentyLogisticProcessSubActionModel subAction,
      LinkedHashMap<String, Object> data)
  {
    
    // create a bean for the callback
    PlentyGwtCallClientShowSubaction bean = new PlentyGwtCallClientShowSubaction();
    
    bean.setStepId(stepId);
    bean.setActionId(actionId);
    bean.setSubActionId(subAction.getId());
    bean.setSubActionType(subAction.getType());
    bean.setData(data);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_SHOW_SUB_ACTION.executeCall(bean);
  }
  
  /**
   * Write the given message to the status bar.
   * 
   * @param message - the message to be written.
   */
  public void showStatusMessage(String message)
  {
    // create a bean for the callback
    PlentyGwtCallClientStatusMessage bean = new PlentyGwtCallClientStatusMessage();
    
    bean.setMessage(message);
    // Plain messages are marked as non-error and are not logged, unlike the showStatusErrorMessage
    // variants.
    bean.setIsError(false);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_STATUS_MESSAGE.executeCall(bean);
    
  }
  
  /**
   * Write the given error message to the status bar and the log.
   * 
   * @param errorMessage - the error message to be written.
   */
  public void showStatusErrorMessage(String errorMessage)
  {
    // create a bean for the callback
    PlentyGwtCallClientStatusMessage bean = new PlentyGwtCallClientStatusMessage();
    
    bean.setMessage(errorMessage);
    // The error is written to the log before it is sent, so it is logged even if the client call
    // fails.
    bean.setIsError(true);
    
    // log the message
    logger.error(errorMessage);
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_STATUS_MESSAGE.executeCall(bean);
  }
  
  /**
   * Write a generic error message with the given error code to the status bar and the log.
   * 
   * @param errorCode - internal plenty error code.
   */
  public void showStatusErrorMessage(HasErrorCode errorCode)
  {
    // create a bean for the callback
    PlentyGwtCallClientStatusMessage bean = new PlentyGwtCallClientStatusMessage();
    
    // The resource text takes the error code as its argument; the log line below builds the same
    // text again.
    bean.setMessage(PlentyText.getString("processGenericErrorMessageWithCode", errorCode.getErrorCode()));
    bean.setIsError(true);
    
    // log the message
    logger.error(PlentyText.getString("processGenericErrorMessageWithCode", errorCode.getErrorCode()));
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_STATUS_MESSAGE.executeCall(bean);
  }
  
  /**
   * Write the given message with the given error code to the status bar and the log.
   * 
   * @param msg - prefix text for the error message.
   * @param errorCode - internal plenty error code.
   */
  public void showStatusErrorMessage(String msg, HasErrorCode errorCode)
  {
    if (msg.endsWith(""))
    {
      msg = msg.substring(0, msg.length() - 1);
    }
    
    // create a bean for the callback
    PlentyGwtCallClientStatusMessage bean = new PlentyGwtCallClientStatusMessage();
    
    // The template gets the shortened prefix and the error code as its two arguments; the log line
    // below uses the same text.
    bean.setMessage(PlentyText.getString("processErrorMessageTemplateWithCode", msg, errorCode.getErrorCode()));
    bean.setIsError(true);
    
    // log the message
    logger.error(PlentyText.getString("processErrorMessageTemplateWithCode", msg, errorCode.getErrorCode()));
    
    // execute callback to the client
    PlentyGwtCall.CLIENT_STATUS_MESSAGE.executeCall(bean);
  }
  
  /**
   * Instructs the client to display a dialog box with the specified title, message and button bitmask.
   * 
   * @param dialogType - the type of the dialog.
   * @param title - the dialog's title.
   * @param message - the dialog's message.
   * @param buttonBitmask - the dialog's button bitmask.
   * 
   * @return the result returned from the client, that is <code>true</code> if the dialog is closed by a succeeding
   *         button and <code>false</code> if the dialog is canceled.
   */
  public boolean showDialogBox(LogisticDialogType dialogType, String title, String message, int buttonBitmask)
  {
    // set the current display dialog type, so the callout receiver can check it
    PlentyLogisticProcessController.getInstance().setCurrentDialogType(dialogType);
    
    // get the current instruction address
    LogisticInstructionAddress addr =
        PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
    
    // get the current step
    PlentyLogisticProcessStepModel currentStep =
        PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
    
    // get the current action
    PlentyLogisticProcessActionModel action =
        PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
    
    // create pseudo configuration and model elements for the dialog
    // the pseudo sub action
    PlentyLogisticProcessSubActionModel pseudoSubAction = new PlentyLogisticProcessSubActionModel();
    // set id to '0', because the sub action is not part of the original action
    pseudoSubAction.setId(0);
    // The dialog is shown as a SHOW_DIALOG sub action of a DIALOG pseudo action, so the client can
    // render it with its normal action and sub action views.
    pseudoSubAction.setType(LogisticSubActionController.SubActionList.SHOW_DIALOG.getType());
    // set the position to '0' because it is neither necessary nor available
    pseudoSubAction.setPosition(0);
    
    // set the configuration
    LinkedHashMap<String, Object> configuration = new LinkedHashMap<String, Object>();
    // This configuration stays empty; all dialog settings go into the view data below.
    pseudoSubAction.setConfiguration(configuration);
    
    // the view data for the sub action
    LinkedHashMap<String, Object> subActionViewData = new LinkedHashMap<String, Object>();
    
    // set the original action id
    subActionViewData.put(LogisticConfigurationAttributes.PARAM_PSEUDO_ACTION_ID.getKey(), action.getId());
    // The keys buttonBitmask, title, text and closingDelay make up the view data read by the
    // dialog sub action.
    subActionViewData.put("buttonBitmask", buttonBitmask);
    subActionViewData.put("title", title);
    subActionViewData.put("text", message);
    // The dialog never closes by itself, so the wait below ends only when the dialog is answered
    // or the process is canceled.
    subActionViewData.put("closingDelay", LogisticDialogClosingDelayValues.NEVER.getValue());

    // create pseudo action
    PlentyLogisticProcessActionModel pseudoDialogAction = new PlentyLogisticProcessActionModel();
    pseudoDialogAction.setType(LogisticActionController.ActionType.DIALOG.getActionType());
    // The pseudo action keeps the id and position of the current action, so the client shows the
    // dialog in place of that action.
    pseudoDialogAction.setId(action.getId());
    pseudoDialogAction.setPosition(action.getPosition());
    // This map is empty, so showAction looks up HIDE_ACTION in an empty configuration.
    pseudoDialogAction.setConfiguration(new LinkedHashMap<String, Object>());
    pseudoDialogAction.addSubAction(pseudoSubAction);
    
    // the view data for the action
    LinkedHashMap<String, Object> actionViewData = new LinkedHashMap<String, Object>();
    
    // set the original action id
    actionViewData.put(LogisticConfigurationAttributes.PARAM_PSEUDO_ACTION_ID.getKey(), action.getId());
    
    // show action and the subaction with modified IDs
    getInstance().showAction(currentStep.getId(), pseudoDialogAction, pseudoDialogAction.getType(), actionViewData);
    // The action is shown first, then its sub action. Both calls pass the id of the original
    // action.
    getInstance().showSubaction(currentStep.getId(), action.getId(), pseudoSubAction, subActionViewData);
    
    // wait until dialog is closed
    PlentyLogisticProcessController.getInstance().getMonitor().doWait();
    
    // check if the process as a whole was canceled: if not, dialog was closed with success button
    if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled())
    {
      // A canceled process is treated as a canceled dialog. doWait above blocks the calling thread
      // until the monitor is released.
      return false;
    }
    else
    {
      // If the process was not canceled, the dialog counts as closed with a succeeding button.
      logger.debug("dialogBox closed");
      return true;
    }
  }
  
}
