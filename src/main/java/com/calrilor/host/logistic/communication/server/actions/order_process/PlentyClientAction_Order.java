/*
 * Handles the server's reply to an order change. doProcess reads no payload. If the server
 * reported an exception, it shows a localized failure message with the order-change error code,
 * then marks itself finished.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

/**
 * action to update order
 *
 */
public class PlentyClientAction_Order extends PlentyActionBase {

    private boolean isDone = false;
    private int progress = 0;

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public boolean isGwtProgressUpdateRequired() {
        return true;
    }

    @Override
    public boolean isProgressDone() {
        return this.isDone;
    }

    @Override
    public boolean doProcess() throws InterruptedException {

        /**
         * check for server exceptions
         */
        if (this.isExceptionFound()) {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseOrderChangingOrderAttributesFailed"), ErrorCodes.ORDER_CHANGE_SERVER_EXCEPTION);
        }

        // This is reached whether or not an exception was reported, so the action always ends done
        // at 100 percent and returns true; the caller cannot tell a failure from the return value.
        this.isDone = true;
        this.progress = 100;
        return true;
    }
}
