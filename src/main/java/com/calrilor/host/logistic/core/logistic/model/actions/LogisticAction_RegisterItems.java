/*
 * Runs the item-registration step of a logistic process: before the view is shown it prepares a
 * picklist held by the shared box controller, either by loading an existing one or by creating one
 * from a box range, then builds view data from that controller's boxes, current box and current
 * item. validate must run first, because it sets the box-range value that decides whether a new
 * picklist is created. execute blocks on the process monitor, and when the current iteration holds
 * exactly one order the view data comes from the register-items-details action instead.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.pseudo.LogisticAction_RegisterItemsDetails;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;

public class LogisticAction_RegisterItems implements LogisticAction {

    /**
     * Box-range setting taken from the configuration by validate; zero or null means no new
     * picklist is created in getDataForActionView.
     */
    private Integer useBoxranges = 0;

    /// actions //////////////////////////////////////////////////////

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // nothing to do here
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        // A positive picklist id with the picklist not yet ready means one exists but was not
        // loaded; loading sets the ready flag, so this runs only on the first view request.
        if (null != PlentyLogisticBoxController.getInstance().getPicklistId() && PlentyLogisticBoxController.getInstance().getPicklistId() > 0 && !PlentyLogisticBoxController.getInstance().isPicklistReady()) {
            this.loadExistingPicklistDataOnFirstRun();
        } else if ((
                (null == PlentyLogisticBoxController.getInstance().getPicklistId()) ||
                        (null != PlentyLogisticBoxController.getInstance().getPicklistId()) && PlentyLogisticBoxController.getInstance().getPicklistId().equals(0)
        )
                && this.useBoxranges != null && this.useBoxranges != 0 && !PlentyLogisticBoxController.getInstance().isPicklistReady()) {
            // Reached when there is no picklist id (null or 0), a non-zero box range is set and
            // the picklist is not ready; a negative id matches neither branch and leaves the
            // picklist as it is.
            this.createNewPicklistAndInitBoxes();
        }

        return this.getViewData(configuration);
    }

    private void loadExistingPicklistDataOnFirstRun() {
        boolean isSuccess = PlentyLogisticBoxController.getInstance().loadPicklist(false);

        // A failed load aborts the process with a RuntimeException before the boxes are
        // initialised or the ready flag is set.
        if (!isSuccess)
            throw new RuntimeException("LogisticAction_RegisterItems, canceled process : load picklist");

        PlentyLogisticBoxController.getInstance().initPicklistRangeBoxes();
        PlentyLogisticBoxController.getInstance().setPicklistReady(true);
    }

    private void createNewPicklistAndInitBoxes() {
        boolean isSuccess = false;

        // The range is loaded before the picklist is created; a failure at either step throws and
        // stops the later steps, so the ready flag is set only after both succeed.
        isSuccess = PlentyLogisticBoxController.getInstance().loadPicklistRange(this.useBoxranges);

        if (!isSuccess)
            throw new RuntimeException("LogisticAction_RegisterItems, canceled process : load picklist range");

        isSuccess = PlentyLogisticBoxController.getInstance().createPicklist();

        if (!isSuccess)
            throw new RuntimeException("LogisticAction_RegisterItems, canceled process : create new picklist");

        PlentyLogisticBoxController.getInstance().initPicklistRangeBoxes();
        PlentyLogisticBoxController.getInstance().setPicklistReady(true);
    }

    public LinkedHashMap<String, Object> getViewData(LinkedHashMap<String, Object> configuration) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();

        // getActionType reports the details type when the current iteration has exactly one order;
        // the details action is then fetched from the controller by type and cast, and its view
        // data replaces this map.
        if (this.getActionType().equals(LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType())) {
            // single register - use the register items details action
            LogisticAction_RegisterItemsDetails registerItemsDetailAction = (LogisticAction_RegisterItemsDetails) LogisticActionController.getInstance().getActionByType(LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType());
            data = registerItemsDetailAction.getViewData(configuration);
        } else {

            data.put(LogisticConfigurationAttributes.BOXES.getKey(), PlentyLogisticBoxController.getInstance().getBoxListForJson());
            data.put(LogisticConfigurationAttributes.ORDER_COMPLETE_COUNT.getKey(), PlentyLogisticBoxController.getInstance().getCompletedOrdersCount());
            // The box-range flag sent to the view is the picklist-ready state, not the configured
            // useBoxranges value.
            data.put(LogisticConfigurationAttributes.USE_BOXRANGES.getKey(), PlentyLogisticBoxController.getInstance().isPicklistReady());

            if (PlentyLogisticBoxController.getInstance().getCurrentBox() != null)
                data.put(LogisticConfigurationAttributes.TARGET_BOX.getKey(), PlentyLogisticBoxController.getInstance().getCurrentBox().toLinkedHashMap());

            if (PlentyLogisticBoxController.getInstance().getCurrentItem() != null)
                data.put(LogisticConfigurationAttributes.SCANNED_ITEM.getKey(), PlentyLogisticBoxController.getInstance().getCurrentItem().toLinkedHashMap());

        }

        return data;
    }

    /**
     * do action
     */
    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        boolean result = true;

        // stop current process and wait for the view changes or immediate change to the next action
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            result = false;
        }

        return result;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (configuration == null || configuration.isEmpty()) {
            throw new Exception("no configuration available");
        }

        // Cleared first, so a configuration that fails validation leaves useBoxranges null and no
        // new picklist gets created.
        this.useBoxranges = null;

        boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                .checkParam(LogisticConfigurationAttributes.USE_BOXRANGES.getKey(), true)
                .checkJumpTarget(LogisticConfigurationAttributes.ON_EDIT_ACTION_ID.getKey(), false)
                .isValidConfiguration();

        if (!validConfigurationFound) {
            throw new Exception("no valid configuration found");
        }

        this.useBoxranges = PlentyLogisticValidationHelper.getInteger(configuration.get(LogisticConfigurationAttributes.USE_BOXRANGES.getKey()));
    }

    @Override
    public String getActionType() {
        // determine if only a single item of a order was requested or multiple items for a order should be registered
        boolean isSingleOrder = ClientIterationDataHelper.getInstance().getCurrentOrderCount() == 1;

        if (isSingleOrder)
            return LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType();

        return LogisticActionController.ActionType.REGISTER_ITEMS.getActionType();
    }
}
