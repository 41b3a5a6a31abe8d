/*
 * Conditional branch action: validate parses the configuration into an
 * ActionBranchConfigurationBean and checks it, and execute later passes that stored bean and the
 * action id to PlentyLogisticFilterController. When the filter matches, clients receive a
 * FILTER_ACTIVE event carrying the action id and the process jumps to the configured target
 * action; otherwise execute just returns true. Because execute uses the bean field, validate must
 * have run on the same instance first.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.ActionBranchConfigurationBean;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.filter.PlentyLogisticFilterController;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;

public class LogisticAction_Filter implements LogisticAction
{
    public static final String TARGET_ACTION_ID = "targetActionId";
    /**
     * Set by validate and read by execute; it is replaced on every validate call, even one that
     * then throws.
     */
    private ActionBranchConfigurationBean filterConfigBean;

    @Override
    public void doBefore(LinkedHashMap<String, Object> config)
    {
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> config)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public Boolean execute(LogisticActionConfiguration filterActionConfig)
    {
        // The controller gets this action's id along with the bean, and a clear-filter action that
        // names this id as its source later clears the same entry.
        boolean isFilterMathing = PlentyLogisticFilterController.getInstance().applyFilter(filterActionConfig.getActionId(), filterConfigBean);
        if (isFilterMathing)
        {
            LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
            param.put("id", filterActionConfig.getActionId());
            // The event goes out before the jump and carries the action id under "id", the same
            // key LogisticAction_FilterClear uses for FILTER_INACTIVE.
            PlentyClientCallbackController.getInstance().onEvent(PlentyClientEvents.FILTER_ACTIVE, param);

            jumpToTarget();
        }

        // True whether or not the filter matched, so a filter that does not match is not treated
        // as a failure.
        return true;
    }

    /**
     * Reads the target from the action at the controller's current address, not from the execute
     * argument, so the controller must still point at this filter action; a missing targetActionId
     * throws NullPointerException and a non-numeric one NumberFormatException.
     */
    private void jumpToTarget()
    {
        LogisticInstructionAddress currentAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessActionModel branchAction = PlentyLogisticProcessController.getInstance().getAction(currentAddr.getStepIndex(),
                currentAddr.getActionPos());
        Integer targetActionId = Integer.valueOf(branchAction.getConfiguration().get(TARGET_ACTION_ID).toString());
        PlentyLogisticProcessController.getInstance().jumpToAction(targetActionId);
    }

    @Override
    public void validate(LinkedHashMap<String, Object> config) throws Exception
    {
        if ((config != null) && !config.isEmpty())
        {
            filterConfigBean = new ActionBranchConfigurationBean(config);

            // checkJumpTarget covers targetActionId, and each parsed filter value is checked with
            // the flag false, unlike the true used for required parameters in the other actions.
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(config).checkJumpTarget(TARGET_ACTION_ID)
                    .checkParsedValue(filterConfigBean.getOrderItemsStatus(), false).checkParsedValue(filterConfigBean.getFilterCountryId(), false)
                    .checkParsedValue(filterConfigBean.getFilterExpress(), false).checkParsedValue(filterConfigBean.getFilterGoodIssueStatus(), false)
                    .checkParsedValue(filterConfigBean.getFilterMopId(), false).checkParsedValue(filterConfigBean.getFilterMultishopId(), false)
                    .checkParsedValue(filterConfigBean.getFilterOrderFlag(), false).checkParsedValue(filterConfigBean.getFilterOrderStatus(), false)
                    .checkParsedValue(filterConfigBean.getFilterPackstation(), false).checkParsedValue(filterConfigBean.getFilterParcelServiceId(), false)
                    .checkParsedValue(filterConfigBean.getFilterPaymentStatus(), false).checkParsedValue(filterConfigBean.getFilterPspId(), false)
                    .checkParsedValue(filterConfigBean.getFilterReferrer(), false).checkParsedValue(filterConfigBean.getFilterShippingDestinationId(), false)
                    .checkParsedValue(filterConfigBean.getFilterUserId(), false).checkParsedValue(filterConfigBean.getFilterDate(), false)
                    .checkParsedValue(filterConfigBean.getFilterTypeOfOrder(), false).checkParsedValue(filterConfigBean.getFilterSepaMandateAvailable(), false)
                    .checkParsedValue(filterConfigBean.getFilterSepaDebitMethod(), false).checkParsedValue(filterConfigBean.getFilterSepaPaymentMethod(), false)
                    .checkParsedValue(filterConfigBean.getFilterSepaIsFirstDebit(), false).checkParsedValue(filterConfigBean.getFilterContainsIbanAndBic(), false)
                    .checkParsedValue(filterConfigBean.getFilterSerialnumber(), false).checkParsedValue(filterConfigBean.getFilterInvoiceAmount(), false)
                    .checkParsedValue(filterConfigBean.getFilterShippingCosts(), false).checkParsedValue(filterConfigBean.getFilterWeight(), false)
                    .checkParsedValue(filterConfigBean.getFilterWarehouseId(), false).isValidConfiguration();

            // The four range-style filters get a second check through their own validate; any
            // failure makes the result false even if the chain above passed, and null filters are
            // skipped.
            if (filterConfigBean.getFilterInvoiceAmount() != null)
            {
                if (!filterConfigBean.getFilterInvoiceAmount().validate())
                {
                    validConfigurationFound = false;
                }
            }

            if (filterConfigBean.getFilterShippingCosts() != null)
            {
                if (!filterConfigBean.getFilterShippingCosts().validate())
                {
                    validConfigurationFound = false;
                }
            }

            if (filterConfigBean.getFilterWeight() != null)
            {
                if (!filterConfigBean.getFilterWeight().validate())
                {
                    validConfigurationFound = false;
                }
            }

            if (filterConfigBean.getFilterDate() != null)
            {
                if (!filterConfigBean.getFilterDate().validate())
                {
                    validConfigurationFound = false;
                }
            }

            // One message covers every failed check, so the exception does not say which filter
            // was rejected.
            if (!validConfigurationFound)
            {
                throw new Exception("no valid branch config found");
            }
        }
        else
        {
            // A null or empty configuration gets its own message.
            throw new Exception("no configuration available");
        }
    }

    @Override
    public String getActionType()
    {
        return LogisticActionController.ActionType.FILTER.getActionType();
    }

}
