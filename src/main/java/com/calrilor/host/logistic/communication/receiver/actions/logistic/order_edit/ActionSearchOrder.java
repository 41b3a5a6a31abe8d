/*
 * Starts an order search for the given order id, choosing between the return controller's own
 * search and a legacy path that queries the server directly. The legacy path queues an order
 * search request whose callbacks load the returned data into the process controller's data
 * iterator. They then either notify the process monitor or, when no items came back, show a
 * not-found error and send the client an order-not-found call. execute answers with success at
 * once in both paths, before any search result is known.
 */
package com.calrilor.host.logistic.communication.receiver.actions.logistic.order_edit;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientOrderNotFound;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderSearchLogistic;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticReturnController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionSearchOrder implements GwtAction
{
    /** the logger **/
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * parameter keys
     */
    /* given order id */
    public static final String PARAM_ORDER_ID = "orderId";

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json)
    {
        GwtResponse response = new GwtResponse();
        // The order id string is used only by the legacy request and the debug log; the non-legacy
        // search receives the whole json.
        String orderIdStr = PlentyLinkedHashMapHelper.parseToString(json.get(PARAM_ORDER_ID));
        if (PlentyLogisticReturnController.getInstance().isLegacyOrderSearch())
        {
            legacyOrderSearch(orderIdStr);
        }
        else
        {
            PlentyLogisticReturnController.getInstance().searchOrder(json);
        }

        logger.debug("orderId: " + orderIdStr);

        // Success only says that the search was dispatched; in the legacy path the result arrives
        // later through the callback.
        response.addSuccess(true);

        return response;
    }



    /**
     * Requests the order from the server and feeds the result into the order data iterator.
     *
     * @param orderId the order id to search for
     */
    private void legacyOrderSearch(String orderId)
    {
        PlentyClientRequest_OrderSearchLogistic request = new PlentyClientRequest_OrderSearchLogistic();
        request.setOrderId(orderId);

        // The request is queued with a callback and this method returns before any reply;
        // onResponse reads the iterator that onResponseAction fills from the reply data.
        PlentyClientCommunicationHandler.getInstance().addRequest(false, request, new PlentyClientCommunicationCallback()
        {
            @Override
            public void onResponseAction(PlentyActionBase responseAction)
            {
                // on partial response data!!
                PlentyLogisticProcessController.getInstance().initOrderDataIterator(responseAction.getDataArray(),
                        responseAction.getDataList());
            }



            @Override
            public void onResponse(PlentyClientCommunicationResponse<?> response)
            {
                // A non-null current element with at least one child counts as a hit; a null
                // element or zero children leads to the not-found branch.
                ClientIterationElement iterationItemList = PlentyLogisticProcessController.getInstance().getCurrentDataIterator().getCurrent();
                if ((iterationItemList != null) && (iterationItemList.getChildren().size() > 0))
                {
                    // On a hit only the monitor is notified; no error is shown and no call goes to
                    // the client.
                    PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
                }
                else
                {
                    // The step index and action position of the current instruction address select
                    // the step and action whose ids go into the not-found bean.
                    LogisticInstructionAddress addr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
                    PlentyLogisticProcessStepModel step = PlentyLogisticProcessController.getInstance().getStep(addr.getStepIndex());
                    PlentyLogisticProcessActionModel action = PlentyLogisticProcessController.getInstance().getAction(addr.getStepIndex(), addr.getActionPos());
                    PlentyGwtCallClientOrderNotFound bean = new PlentyGwtCallClientOrderNotFound();
                    bean.setStepId(step.getId());
                    bean.setActionId(action.getId());

                    // The error is shown locally first, then the client is told through
                    // CLIENT_ORDER_NOT_FOUND with the step and action ids.
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseSearchOrderOrderNotFound"));

                    // inform client that order is not found
                    PlentyGwtCall.CLIENT_ORDER_NOT_FOUND.executeCall(bean);
                }
            }
        });
    }
}
