/*
 * Shows a message dialog and blocks the logistic process until the dialog is closed. The view data
 * carries the text, title and closing delay from the configuration, with an OK-only button set.
 * execute marks the current dialog as the default type and then waits on the controller's monitor,
 * returning false when it was canceled. Validation requires a non-empty text.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.receiver.actions.logistic.basic.dialog_callback.LogisticDialogType;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.values.LogisticDialogButtonType;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class LogisticSubAction_ShowDialog implements LogisticSubAction {
    private static Logger logger = Logger.getLogger("CalriLor");

    public static final String DIALOG_TEXT = "text";
    public static final String DIALOG_TITLE = "title";
    public static final String CLOSING_DELAY = "closingDelay";
    public static final String BUTTON_BITMASK = "buttonBitmask";

    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

        // The button set is always OK, whatever the configuration holds; BUTTON_BITMASK is never
        // read from it.
        data.put(BUTTON_BITMASK, LogisticDialogButtonType.OK.getBitmask());
        data.put(DIALOG_TEXT, PlentyLinkedHashMapHelper.parseToString(subActionConfiguration.getConfiguration().get(DIALOG_TEXT)));
        data.put(DIALOG_TITLE, PlentyLinkedHashMapHelper.parseToString(subActionConfiguration.getConfiguration().get(DIALOG_TITLE)));
        // The closing delay is passed to the view as a string, not as a number.
        data.put(CLOSING_DELAY, PlentyLinkedHashMapHelper.parseToString(subActionConfiguration.getConfiguration().get(CLOSING_DELAY)));

        return data;
    }

    @Override
    public boolean execute(LogisticSubActionConfiguration subActionConfiguration, LogisticAction parentAction) {
        // The dialog type is set before blocking, so it is already in place while this thread
        // waits for the dialog to close.
        PlentyLogisticProcessController.getInstance().setCurrentDialogType(LogisticDialogType.DEFAULT);

        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            return false;
        }

        logger.debug("dialogBox closed");
        return true;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        if (null != configuration && !configuration.isEmpty()) {
            boolean validConfigurationFound = false;

            // Only the text is required; title and closingDelay are optional and not checked.
            if (configuration.containsKey(LogisticSubAction_ShowDialog.DIALOG_TEXT)) {
                String text = configuration.get(LogisticSubAction_ShowDialog.DIALOG_TEXT).toString();

                if (null != text && !text.isEmpty()) {
                    validConfigurationFound = true;
                }
                else {
                    logger.error("dialog message is empty");
                }
            }
            else {
                logger.error("invalid configuration, dialog message does not exists!");
            }

            if (!validConfigurationFound) {
                throw new Exception("no show dialog config found");
            }
        }
        else {
            throw new Exception("no configuration available");
        }
    }
}
