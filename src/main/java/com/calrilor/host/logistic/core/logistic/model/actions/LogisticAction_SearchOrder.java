/*
 * Runs the order-search step of a return process through the shared return controller. A
 * configuration that is empty or holds only the hide-action flag is treated as legacy: the view
 * gets no data and the controller is switched to legacy search. Otherwise the view gets a copy of
 * the configuration plus the last return id stored for the current step. execute resets the
 * controller, then either replays the previous search results or runs a direct search, and blocks
 * on the process monitor.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;

import java.util.LinkedHashMap;

public class LogisticAction_SearchOrder implements LogisticAction {

    /// actions //////////////////////////////////////////////////////

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // do nothing here
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        if (this.isLegacyConfig(configuration)) {
            PlentyLogisticReturnController.getInstance().setLegacyOrderSearch(true);
            return new LinkedHashMap<>();
        }

        // Copies the configuration so that adding lastOrderReturnId does not change the caller's
        // map.
        LinkedHashMap<String, Object> viewData = new LinkedHashMap<>(configuration);

        // update view data with last order search
        LogisticInstructionAddress stepAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        // The step is found from the current instruction address, and its id is the key into the
        // controller's last-return-id map.
        PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(stepAddr.getStepIndex());
        // The last return id is stored per step id.
        Integer lastOrderReturnId = PlentyLogisticReturnController.getInstance().getLastOrderReturnIdMap().get(currentStep.getId());

        if (lastOrderReturnId != null) {
            viewData.put("lastOrderReturnId", lastOrderReturnId);
        }

        return viewData;
    }

    /**
     * do action
     */
    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        // These values are captured before the init call below, so the earlier search state
        // survives the reset and can be replayed.
        LinkedHashMap<String, Object> directSearchParams = PlentyLogisticReturnController.getInstance().getDirectSearchParams();
        boolean isShowLastSearchResults = PlentyLogisticReturnController.getInstance().isShowLastSearchResults();
        LinkedHashMap<String, Object> lastSearchOrderDataArray = PlentyLogisticReturnController.getInstance().getLastSearchOrderDataArray();
        LinkedHashMap<String, Object> lastSearchOrderDataList = PlentyLogisticReturnController.getInstance().getLastSearchOrderDataList();

        // reset return controller
        PlentyLogisticReturnController.getInstance().init(config, this.isLegacyConfig(config.getConfiguration()));

        if (isShowLastSearchResults) {
            // Results are replayed only when both the array map and the list map are non-empty,
            // and only with the skip-on-one-entry flag off; a request to show last results with
            // nothing stored does nothing, and the direct search is not tried.
            if (lastSearchOrderDataArray != null && !lastSearchOrderDataArray.isEmpty() && lastSearchOrderDataList != null && !lastSearchOrderDataList.isEmpty()) {
                PlentyLogisticReturnController.getInstance().setSkipResultListOnOneEntry(false);
                PlentyLogisticReturnController.getInstance().onSearchResult(lastSearchOrderDataArray, lastSearchOrderDataList);
            }
        } else if (directSearchParams != null) {
            PlentyLogisticReturnController.getInstance().searchOrder(directSearchParams);
        }

        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            return false;
        }

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (isLegacyConfig(configuration)) {
            return;
        }

        // currently nothing to check here
    }

    private boolean isLegacyConfig(LinkedHashMap<String, Object> configuration) {
        // Null or empty counts as legacy, and so does a map with exactly one entry whose
        // hide-action value is non-null; a second entry of any kind makes the configuration
        // non-legacy.
        if (configuration == null || configuration.isEmpty()) {
            return true;
        }

        if (configuration.size() == 1 && configuration.get(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey()) != null) {
            return true;
        }

        return false;
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.SEARCH_ORDER.getActionType();
    }
}
