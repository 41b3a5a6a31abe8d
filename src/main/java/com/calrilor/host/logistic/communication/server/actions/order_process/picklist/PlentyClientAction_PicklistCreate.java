/*
 * Handles the server's reply to creating a picklist. On an exception reply, doProcess reads the
 * message, stack trace and numeric code from the exception map, logs them and picks a translated
 * error text by code. Otherwise it stores the new picklist id in the shared box controller and
 * rebuilds that controller's picklist data from the nested order list in the reply. Either way it
 * then sets progress to 100 and marks itself done for the polling caller.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.picklist;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistOrderBean;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * 
 *
 * PlentyClientAction_PicklistCreate
 *
 */
public class PlentyClientAction_PicklistCreate extends PlentyActionBase {
    private static Logger logger = Logger.getLogger("CalriLor");
    //module error codes
    public static final int IS_OPENED_PICKLIST_ALREADY_EXISTS = 10;
    //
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
     * @see PlentyActionBase
     * 
     * parses data
     *
     */
    @Override
    public boolean doProcess() throws InterruptedException {
        if (this.isExceptionFound()) {
            //parse exception
            String message = PlentyLinkedHashMapHelper.parseToString(this.getException().get("message"));
            String stackTrace = PlentyLinkedHashMapHelper.parseToString(this.getException().get("stackTrace"));
            //parse code
            Integer code = PlentyLinkedHashMapHelper.parseToInteger(this.getException().get("code"));
            //log exception
            logger.error("exception found:message: " + message + "stackTrace " + stackTrace + "code" + code);

            // Code 10 selects the open-picklist text; any other code falls to the generic
            // creation-failed text.
            switch (code) {
                case IS_OPENED_PICKLIST_ALREADY_EXISTS:
                    //show popup message
                    PlentyLogisticProcessStatusController.getInstance()
                            .showStatusErrorMessage(
                                    PlentyText.getString("responsePicklistCreateErrorOpenPicklistExists"));
                    break;
                default:
                    //show default error message
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
                            PlentyText.getString("responsePicklistCreateCreatingPicklistFailed"));
            }

        } else {
            // The data array carries the new picklist's id and the data list carries its orders.
            LinkedHashMap<String, Object> dataArray = getDataArray();
            LinkedHashMap<String, Object> dataList = getDataList();

            // A missing or empty data array clears the stored picklist id, so no id from an
            // earlier picklist survives; the data list is not read in this case.
            if (dataArray == null || dataArray.isEmpty()) {
                //set empty picklist
                PlentyLogisticBoxController.getInstance().setPicklistId(null);
                logger.error("empty response");
            } else if (dataArray != null && dataList != null) {
                //set picklist id
                PlentyLogisticBoxController.getInstance().setPicklistId(
                        PlentyLogisticValidationHelper.getInteger(dataArray.get("id")));
                //clear data list
                PlentyLogisticBoxController.getInstance().getPicklistData().clear();
                // The old orders were cleared just above, so the list ends up holding only this
                // reply's orders. They sit three levels deep: dataList holds PicklistOrderList,
                // whose _dataList holds PicklistOrder, a linked list whose entries each wrap their
                // fields in an _dataArray map. Each level is cast without a type check, so the
                // reply must have exactly this shape.
                @SuppressWarnings("unchecked")
                //fill data list
                LinkedHashMap<String, Object> picklistOrderContainer = (LinkedHashMap<String, Object>) dataList
                        .get("PicklistOrderList");

                @SuppressWarnings("unchecked")
                LinkedHashMap<String, Object> picklistOrderContainerDataList = (LinkedHashMap<String, Object>) picklistOrderContainer
                        .get("_dataList");

                @SuppressWarnings("unchecked")
                LinkedList<LinkedHashMap<String, Object>> picklistOrderList = (LinkedList<LinkedHashMap<String, Object>>) picklistOrderContainerDataList
                        .get("PicklistOrder");

                // Each entry becomes one bean, added in reply order; for example, an entry with
                // boxId 3, boxNumber 1, orderId 42 and orderStatus 5 yields a bean holding those
                // four integers.
                for (LinkedHashMap<String, Object> picklistOrderEntry : picklistOrderList) {
                    @SuppressWarnings("unchecked")
                    LinkedHashMap<String, Object> picklistOrder = (LinkedHashMap<String, Object>) picklistOrderEntry
                            .get("_dataArray");

                    PicklistOrderBean picklistOrderBean = new PicklistOrderBean();
                    picklistOrderBean.setBoxId(PlentyLinkedHashMapHelper.parseToInteger(picklistOrder.get("boxId")));
                    picklistOrderBean.setBoxNumber(PlentyLinkedHashMapHelper.parseToInteger(picklistOrder
                            .get("boxNumber")));
                    picklistOrderBean.setOrderId(PlentyLinkedHashMapHelper.parseToInteger(picklistOrder.get("orderId")));
                    picklistOrderBean.setOrderStatus(PlentyLinkedHashMapHelper.parseToInteger(picklistOrder
                            .get("orderStatus")));

                    PlentyLogisticBoxController.getInstance().getPicklistData().addPicklistOrder(picklistOrderBean);
                }
            }
        }
        // Reached on the error path and on both data paths, so the caller's progress poll ends
        // after an error reply as well as after success.
        isDone = true;
        progress = 100;

        return true;
    }

}
