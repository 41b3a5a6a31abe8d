/*
 * Implements a conditional jump in a logistic process. validate parses the configuration into a
 * branch bean kept in a field, checks that a jump target and a condition type are set and that any
 * optional filter values parsed, and throws if anything fails. execute then hands the stored bean
 * to the branch helper and, when it reports true, asks the process controller to jump. It reads
 * the target id again from the configuration of the action the controller currently points at, not
 * from its own argument. Because one enum-held instance is shared, execute uses whichever bean the
 * most recent validate stored.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.ActionBranchConfigurationBean;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.LogisticActionBranchHelper;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

/**
 * Action that jumps to a configured target action
 * when its branch condition is met.
 */
public class LogisticAction_Branch implements LogisticAction {

    /**
     * validate and jumpToTarget both read this configuration key, so they must keep using the same
     * one.
     */
    public static final String TARGET_ACTION_ID = "targetActionId";
    public static final String CONDITION_TYPE = "conditionType";
    /**
     * Set by validate and read by execute; stays null until validate has been called with a
     * non-empty configuration.
     */
    private ActionBranchConfigurationBean branchConfigBean;

    @Override
    public void doBefore(LinkedHashMap<String, Object> allActions) {
        // nothing to do
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> config) {
        return new LinkedHashMap<>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        // The result depends only on the stored bean; the config argument is not consulted here.
        boolean isTrueBranch = LogisticActionBranchHelper.getInstance().getBranchResult(branchConfigBean);
        if (isTrueBranch) {
            jumpToTarget();
        }
        // Returns true whether or not a jump happened; a false condition only skips the jump.
        return true;
    }

    /**
     * Internal method to jump to the target action configured for this branch
     */
    private void jumpToTarget() {
        // Looks up the action the controller currently points at, by step index and position, and
        // reads the target from that action's configuration.
        LogisticInstructionAddress currentAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessActionModel branchAction = PlentyLogisticProcessController.getInstance().getAction(currentAddr.getStepIndex(), currentAddr.getActionPos());
        // Converting with toString and then Integer.valueOf accepts either a number or its text
        // form, so 7 and "7" both give 7. A missing key or non-numeric text raises an exception
        // instead of jumping.
        Integer targetActionId = Integer.valueOf(branchAction.getConfiguration().get(TARGET_ACTION_ID).toString());
        PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception {
        if (config != null && !config.isEmpty()) {
            // The bean is built before the checks so the parsed filter values can be inspected,
            // and it stays in the field even when validation then throws.
            this.branchConfigBean = new ActionBranchConfigurationBean(config);
            // The target and the condition type are required, every filter after them is optional,
            // and the chain's result is false if any check fails.
            boolean validConfigurationFound =
                    PlentyLogisticValidationHelper.newValidation(config)
                            .checkJumpTarget(TARGET_ACTION_ID)
                            .checkParam(CONDITION_TYPE, true)
                            .checkParsedValue(this.branchConfigBean.getOrderItemsStatus(), false)
                            .checkParsedValue(this.branchConfigBean.getCollectedItemQuantity(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterCountryId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterExpress(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterGoodIssueStatus(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterMopId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterMultishopId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterOrderFlag(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterOrderStatus(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterPackstation(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterParcelServiceId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterPaymentStatus(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterPspId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterReferrer(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterShippingDestinationId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterUserId(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterDate(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterTypeOfOrder(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterSepaMandateAvailable(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterSepaDebitMethod(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterSepaPaymentMethod(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterSepaIsFirstDebit(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterContainsIbanAndBic(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterSerialnumber(), false)
                            .checkParsedValue(this.branchConfigBean.getFilterWarehouseId(), false)
                            .isValidConfiguration();

            // an optional date filter must be valid if present
            if (this.branchConfigBean.getFilterDate() != null && !this.branchConfigBean.getFilterDate().validate()) {
                validConfigurationFound = false;
            }

            if (!validConfigurationFound) {
                throw new Exception("no valid branch config found");
            }
        } else {
            // A null or empty configuration is rejected outright and leaves the previously stored
            // bean unchanged.
            throw new Exception("no configuration available");
        }
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.BRANCH.getActionType();
    }
}
