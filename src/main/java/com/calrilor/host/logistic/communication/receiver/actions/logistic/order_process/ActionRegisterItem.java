/*
 * Handles an item scan from the web client. The search key is read from the request and the box
 * controller matches it to a box and an item. On success, the target box and scan counts are sent
 * to the client, and the process monitor is signalled unless a picklist update, auto-close or a
 * reached maximum scan amount applies. On any failure, an error status is shown and a
 * no-items-found call is sent for the current step and action. Subclasses change the request key,
 * the success reporting and the error text through the protected hooks.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientNoItemsFound;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientSetTargetBox;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.RegisterItemsMaxScanAmountResult;

import java.util.LinkedHashMap;

public class ActionRegisterItem implements GwtAction {
    public static final String ITEM_ID          = "item_id";
    public static final String MAX_SCAN_AMOUNT  = "maxScanAmount";

    @Override
    public GwtResponse execute(final LinkedHashMap<String, Object> json) {

        GwtResponse response = new GwtResponse();
        // The key name comes from the overridable hook: item_id here, itemId in
        // ActionRegisterItemDetail.
        String searchKey = PlentyLinkedHashMapHelper.parseToString(json.get(this.getSearchKeyAttribute()));
        boolean isSuccess = false;

        // A null or empty key skips the scan entirely, leaves isSuccess false and goes straight to
        // the error path.
        if (searchKey != null &&
            !searchKey.isEmpty()) {
            isSuccess = PlentyLogisticBoxController.getInstance().itemScan(searchKey) &&
                        PlentyLogisticBoxController.getInstance().getCurrentBox() != null &&
                        PlentyLogisticBoxController.getInstance().getCurrentItem() != null;

            // Success needs a successful itemScan and both a current box and a current item. If
            // either is missing, isSuccess is false and the error path is taken.
            if (PlentyLogisticBoxController.getInstance().getCurrentBox() != null &&
                PlentyLogisticBoxController.getInstance().getCurrentItem() != null &&
                isSuccess) {
                this.informGwtOnSuccess();
                response.addSuccess(true);

                // continue with processing this action
                if (!PlentyLogisticBoxController.getInstance().isUpdatePicklist() &&
                    !PlentyLogisticBoxController.getInstance()
                                               .getScanAmountInfo()
                                               .getIsMaxScanAmount() &&
                    !PlentyLogisticBoxController.getInstance().isAutoClosePicklist()) {
                    // When the maximum scan amount is reached, the monitor is not signalled here;
                    // that signal is left to other actions such as
                    // ActionRegisterItemMaxScanAmountDialog.
                    PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
                }
            }
        }

        // Covers both an empty key and a failed or incomplete scan, so exactly one of the success
        // and error paths runs.
        if (!isSuccess) {
            this.informGwtOnError();
            response.addSuccess(false);
        }

        return response;
    }

    protected String getSearchKeyAttribute() {
        return ActionRegisterItem.ITEM_ID;
    }

    protected void informGwtOnSuccess() {
        // The counts come from box controller state left by the preceding itemScan, so this must
        // only run after a successful scan.
        RegisterItemsMaxScanAmountResult scanAmountResult = PlentyLogisticBoxController.getInstance().getScanAmountInfo();

        PlentyGwtCallClientSetTargetBox bean = new PlentyGwtCallClientSetTargetBox();
        bean.setTargetBox(PlentyLogisticBoxController.getInstance().getCurrentBox());
        bean.setScannedItem(PlentyLogisticBoxController.getInstance().getCurrentItem());
        bean.setIsMaxScanAmount(scanAmountResult.getIsMaxScanAmount());
        bean.setRemainingItemCount(scanAmountResult.getRemainingItemCount());
        bean.setTotalItemCount(scanAmountResult.getTotalItemCount());
        bean.setScannedItemCount(scanAmountResult.getScannedItemCount());
        PlentyGwtCall.CLIENT_SET_TARGET_BOX.executeCall(bean);
    }

    protected void informGwtOnError() {

        // Step and action are resolved from the current instruction address, so the error call
        // names the step and action where the scan was tried.
        LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessStepModel step = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
        PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());

        PlentyGwtCallClientNoItemsFound bean = new PlentyGwtCallClientNoItemsFound();
        bean.setStepId(step.getId());
        bean.setActionId(action.getId());

        // The status message, taken from the getErrorMsg hook, is shown before the client call is
        // made.
        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(this.getErrorMsg());
        PlentyGwtCall.CLIENT_NO_ITEMS_FOUND.executeCall(bean);
    }

    protected String getErrorMsg() {
        // Localised text looked up by key; subclasses may override this to supply their own
        // message.
        return PlentyText.getString("actionRegisterItemNoTargetOrderFoundForScannedItem");
    }
}
