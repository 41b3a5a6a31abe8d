/*
 * Sends the logistic process step list to the client. It then marks the process controller as
 * initialised. The steps come from the controller singleton and are wrapped in a step bean. That
 * bean goes out through the CLIENT_PROCESS_STEPS call. The ready flag is set on that same
 * singleton only after the send has returned.
 */
package com.calrilor.host.logistic.communication.server.response.order_process;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientProcessSteps;
import com.calrilor.host.logistic.communication.server.actions.order_process.PlentyClientAction_LogisticProcessStepFull;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;

import org.apache.log4j.Logger;

/**
 * Client response to fill the client with the process step data.
 */
public class PlentyClientResponse_LogisticProcessStepFullData extends PlentyClientCommunicationResponse<PlentyClientAction_LogisticProcessStepFull> {

    /**
     * logger
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /* (non-Javadoc)
     * @see com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse#doExecute()
     */
    @Override
    public void doExecute() {

        // A new bean is built on each execution, so the step list from an earlier run is never
        // reused.
        PlentyGwtCallClientProcessSteps lBean = new PlentyGwtCallClientProcessSteps();
        // The step list is read from the controller singleton at the moment of execution, so it
        // reflects that instance's state at this point.
        lBean.setStepList(PlentyLogisticProcessController.getInstance().getStepsForJson());
        logger.info("PlentyGwtCall.CLIENT_PROCESS_STEPS.executeCall(bean)");
        // Passes the filled bean to the fixed client-process-steps call.
        PlentyGwtCall.CLIENT_PROCESS_STEPS.executeCall(lBean);
        // The ready flag comes after the send. If executeCall throws, this line is not reached and
        // the flag keeps its earlier value.
        PlentyLogisticProcessController.getInstance().setInitReady(true);
    }
}
