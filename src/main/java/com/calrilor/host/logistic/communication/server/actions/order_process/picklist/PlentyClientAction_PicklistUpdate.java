/*
 * Handles the server's reply to updating a picklist. An exception reply is logged and reported
 * through the shared status controller with the picklist-update error code, and a normal reply
 * needs no further work. doProcess ends by setting progress to 100 and the done flag for the
 * caller that polls getProgress and isProgressDone.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.picklist;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

/**
 * 
 *
 * PlentyClientAction_PicklistUpdate
 *
 */
public class PlentyClientAction_PicklistUpdate extends PlentyActionBase {
    private static Logger logger = Logger.getLogger("CalriLor");
    private boolean isDone = false;
    private int progress = 0;

    /**
     * 
     * {@inheritDoc}
     *
     */
    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * 
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isGwtProgressUpdateRequired() {
        return true;
    }

    /**
     * 
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isProgressDone() {
        return isDone;
    }

    /**
     * 
     * {@inheritDoc}
     *
     */
    @Override
    public boolean doProcess() throws InterruptedException {
        if (this.isExceptionFound()) {
            logger.error("exception found");
            //send error message
            PlentyLogisticProcessStatusController.getInstance()
                    .showStatusErrorMessage(ErrorCodes.PICKLIST_UPDATE_SERVER_EXCEPTION);
        }
        // Set on both paths so polling finishes after a failed update as well.
        isDone = true;
        progress = 100;

        return true;
    }

}
