/*
 * Handles the server's reply for the order information list. doProcess reads no payload. It only
 * checks for a server exception: on one, the server's message and stack trace go to the debug log
 * and a localized loading failure is shown with its error code. Either way the action ends done at
 * 100 percent and returns true.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PlentyClientAction_OrderInformationList extends PlentyActionBase {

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
            // Both values come from the same server exception map through parseToString. They are
            // logged only at debug level, so they do not appear when the logger runs at a higher
            // level.
            String message = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
            String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
            PlentyClientAction_OrderInformationList.logger.debug("SERVER ERROR: " + message + " " + stackTrace);
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseOrderInformationListLoadingFailed"), ErrorCodes.DIALOG_ORDER_INFORMATION_SERVER_EXCEPTION);
        }

        this.isDone = true;
        this.progress = 100;
        return true;
    }
}
