/*
 * Shows the register items details view for a box. execute fires a before event with the box id
 * and builds view data from the current action's configuration through the REGISTER_ITEMS_DETAILS
 * action handler. It then shows that data under the current step and fires an after event carrying
 * it. The step and the action are each resolved afresh from the process controller's current
 * instruction address.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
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

public class ActionShowRegisterItemsDetails implements GwtAction
{
	public enum ActionShowRegisterItemsDetailsAttributes
	{
		/**
		 * Json key holding the id of the box whose details are shown.
		 */
		BOX_ID ("boxId");
		
		private String attribute;

		ActionShowRegisterItemsDetailsAttributes(String a)
		{
			this.attribute = a;
		}

		public String getAttribute()
		{
			return this.attribute;
		}
	}

	/** 
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json)
	{
		GwtResponse resp = new GwtResponse();
		
		// The box id is used only as an event parameter; it is not passed to the view data or to
		// showAction.
		Integer boxId = PlentyLinkedHashMapHelper.parseToInteger(json.get(ActionShowRegisterItemsDetailsAttributes.BOX_ID.getAttribute()));
		
		// call event
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// One params map serves both events: it holds only "boxId" for the before event and is
		// cleared before "data" is added for the after event.
		params.put("boxId", boxId);
		PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTER_ITEMS_SHOW_DETAILS_BEFORE, params);

		// The view data is built from the configuration of the action at the current instruction
		// address.
		LinkedHashMap<String, Object> viewData = getActionViewData(getActionModel().getConfiguration());
		// getActionModel is called a second time here, so both calls return the same action only
		// if the current instruction address stays unchanged in between.
		PlentyLogisticProcessStatusController.getInstance().showAction(getStepId(), getActionModel(), LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType(), viewData);

		// call event
		params.clear();
		// Listeners of the after event get the same map object that was passed to showAction.
		params.put("data", viewData);
		PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.REGISTER_ITEMS_SHOW_DETAILS_AFTER, params);

		resp.addSuccess(true);
		
		return resp;
	}
	
	/*
	 * get the id of the current Step
	 */
	private Integer getStepId()
	{
		// Only the step index of the current address is used here.
		LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
		
		PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
		
		// The step's id is returned, not its index in the process.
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
		// The details handler is fixed by the action type, whatever action the current address
		// points to.
		LogisticAction currentLogisticAction = LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionHandler();

		return currentLogisticAction.getDataForActionView(configuration);
	}	
}
