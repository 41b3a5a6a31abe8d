/*
 * Keeps track of the server picking orders (picklists) that were created or selected for sets of
 * order ids, keyed by the ids joined into one string, and sends create, close and order-search
 * requests through the communication handler. create stores the returned picklist id only when its
 * asynchronous response arrives without an exception. setSelectedPicklist stores an existing id at
 * once, then reloads the orders into the process controller's data iterator. close sends every
 * stored id in one closeMultiple request. initEventListener turns the auto-close flag on during
 * step execution, and reset clears all of this shared state.
 */
package com.calrilor.host.logistic.core.logistic;

import static com.calrilor.core.lib.json.PlentyLinkedHashMapHelper.parseToInteger;
import static com.calrilor.core.lib.json.PlentyLinkedHashMapHelper.parseToString;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_OrderSearchLogistic;
import com.calrilor.host.logistic.communication.server.request.order_edit.PlentyClientRequest_PickingOrder;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationElement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyLogisticMobilePicklistController {
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Created when the class loads, so getInstance returns the same object on every call and never
     * needs a null check.
     */
    private static PlentyLogisticMobilePicklistController instance = new PlentyLogisticMobilePicklistController();

    public static PlentyLogisticMobilePicklistController getInstance() {
        return instance;
    }

    private PlentyLogisticMobilePicklistController() {
    }

    /**
     * Key is the order ids joined with "," by ClientIterationDataHelper, value is the picklist id.
     * A second create or selection for the same order set overwrites the earlier id, so the size
     * counts distinct order sets, not requests.
     */
    private HashMap<String, Integer> orderPicklistMap = new HashMap<String, Integer>();

    private LogisticActionConfiguration searchPickingOrderActionConfig;

    private boolean isAutoCloseMobilePicklist;

    /**
     * The request is only queued here; the picklist id reaches orderPicklistMap later, in the
     * response callback.
     */
    public void create(LinkedList<Integer> orderIds, LinkedHashMap<String, Object> actionConfig) {
        // With no order ids, no request is sent; a status error with an empty message is shown
        // instead.
        if (orderIds.isEmpty()) {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage("");
            logger.error("no order ids");
            return;
        }

        PlentyClientRequest_PickingOrder request = new PlentyClientRequest_PickingOrder();
        request.addCommand("write", "create");
        request.setOrderIds(orderIds);
        request.addWriteParam("isCalledFromClient", true);

        // orderByNew wins over orderBy whenever it is non-null. orderBy is sent only if it is
        // non-blank after trimming, and then untrimmed: with orderByNew null and orderBy " pos ",
        // the param is " pos ".
        String orderBy = parseToString(actionConfig.get("orderBy"));
        Object orderByNew = actionConfig.get("orderByNew");
        Object orderType = actionConfig.get("orderType");
        if (orderByNew != null) {
            request.addWriteParam("orderBy", orderByNew);
        }
        else if (!orderBy.trim().isEmpty()) {
            request.addWriteParam("orderBy", orderBy);
        }
        // The sort type goes to the server under the key orderByType, not orderType.
        if (orderType != null) {
            request.addWriteParam("orderByType", orderType);
        }

        /*
         * Execute the request
         */
        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request,
                new PlentyClientCommunicationCallback() {
                    @Override
                    public void onResponseAction(PlentyActionBase responseAction) {
                    }

                    @Override
                    public void onResponse(PlentyClientCommunicationResponse<?> response) {
                        // On a server exception the map is left unchanged, so a later close will
                        // not include this picklist.
                        if (response.getAction().isExceptionFound()) {
                            LinkedHashMap<String, Object> exception = response.getAction().getException();

                            logger.error(
                                    "SERVER ERROR: " + parseToString("code: " + exception.get("code")) + " " +
                                            parseToString(exception.get("message")) + " " +
                                            parseToString(exception.get("stackTrace")));
                            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                                    PlentyText.getString("pickingOrderCreationFailed"));
                        }
                        else {
                            LinkedHashMap<String, Object> dataArray = response.getAction().getDataArray();
                            response.getAction().getDataList();

                            // The hash is computed from the captured orderIds list when the
                            // response arrives, not when create was called.
                            Integer picklistId = parseToInteger(dataArray.get("id"));
                            String orderIdStr = ClientIterationDataHelper.getInstance()
                                    .getCurrentOrderIdHash(orderIds, ",");
                            // Uses the same key format as setSelectedPicklist, so
                            // getPicklistIdByOrderHash finds created and selected picklists alike.
                            orderPicklistMap.put(orderIdStr, picklistId);
                            logger.debug("created picklist with id " + picklistId + " (orders: " + orderIdStr + ")");
                        }
                    }
                });
    }

    public void close(boolean isBlocking) {
        // Nothing recorded means nothing to close, so the method returns before building any
        // request.
        if (this.getPicklistCount() == 0) {
            logger.error("no picklists to close");
            return;
        }

        logger.info("auto close picklist");
        PlentyClientRequest_PickingOrder request = new PlentyClientRequest_PickingOrder();
        request.addCommand("write", "closeMultiple");
        // Sends the live values view of the map. Nothing in close removes entries, so calling it
        // again resends the same ids until reset is called.
        request.addWriteParam("pickingOrderIds", this.orderPicklistMap.values());
        // The current user id from the process controller travels as a data-array parameter,
        // separate from the write parameters.
        request.addDataArrayParam("processUserId",
                PlentyLogisticProcessController.getInstance().getCurrentUserId());

        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(isBlocking, request,
                new PlentyClientCommunicationCallback() {
                    @Override
                    public void onResponseAction(PlentyActionBase responseAction) {}

                    @Override
                    public void onResponse(PlentyClientCommunicationResponse<?> response) {
                        if (response.getAction().isExceptionFound()) {
                            LinkedHashMap<String, Object> exception = response.getAction().getException();

                            logger.error(
                                    "SERVER ERROR: " + parseToString("code: " + exception.get("code")) + " "
                                            + parseToString(exception.get("message")) + " "
                                            + parseToString(exception.get("stackTrace")));
                            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                                    PlentyText.getString("pickingOrderCloseFailed"));
                        }
                        else {
                            // Reads the map when the response arrives, so the logged ids can
                            // include picklists recorded after the request was sent.
                            logger.debug("closed picklists with ids " + orderPicklistMap.values());
                        }
                    }
                });

    }

    public void setSelectedPicklist(Integer picklistId, LinkedList<Integer> orderIds) {
        String orderIdStr = ClientIterationDataHelper.getInstance().getCurrentOrderIdHash(orderIds, ",");
        // Recorded before the search request is sent, so lookups and close see this picklist even
        // if the search finds no orders.
        this.orderPicklistMap.put(orderIdStr, picklistId);

        logger.debug("selected picklist with id: " + picklistId + ", orderIds: " + orderIds);

        // load the orders of the selected picklist and refresh the process view
        PlentyClientRequest_OrderSearchLogistic request = new PlentyClientRequest_OrderSearchLogistic();
        request.setOrderIds(orderIds);
        request.setAllowDeliveries();

        // Uses plain non-blocking addRequest, unlike create and close, which use
        // addRequestWithNotification.
        PlentyClientCommunicationHandler.getInstance().addRequest(false, request,
                new PlentyClientCommunicationCallback() {
                    @Override
                    public void onResponseAction(PlentyActionBase responseAction) {
                    }

                    @Override
                    public void onResponse(PlentyClientCommunicationResponse<?> response) {
                        // update order data set
                        PlentyLogisticProcessController.getInstance().initOrderDataIterator(
                                response.getAction().getDataArray(), response.getAction().getDataList());

                        // get the first data object
                        ClientIterationElement iterationItemList = PlentyLogisticProcessController
                                .getInstance().getCurrentDataIterator().getCurrent();

                        if (iterationItemList==null)
                        {
                            logger.warn("current element was null");
                        }

                        // The monitor is notified only when the current element exists and has at
                        // least one child. A null or childless element shows the order-not-found
                        // status message instead.
                        if (iterationItemList != null && iterationItemList.getChildren().size() > 0) {
                            PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
                        }
                        else {
                            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                                    PlentyText.getString("responseSearchOrderOrderNotFound"));
                        }
                    }
                });
    }

    /**
     * Returns 0 both for an unknown hash and for a stored id that is null or not positive, so
     * callers can treat 0 as "no usable picklist".
     */
    public Integer getPicklistIdByOrderHash(String orderIdHash) {
        Integer picklistId = this.orderPicklistMap.get(orderIdHash);
        if (picklistId != null && picklistId > 0) {
            // picklist id for the order id hash string was set
            return picklistId;
        }
        return 0;
    }

    public int getPicklistCount() {
        return this.orderPicklistMap.size();
    }

    /**
     * True for any stored key, even if its value is null or 0, for which getPicklistIdByOrderHash
     * would return 0.
     */
    public boolean existsPicklist(String orderIdHash) {
        return this.orderPicklistMap.containsKey(orderIdHash);
    }

    public LogisticActionConfiguration getSearchPickingOrderActionConfig() {
        return searchPickingOrderActionConfig;
    }

    public void setSearchPickingOrderActionConfig(
            LogisticActionConfiguration searchPickingOrderActionConfig) {
        this.searchPickingOrderActionConfig = searchPickingOrderActionConfig;
    }

    public boolean isAutoCloseMobilePicklist() {
        return isAutoCloseMobilePicklist;
    }

    public void setAutoCloseMobilePicklist(boolean autoCloseMobilePicklist) {
        isAutoCloseMobilePicklist = autoCloseMobilePicklist;
    }

    /**
     * The listener runs on each EXECUTE_STEP event and inspects the step at the current
     * instruction address.
     */
    public void initEventListener()
    {
        PlentyClientCallbackController.getInstance().addEventListener(
                PlentyClientEvents.EXECUTE_STEP,
                (params) -> {
                    LogisticInstructionAddress stepAddr = PlentyLogisticProcessController.getInstance().getCurrentInstructionAddress();
                    // The step is looked up by the step index of the current instruction address,
                    // so the process controller's address must already point at the step being
                    // executed.
                    PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance().getStep(stepAddr.getStepIndex());

                    // check if auto-close is on
                    // get all actions
                    LinkedHashMap<Integer, PlentyLogisticProcessActionModel> actionList = currentStep.getActionList();
                    // Every action of the step is checked, so any one register-items action
                    // configured with isAutoClose 1 is enough to turn auto-close on.
                    for (PlentyLogisticProcessActionModel actionModel : actionList.values())
                    {
                        if (LogisticActionController.ActionType.REGISTER_ITEMS.getActionType().equals(actionModel.getType())) {
                            // ACTION_TYPE_REGISTER_ITEM
                            if (parseToInteger(actionModel.getConfiguration().get("isAutoClose")).equals(1)) {
                                // 1 = ja
                                // 0 = nein
                                getInstance().setAutoCloseMobilePicklist(true);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Clears local state only. No close request is sent, so picklists still held in the map stay
     * open on the server unless close ran first.
     */
    public void reset()
    {
        orderPicklistMap.clear();
        searchPickingOrderActionConfig = null;
        isAutoCloseMobilePicklist = false;
    }
}
