/*
 * Adds order-information entries to every order in the current iteration, all collected into one
 * append request. The message comes from one of three sources: a static text in the configuration,
 * text the user enters while the process waits, or no text at all. Error messages from a
 * configured error map can be added on top. getDataForSubActionView reads the configuration into
 * fields and execute consumes them, so the view call must come first. Because the controller keeps
 * one shared instance, these fields carry over between runs unless reset.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.request.order_process.PlentyClientRequest_OrderInformationListAppend;
import com.calrilor.host.logistic.core.communication.handler.PlentyClientCommunicationHandler;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.main.LogisticsPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class LogisticSubAction_AddOrderInformation implements LogisticSubAction
{
    /**
     * Set on each getDataForSubActionView call and read by execute; shared by every use of this
     * sub-action type.
     */
    private boolean appendErrors = false;
    private String message = "";
    private String type;

    public static final String CONFIG_KEY_INFORMATION_TYPE = "informationType";
    public static final String CONFIG_KEY_APPEND_ERRORS = "appendErrors";
    public static final String CONFIG_KEY_MESSAGE = "message";
    public static final String CONFIG_VALUE_USER_INPUT = "userInput";
    public static final String CONFIG_VALUE_STATIC_ORDER_INFORMATION = "staticOrderInformation";
    public static final String CONFIG_VALUE_NO_INFORMATION = "noInformation";

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration config, LogisticAction parentAction)
    {
        LinkedHashMap<String, Object> viewData = new LinkedHashMap<>();
        LinkedHashMap<String, Object> configuration = config.getConfiguration();
        String appendErrorsConfigValue = PlentyLinkedHashMapHelper.parseToString(configuration.get(CONFIG_KEY_APPEND_ERRORS));

        type = PlentyLinkedHashMapHelper.parseToString(configuration.get(CONFIG_KEY_INFORMATION_TYPE));
        // Cleared first so a static message from an earlier run does not leak into a userInput or
        // noInformation run.
        message = "";

        // Only the exact string "1" enables error appending; "true" or "0" leaves it off.
        appendErrors = appendErrorsConfigValue.equals("1");

        viewData.put(CONFIG_KEY_INFORMATION_TYPE, type);
        // Only staticOrderInformation fixes the message at this point. userInput fills it during
        // execute, and noInformation leaves it empty, so no message entries are added.
        if(type.equals(CONFIG_VALUE_STATIC_ORDER_INFORMATION))
        {
            message = PlentyLinkedHashMapHelper.parseToString(configuration.get(CONFIG_KEY_MESSAGE));
            viewData.put(CONFIG_KEY_MESSAGE, message);
        }

        return viewData;
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction)
    {
        PlentyClientRequest_OrderInformationListAppend request = new PlentyClientRequest_OrderInformationListAppend();

        if(type.equals(CONFIG_VALUE_USER_INPUT))
        {
            // The listener stores the text the user submitted and then notifies the process
            // monitor, which releases the doWait below.
            PlentyClientCallbackController.getInstance().addGwtActionListener(LogisticsPlugin.GwtShippingActions.ADD_ORDER_INFORMATION.getActionName(), params -> {
                message = PlentyLinkedHashMapHelper.parseToString(params.get(CONFIG_KEY_MESSAGE));
                PlentyLogisticProcessController.getInstance().getMonitor().doNotify();
            });

            // Blocks this process thread until the listener notifies the monitor or the monitor is
            // canceled.
            PlentyLogisticProcessController.getInstance().getMonitor().doWait();

            // On cancel nothing is sent and the sub-action reports failure.
            if(PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) return false;
        }

        // A null or empty message adds no entries, but error entries may still be appended below.
        if(message != null && !message.isEmpty())
        {
            LinkedList<Integer> orderIdList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();

            // The same text goes to each current order; with orders 5 and 7 and message "Fragile",
            // this gives two entries.
            for(Integer orderId : orderIdList)
            {
                request.addOrderInformationEntry(orderId, message);
            }
        }

        // check for previous errors
        if(appendErrors)
        {
            // Starts empty, so the loop below adds nothing unless error handling is on and an
            // errorMap is configured.
            HashMap<String, ArrayList<Integer>> errorMap = new LinkedHashMap<String, ArrayList<Integer>>();

            if(isErrorHandling(subActionConfiguration))
            {
                if(subActionConfiguration.getConfiguration().containsKey("errorMap") && subActionConfiguration.getConfiguration().get("errorMap") != null)
                {
                    // The configuration value must already be a map from error text to order ids,
                    // or this cast fails.
                    errorMap = (HashMap<String, ArrayList<Integer>>) subActionConfiguration.getConfiguration().get("errorMap");
                }
            }

            for(Map.Entry<String, ArrayList<Integer>> errorEntry : errorMap.entrySet())
            {
                // Entries with a null message or a null id list are skipped.
                if(errorEntry.getValue() == null || errorEntry.getKey() == null) continue;
                
                for(Integer orderId : errorEntry.getValue())
                {
                    // For example, key "Print failed" with ids [5, 7] adds "calrilor Client -
                    // Print failed" to orders 5 and 7.
                    request.addOrderInformationEntry(orderId, "calrilor Client - " + errorEntry.getKey());
                }
            }
        }

        // The request is sent only when at least one entry was added, so an empty message with no
        // errors sends nothing.
        if(!request.getDataList().isEmpty())
        {
            PlentyClientCommunicationHandler.getInstance().addRequestWithNotification(true, request);
        }

        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception
    {
        // A null or empty configuration fails outright. Otherwise the validation helper checks
        // informationType and appendErrors, and "message" is not checked.
        if(configuration != null && !configuration.isEmpty())
        {
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                    .checkParam("informationType", true)
                    .checkParam("appendErrors", true)
                    .isValidConfiguration();

            if(!validConfigurationFound)
            {
                throw new Exception("no valid configuration found");
            }
        }
        else
        {
            throw new Exception("no configuration available");
        }
    }

    private boolean isErrorHandling(LogisticSubActionConfiguration subActionConfiguration)
    {
        // True only when the errorHandling value parses to the exact string "true"; "1" or a
        // missing key gives false.
        if(subActionConfiguration.getConfiguration().containsKey("errorHandling") && PlentyLinkedHashMapHelper.parseToString(subActionConfiguration.getConfiguration().get("errorHandling")).equals("true"))
        {
            return true;
        }
        return false;
    }

}
