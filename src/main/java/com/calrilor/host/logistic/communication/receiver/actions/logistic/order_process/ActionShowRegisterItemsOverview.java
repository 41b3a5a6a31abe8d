/*
 * Shows the register items overview. execute fires a before event and builds view data from the
 * current action's configuration through the REGISTER_ITEMS action handler. It then shows that
 * data under the current step's id and fires an after event carrying it. The step and the action
 * are each resolved afresh from the process controller's current instruction address, and the json
 * input is not read.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;

import java.util.LinkedHashMap;

public class ActionShowRegisterItemsOverview implements GwtAction
{
	/** 
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json)
	{
		GwtResponse resp = new GwtResponse();
		
		// call event
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The before event gets an empty params map; the same map is reused and filled for the
		// after event.
		PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTER_ITEMS_SHOW_OVERVIEW_BEFORE, params);

		// The view data comes from the configuration of the action at the current instruction
		// address.
		LinkedHashMap<String, Object> viewData = getActionViewData(getActionModel().getConfiguration());
		// getActionModel is called again here, so both calls return the same action only while the
		// current instruction address is unchanged.
		PlentyLogisticProcessStatusController.getInstance().showAction(getStepId(), getActionModel(), LogisticActionController.ActionType.REGISTER_ITEMS.getActionType(), viewData);

		// call event
		params.clear();
		// Listeners of the after event get the same map object that was passed to showAction.
		params.put("data", viewData);
		PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTER_ITEMS_SHOW_OVERVIEW_AFTER, params);

		resp.addSuccess(true);
		
		return resp;
	}
	
	/*
	 * get the id of the current Step
	 */
	private Integer getStepId()
	{
		LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
		
		// Only the step index of the current address is used here.
		PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
		
		// The step's id is returned, not its position in the process.
		Integer stepId = currentStep.getId();
		
		return stepId;
	}

	/*
	 * get the current action model
	 */
	private PlentyLogisticProcessActionModel getActionModel()
	{
		LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
		
		// The action is addressed by step index and action position; the sub action position is
		// not used.
		PlentyLogisticProcessActionModel actionModel = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
		
		return actionModel;
	}

	/*
	 * returns view data for the current action
	 */
	private LinkedHashMap<String, Object> getActionViewData(LinkedHashMap<String, Object> configuration)
	{
		// The overview handler is fixed by the REGISTER_ITEMS action type, whatever action the
		// current address points to.
		LogisticAction currentLogisticAction = LogisticActionController.ActionType.REGISTER_ITEMS.getActionHandler();

		return currentLogisticAction.getDataForActionView(configuration);
	}	
}
