/*
 * Handles a server reply for this order type. doProcess reads no payload: it shows a fixed status
 * error message if the server reported an exception, and then always marks itself done at 100
 * percent and returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

public class PlentyClientAction_OrderTypeCreditNote extends PlentyActionBase {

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
            // Only the message text is passed, with no error code, and it is a literal rather than
            // a PlentyText key.
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("Fehler bei Auftragsart Gutschein");
        }

        this.isDone = true;
        this.progress = 100;
        return true;
    }
}
