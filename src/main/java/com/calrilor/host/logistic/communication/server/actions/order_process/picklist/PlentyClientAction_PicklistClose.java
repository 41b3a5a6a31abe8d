/*
 * Handles the server's reply to closing a picklist. doProcess either reports the picklist-close
 * error code through the shared status controller, or marks the picklist as closed in the shared
 * box controller, and then reports itself finished. The progress and done fields start at 0 and
 * false and change only at the end of doProcess, so a caller polling getProgress and
 * isProgressDone sees 0 until the reply has been handled and 100 afterwards.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.picklist;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import org.apache.log4j.Logger;

/**
 * 
 * PlentyClientAction_PicklistClose
 *
 */
public class PlentyClientAction_PicklistClose extends PlentyActionBase {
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
                    .showStatusErrorMessage(ErrorCodes.PICKLIST_CLOSE_SERVER_EXCEPTION);
        } else {
            //set flag for validation
            PlentyLogisticBoxController.getInstance().setPicklistClosed(true);
        }
        // Set in both branches so the poller stops waiting even when the close failed and no
        // closed flag was set.
        isDone = true;
        progress = 100;

        return true;
    }

}
