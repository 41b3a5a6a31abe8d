/*
 * Shows a configured dialog to the user and blocks the process until the dialog is answered or
 * canceled. getDataForActionView turns the configuration's title, message and selection list into
 * view data tagged with an id from the dialog controller. Each selection becomes a button map with
 * label, position, color and target action id. execute waits on the process controller's monitor
 * and returns false when the monitor reports cancellation. validate requires a title, a message
 * and a non-empty selection list whose every entry has a label, position and color and passes the
 * helper's jump-target check.
 */
package com.calrilor.host.logistic.core.logistic.model.actions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticUserDialogController;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class LogisticAction_UserDialog implements LogisticAction {

    /**
     * CONFIG_ keys are read from the action configuration, while the PARAM_ keys below name the
     * values in the view data; several pairs share the same string.
     */
    public static final String CONFIG_TITLE = "title";
    public static final String CONFIG_MESSAGE = "message";
    public static final String CONFIG_DIALOG_SELECTION_LIST = "dialogSelectionList";
    public static final String CONFIG_LABEL = "label";
    public static final String CONFIG_POSITION = "position";
    public static final String CONFIG_COLOR = "color";
    public static final String CONFIG_TARGET_ACTION_ID = "targetActionId";

    public static final String PARAM_ID = "id";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_BUTTON_LIST = "buttonList";
    public static final String PARAM_LABEL = "label";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_COLOR = "color";
    public static final String PARAM_TARGET_ACTION_ID = "targetActionId";

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // not needed
    }

    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        LinkedHashMap<String, Object> viewData = new LinkedHashMap<String, Object>();
        viewData.put(PARAM_ID, PlentyLogisticUserDialogController.getInstance().getNextDialogId());
        viewData.put(PARAM_TITLE, PlentyLinkedHashMapHelper.parseToString(configuration.get(CONFIG_TITLE)));
        viewData.put(PARAM_MESSAGE, PlentyLinkedHashMapHelper.parseToString(configuration.get(CONFIG_MESSAGE)));
        viewData.put(PARAM_BUTTON_LIST, getSelectionList(configuration));

        return viewData;
    }

    /**
     * Converts the "dialogSelectionList" configuration as the frontend want it to be and returns it as a
     * LinkedList
     */
    private LinkedList<Object> getSelectionList(LinkedHashMap<String, Object> configuration) {
        LinkedList<Object> selectionList = new LinkedList<>();
        // The selection list is stored as a map; only its values are used, in the map's iteration
        // order, and its keys are dropped.
        LinkedHashMap<String, Object> selectionMap = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(configuration.get(CONFIG_DIALOG_SELECTION_LIST));
        for (Object selectionEntry : selectionMap.values()) {
            LinkedHashMap<String, Object> currentSelection = PlentyLinkedHashMapHelper
                    .getStringObjectHashMapFromObject(selectionEntry);
            LinkedHashMap<String, Object> selectionForViewData = new LinkedHashMap<String, Object>();
            // Values are copied as stored, without conversion; a key missing from an entry becomes
            // a null value in the button map.
            selectionForViewData.put(PARAM_LABEL, currentSelection.get(CONFIG_LABEL));
            selectionForViewData.put(PARAM_POSITION, currentSelection.get(CONFIG_POSITION));
            selectionForViewData.put(PARAM_COLOR, currentSelection.get(CONFIG_COLOR));
            selectionForViewData.put(PARAM_TARGET_ACTION_ID, currentSelection.get(CONFIG_TARGET_ACTION_ID));

            selectionList.add(selectionForViewData);
        }

        return selectionList;
    }

    @Override
    public Boolean execute(LogisticActionConfiguration config) {
        boolean result = true;

        // wait for user input
        PlentyLogisticProcessController.getInstance().getMonitor().doWait();

        // check if the dialog was canceled
        if (PlentyLogisticProcessController.getInstance().getMonitor().isCanceled()) {
            // A canceled dialog makes the action fail; any other wake-up returns true.
            result = false;
        }

        return result;
    }

    @Override
    public void validate(LinkedHashMap<String, Object> configuration) throws Exception {
        // A null or empty configuration fails with its own message, separate from an invalid one.
        if (configuration != null && !configuration.isEmpty()) {
            boolean validConfigurationFound = PlentyLogisticValidationHelper.newValidation(configuration)
                    .checkParam(CONFIG_TITLE, true).checkParam(CONFIG_MESSAGE, true)
                    .checkParam(CONFIG_DIALOG_SELECTION_LIST, true).isValidConfiguration();
            if (configuration.get(CONFIG_DIALOG_SELECTION_LIST) != null) {
                LinkedHashMap<String, Object> selectionList = PlentyLinkedHashMapHelper
                        .getStringObjectHashMapFromObject(configuration.get(CONFIG_DIALOG_SELECTION_LIST));
                // An empty selection list is rejected, since the dialog would have no buttons.
                if (selectionList.isEmpty()) {
                    validConfigurationFound = false;
                } else {
                    for (Object selectionEntry : selectionList.values()) {
                        LinkedHashMap<String, Object> currentSelection = PlentyLinkedHashMapHelper
                                .getStringObjectHashMapFromObject(selectionEntry);
                        // With &&, once any check has failed the remaining entries are not
                        // validated, and the result stays false.
                        validConfigurationFound = validConfigurationFound && PlentyLogisticValidationHelper
                                .newValidation(currentSelection).checkParam(CONFIG_LABEL, true)
                                .checkParam(CONFIG_POSITION, true).checkParam(CONFIG_COLOR, true)
                                .checkJumpTarget(CONFIG_TARGET_ACTION_ID).isValidConfiguration();
                    }
                }
            }

            if (!validConfigurationFound) {
                throw new Exception("no valid branch config found");
            }
        } else {
            throw new Exception("no configuration available");
        }
    }

    @Override
    public String getActionType() {
        return LogisticActionController.ActionType.USER_DIALOG.getActionType();
    }
}
