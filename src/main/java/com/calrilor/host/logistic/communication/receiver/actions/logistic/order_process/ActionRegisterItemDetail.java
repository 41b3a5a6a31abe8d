/*
 * Variant of the item scan that reads its key from itemId. On success it shows the
 * register-items-details view for the current step and action instead of sending the target box
 * call. On failure it reuses the base error path with its own fixed message. Scan handling, the
 * success test and monitor signalling are inherited unchanged.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;

import java.util.LinkedHashMap;

public class ActionRegisterItemDetail extends ActionRegisterItem {
    /**
     * Request attribute names; ITEM_ID maps to itemId, unlike the base class's item_id.
     */
    public enum ActionRegisterItemDetailAttributes {
        ITEM_ID("itemId");

        private String attribute;

        ActionRegisterItemDetailAttributes(final String attribute) {
            this.attribute = attribute;
        }

        public String getAttribute() {
            return this.attribute;
        }
    }

    @Override
    protected String getSearchKeyAttribute() {
        return ActionRegisterItemDetailAttributes.ITEM_ID.getAttribute();
    }

    @Override
    protected void informGwtOnSuccess() {
        // The REGISTER_ITEMS_DETAILS action handler builds the view data from the current action's
        // configuration. The status controller then receives it together with the step id and the
        // action type.
        final LinkedHashMap<String, Object> viewData = this.getActionViewData(this.getActionModel()
                                                                                   .getConfiguration());
        PlentyLogisticProcessStatusController.getInstance()
                                             .showAction(this.getStepId(), this.getActionModel(),
                                                         LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType(), viewData);
    }

    @Override
    protected String getErrorMsg() {
        // A fixed literal is returned instead of a PlentyText lookup, so this message does not go
        // through the text keys.
        return "Der Artikel konnte keiner offenen Auftragsposition zugeordnet werden!";
    }

    /**
     * Reads the current instruction address at call time, so the step id follows any jump made
     * earlier.
     */
    private Integer getStepId() {
        LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
        Integer stepId = currentStep.getId();
        return stepId;
    }

    /**
     * Called twice in informGwtOnSuccess; each call reads the current address afresh and resolves
     * the action at that step index and action position.
     */
    private PlentyLogisticProcessActionModel getActionModel() {
        LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        final PlentyLogisticProcessActionModel actionModel = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());

        return actionModel;
    }

    private LinkedHashMap<String, Object> getActionViewData(LinkedHashMap<String, Object> configuration) {
        LogisticAction currentLogisticAction = LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionHandler();

        return currentLogisticAction.getDataForActionView(configuration);
    }
}
