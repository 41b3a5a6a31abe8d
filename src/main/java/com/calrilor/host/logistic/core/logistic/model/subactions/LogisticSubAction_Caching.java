/*
 * Saves the documents of the current orders to a temporary location as a background caching task.
 * Execution continues without waiting for the task. Before queuing, it captures the parent
 * action's search parameters, the current order ids, and the step, action and sub-action models at
 * the current instruction address. The task downloads the documents, routes any errors from the
 * parent action into its error handling, and pushes a final status for that address. The parent
 * action must be a document-base action.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.actions.base.HasErrorHandling;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.subactions.base.AbstractLogisticSubAction_DocumentSavingBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class LogisticSubAction_Caching extends AbstractLogisticSubAction_DocumentSavingBase
{

	private static Logger logger = Logger.getLogger("CalriLor");

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction)
    {
        return new LinkedHashMap<String, Object>();
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction)
    {
        // The parent action must be an AbstractLogisticAction_DocumentBase, or this cast throws
        // before any task is queued.
        LinkedHashMap<String, Object> searchParams = ((AbstractLogisticAction_DocumentBase) parentAction).getSearchParams();
        // Read now rather than inside the task, so the task works on the orders that were current
        // when this sub-action ran.
        LinkedList<Integer> orderIds = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();

        // The address and models are also read up front, so the status pushed later names this
        // step, action and sub-action even if the controller has moved on by then.
        LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
        PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
        PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
        PlentyLogisticProcessSubActionModel subaction = PlentyLogisticProcessController.getInstance().getSubaction(addr.getStepIndex(), addr.getActionPos(), addr.getSubactionPos());

        // The task runs later under the process controller; only the values captured above are
        // shared with it.
        PlentyLogisticProcessController.getInstance().addCachingTask(() -> {

            try
            {
                downloadToTemp(subActionConfiguration, parentAction, searchParams, orderIds);

                // pass errors reported by the parent action on to its error handling
                if (parentAction instanceof HasErrorHandling)
                {
                    HashMap<String, ArrayList<Integer>> errorMap = ((ErrorProvider)parentAction).getErrors(orderIds);
                    if (errorMap != null && !errorMap.isEmpty())
                    {
                        ((HasErrorHandling) parentAction).handleErrors(action, errorMap);
                    }
                }

            }
            catch (Exception e)
            {
                // Exceptions are logged and not rethrown, so a failing download never changes the
                // result this sub-action already returned.
                logger.error("", e);
            }
            finally
            {
                // The final status is pushed whether or not downloading and error handling threw,
                // so the process does not wait on this task.
                PlentyLogisticProcessStatusController.getInstance().pushStatus(currentStep.getId(), action.getId(), subaction.getId(), 100);
            }
        });

        // Reports success as soon as the task is queued, before any download has happened.
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception
    {

    }
}
