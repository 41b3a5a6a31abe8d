/*
 * Runs the order_process step by queuing an order search request for the step's id. It then checks
 * the process controller's current data iterator. The step succeeds only when that iterator holds
 * a current node with child entries. Otherwise it shows a localized "no orders found" status error
 * and reports failure. validate accepts any configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.steps;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_LogisticProcessOrderSearch;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticStepConfiguration;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticStep_OrderProcess implements LogisticStep
{
	private static Logger logger = Logger.getLogger("CalriLor");

    public Boolean execute(LogisticStepConfiguration stepConfiguration)
    {
        // The step id from the configuration selects which orders the search request asks for.
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, new PlentyClientRequest_LogisticProcessOrderSearch(stepConfiguration.getStepId()));

       // All three checks are needed: the iterator may be null, its current node may be null, or
       // the node may have no children, and each of these counts as "no orders".
       if (PlentyLogisticProcessController.getInstance().getCurrentDataIterator() != null &&
            PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent() != null &&
            PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent().hasChildren())
        {
               logger.debug("orders for stepId " +stepConfiguration.getStepId() + " loaded");
            return true;
        }
        else
        {
            // Returning false after the status message tells the caller the step did not load any
            // orders.
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("processNoOrdersFound"));
            return false;
        }
    }
    
    public void validate(LinkedHashMap<String, Object> stepConfiguration) throws Exception{
        
    }
}
