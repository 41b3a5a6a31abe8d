/*
 * Builds a status-change request and queues it on the shared communication handler. In normal mode
 * it targets all orders of the current iteration. In error-handling mode it targets the ids stored
 * under "errorIdList" in the configuration. View data shows the configured status, and validation
 * accepts the configuration only when a non-empty orderStatus is present.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.group_action.PlentyClientRequest_GroupActionChangeStatus;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class LogisticSubAction_SetOrderStatus implements LogisticSubAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    public static final String ORDER_STATUS = "orderStatus";
    public static final String VALUE = "value";

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

        if (subActionConfiguration.getConfiguration().containsKey(ORDER_STATUS)) {
            data.put(VALUE, subActionConfiguration.getConfiguration().get(ORDER_STATUS).toString());
        }

        return data;
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        LinkedHashMap<String, Object> configurationMap = subActionConfiguration.getConfiguration();

        // The status is passed on as a string and is not parsed or checked against known statuses
        // here.
        String orderStatus = PlentyLinkedHashMapHelper.parseToString(configurationMap.get(ORDER_STATUS));

        boolean isErrorHandling = false;

        // Error handling is on only when the key exists and its string form is exactly "true"; "1"
        // or "TRUE" leave it off because equals is case-sensitive.
        if (configurationMap.containsKey("errorHandling") && PlentyLinkedHashMapHelper.parseToString(configurationMap.get("errorHandling")).equals("true")) {
            isErrorHandling = true;
        }

        PlentyClientRequest_GroupActionChangeStatus request = new PlentyClientRequest_GroupActionChangeStatus();
        request.setStatus(orderStatus);
        if (isErrorHandling) {
            // In error-handling mode without a usable errorIdList, no id list is set on the
            // request, and it is still queued.
            if (configurationMap.containsKey("errorIdList") && null != configurationMap.get("errorIdList")) {
                // The unchecked cast needs a LinkedList; any other List type in the map throws
                // ClassCastException at this line.
                LinkedList<Integer> errorIdList = (LinkedList<Integer>) configurationMap.get("errorIdList");
                request.setIdList(errorIdList);
            }
        }
        else {
            // Normal mode uses the orders of the current iteration from the shared iteration
            // helper.
            request.setIdList(ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
        }

        PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (null != configuration && !configuration.isEmpty()) {
            boolean validConfigurationFound = false;

            // The error-handling keys play no part in validation; only orderStatus decides, and
            // its absence or emptiness is logged before the exception.
            if (configuration.containsKey(LogisticSubAction_SetOrderStatus.ORDER_STATUS)) {
                String orderStatus = configuration.get(LogisticSubAction_SetOrderStatus.ORDER_STATUS).toString();

                if (null != orderStatus && !orderStatus.isEmpty()) {
                    validConfigurationFound = true;
                }
                else {
                    logger.error("orderStatus is empty");
                }
            }
            else {
                logger.error("invalid configuration, orderStatus param does not exists!");
            }

            if (!validConfigurationFound) {
                throw new Exception("no valid set order status config found");
            }
        }
        else {
            throw new Exception("no configuration available");
        }
    }
}
