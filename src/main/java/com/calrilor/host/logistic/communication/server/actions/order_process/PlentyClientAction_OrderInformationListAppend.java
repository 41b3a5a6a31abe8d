/*
 * Handles the server's reply after notes are appended to an order's information list. doProcess
 * reads no payload. On a server exception it logs the server's message and stack trace at debug
 * level and shows a status error with the append error code. In every case it ends done at 100
 * percent and returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PlentyClientAction_OrderInformationListAppend extends PlentyActionBase {

    /**
     * Looked up by name, so this class logs to the same "CalriLor" log4j logger as the other
     * actions.
     */
    private static Logger logger = LogManager.getLogger("CalriLor");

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

        if (this.isExceptionFound()) {

            String message = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
            String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
            PlentyClientAction_OrderInformationListAppend.logger.debug("SERVER ERROR: " + message + " " + stackTrace);
            // This status text is a fixed literal rather than a PlentyText key, so it does not go
            // through the localization lookup used by the other actions.
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("Notizen zum Auftrag nicht hinzugefügt", ErrorCodes.DIALOG_ORDER_INFORMATION_APPEND_SERVER_EXCEPTION);
        }

        this.isDone = true;
        this.progress = 100;
        return true;
    }
}
