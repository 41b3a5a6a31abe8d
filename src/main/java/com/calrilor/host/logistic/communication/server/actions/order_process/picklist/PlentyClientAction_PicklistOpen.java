/*
 * Handles the server's reply to looking up the open picklist and loads it into the shared box
 * controller. An exception reply shows the picklist-open error code, and the reply data is still
 * read afterwards. If both the data array and the data list are missing or empty, the stored
 * picklist id is cleared. Otherwise the picklist data is cleared, the id is taken from the data
 * array when one is present, and each order in the nested list becomes a bean. Progress then goes
 * to 100 and the action reports done.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.picklist;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticBoxController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.beans.PicklistOrderBean;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * 
 * PlentyClientAction_PicklistOpen
 * 
 * get the picklist data from server and fill it
 *
 */
public class PlentyClientAction_PicklistOpen extends PlentyActionBase {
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
            //show popup message
            PlentyLogisticProcessStatusController.getInstance()
                    .showStatusErrorMessage(ErrorCodes.PICKLIST_OPEN_SERVER_EXCEPTION);
        }

        LinkedHashMap<String, Object> dataArray = getDataArray();
        LinkedHashMap<String, Object> dataList = getDataList();

        // Only a reply with neither part counts as having no open picklist; a reply that carries
        // just one of the two parts goes to the else branch.
        if ((dataArray == null || dataArray.isEmpty()) && (dataList == null || dataList.isEmpty())) {
            //set empty picklist
            PlentyLogisticBoxController.getInstance().setPicklistId(null);
            logger.debug("no opened picklist found");
        } else {
            // Any exception while walking the reply, such as a failed cast or a missing level in
            // the nesting, is logged and not rethrown. The picklist data may then hold only the
            // orders added before the failure, but doProcess still finishes.
            try {
                //clear data
                PlentyLogisticBoxController.getInstance().getPicklistData().clear();
                //not created if no open picklist exists
                if (dataArray != null) {
                    // Without a data array, the id set by an earlier reply stays in place while
                    // the order list is rebuilt.
                    PlentyLogisticBoxController.getInstance().setPicklistId(
                            PlentyLogisticValidationHelper.getInteger(dataArray.get("id")));
                }

                // Same nesting as in the create reply: PicklistOrderList, then _dataList, then a
                // linked list under PicklistOrder whose entries each hold their fields in
                // _dataArray.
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

            } catch (Exception exc) {
                logger.error("", exc);
            }
        }

        // Set even after an exception reply or a caught parse failure, so polling ends on those
        // paths too.
        isDone = true;
        progress = 100;

        return true;
    }
}
