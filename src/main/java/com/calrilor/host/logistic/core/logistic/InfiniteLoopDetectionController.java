/*
 * Detects whether a logistic process is coming back to an action without any progress since its
 * previous visit. A shared progress counter is raised by each LOOP_NEXT client event, by each
 * check of a whitelisted action type, and by each whitelisted or special-case subaction of a
 * checked action. isInfiniteLoopFound records the counter value for each action id and reports a
 * loop when an id returns while the counter is still no higher than its recorded value. The
 * whitelists are filled once in the private constructor of the eagerly created singleton, while
 * reset clears only the counter and the per-action record.
 */
package com.calrilor.host.logistic.core.logistic;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientEvents;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientLogisticCallback;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class InfiniteLoopDetectionController {
    /**
     * Created when the class loads, so the constructor's listener registration with the callback
     * controller happens at that point.
     */
    private static InfiniteLoopDetectionController instance = new InfiniteLoopDetectionController();

    /**
     * Progress counter; between resets it only grows, and it is compared against the values stored
     * in actionExecutionMap.
     */
    private int modificationCounter = 0;
    /**
     * Maps an action id to the counter value at that action's last check.
     */
    private HashMap<Integer, Integer> actionExecutionMap = new HashMap<>();
    /**
     * Action types for which a revisit is never reported as a loop.
     */
    private HashSet<String> whiteList = new HashSet<>();
    /**
     * Maps an action type to the subaction types that make such an action count as progress; one
     * type may hold several, as DIALOG does.
     */
    private HashMap<String, ArrayList<String>> whiteListedSubactions = new HashMap<>();
    /**
     * Entries whose predicate decides at check time, from the subaction's content, whether it
     * counts as progress.
     */
    private ArrayList<WhiteListEntry> specialCases = new ArrayList<>();

    private InfiniteLoopDetectionController() {
        // Runs first, so the counter and record start empty and LOOP_NEXT events begin raising the
        // counter before the whitelists are filled.
        init();

        // initialize white list
        whiteList.add(LogisticActionController.ActionType.REGISTER_ITEMS.getActionType());
        whiteList.add(LogisticActionController.ActionType.REGISTER_ITEMS_DETAILS.getActionType());

        whiteList.add(LogisticActionController.ActionType.SEARCH_ORDER.getActionType());
        whiteList.add(LogisticActionController.ActionType.STOCK_INTAKE.getActionType());
        whiteList.add(LogisticActionController.ActionType.USER_DIALOG.getActionType());
        whiteList.add(LogisticActionController.ActionType.SEARCH_PICKING_ORDER.getActionType());

        addSubactionToWhiteList(LogisticActionController.ActionType.SEARCH_ITEM.getActionType(),
                LogisticSubActionController.SubActionList.ITEM_SCAN.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.SERIAL_NUMBERS.getActionType(),
                LogisticSubActionController.SubActionList.REGISTER_SERIALNUMBERS.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.CHANGE_ORDER.getActionType(),
                LogisticSubActionController.SubActionList.SET_PACKAGE_NUMBER.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.DIALOG.getActionType(),
                LogisticSubActionController.SubActionList.SHOW_DIALOG.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.DIALOG.getActionType(),
                LogisticSubActionController.SubActionList.ORDER_INFORMATIONS.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.DIALOG.getActionType(),
                LogisticSubActionController.SubActionList.CUSTOMER_NOTES.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.SEARCH_REORDER.getActionType(),
                LogisticSubActionController.SubActionList.REORDER_SCAN.getType());

        addSubactionToWhiteList(LogisticActionController.ActionType.STOCK_INTAKE.getActionType(),
                LogisticSubActionController.SubActionList.BOOK_INTAKE.getType());
        addSubactionToWhiteList(LogisticActionController.ActionType.STOCK_INTAKE_REORDER.getActionType(),
                LogisticSubActionController.SubActionList.BOOK_INTAKE_REORDER.getType());

        // The lambda checks the action and subaction types itself, because isSpecialCase does not
        // compare this entry's keys.
        specialCases.add(new WhiteListEntry(LogisticActionController.ActionType.CHANGE_ORDER.getActionType(),
                LogisticSubActionController.SubActionList.ADD_ORDER_INFORMATION.getType(),
                (actionModel, subActionModel) -> this.isSpecialCaseAddOrderInformation(actionModel, subActionModel)));
    }

    public static InfiniteLoopDetectionController getInstance() {
        return instance;
    }


    public void init() {
        this.reset();

        // change/increase the modificationCounter on every loop execution detected
        PlentyClientCallbackController.getInstance().addEventListener(PlentyClientEvents.LOOP_NEXT, this.getCallback_Increment());
    }


    /**
     * Example: the counter is 0 and a non-whitelisted action with id 7 is checked; there is no
     * entry, so 0 is stored and false is returned. If it is checked again with no event in
     * between, the stored 0 >= 0 and the result is true. If a LOOP_NEXT event fired in between,
     * the counter is 1, 0 >= 1 fails, false is returned and 1 is stored.
     */
    public boolean isInfiniteLoopFound(PlentyLogisticProcessActionModel actionModel) {
        // by default no infinite loop is detected
        boolean isInfiniteLoopDetected = false;
        Integer actionId = actionModel.getId();

        // if an action has already been executed
        if (this.actionExecutionMap.containsKey(actionId)) {
            // get the execution count
            Integer executionCount = this.actionExecutionMap.get(actionId);

            // if the stored execution count is not lower than the current modification counter
            if (executionCount >= this.modificationCounter) {
                // this is an infinite loop
                isInfiniteLoopDetected = true;
            }
        }

        // The whitelist test runs after detection, so it overrides a detected loop; the raised
        // counter also makes later revisits of other actions count as progress.
        if (whiteList.contains(actionModel.getType())) {
            // this is a valid loop, increase the modificationCounter, so our execution count of the current action is always LOWER
            isInfiniteLoopDetected = false;
            this.modificationCounter++;
        } else if (this.whiteListedSubactions.containsKey(actionModel.getType())) {
            // check if one of the subactions is whitelisted
            String key = actionModel.getType();

            // individual whitelist for action types
            for (Map.Entry<Integer, PlentyLogisticProcessSubActionModel> entry : actionModel.getSubActionList().entrySet()) {
                // if the subaction is whitelisted or a special case
                if (this.whiteListedSubactions.get(key).contains(entry.getValue().getType()) || this.isSpecialCase(actionModel, entry.getValue())) {
                    // this is a valid loop, increase the modificationCounter, so our execution count of the current action is always LOWER
                    isInfiniteLoopDetected = false;
                    // The counter rises once per matching subaction, so two matches raise it by
                    // two; if no subaction matches, a loop detected above is still reported.
                    this.modificationCounter++;
                }
            }
        }
        // update/insert the execution count of the current action in our HashMap
        this.actionExecutionMap.put(actionId, this.modificationCounter);

        // The value stored just before this, including any raise made during this call, is the
        // baseline for the next check of the same id.
        return isInfiniteLoopDetected;
    }

    /**
     * Defines a special case for the add order information subaction of a change order action.
     * Whitelists this subaction if the informationType is exactly "userInput".
     */
    private boolean isSpecialCaseAddOrderInformation(PlentyLogisticProcessActionModel actionModel, PlentyLogisticProcessSubActionModel subActionModel) {
        // Both types are checked here, so the predicate returns false for any other action and
        // subaction pairing it is given.
        if (LogisticActionController.ActionType.CHANGE_ORDER.getActionType().equals(actionModel.getType())
                && LogisticSubActionController.SubActionList.ADD_ORDER_INFORMATION.getType().equals(subActionModel.getType())) {
            LinkedHashMap<String, Object> addOrderInformationConfig = subActionModel.getConfiguration();
            String type = PlentyLinkedHashMapHelper.parseToString(addOrderInformationConfig.get("informationType"));
            // The comparison is exact and case-sensitive; any other informationType value leaves
            // the subaction unlisted.
            if (type.equals("userInput")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the first registered special case against the actionModel/subActionModel passed in the parameters.
     */
    private boolean isSpecialCase(PlentyLogisticProcessActionModel actionModel, PlentyLogisticProcessSubActionModel subActionModel) {
        for (WhiteListEntry whiteListEntry : this.specialCases) {
            // The first entry that has a predicate decides the result, true or false, and later
            // entries are not consulted; the entry's action and subaction keys are not compared.
            if (whiteListEntry.isSpecialCase()) {
                return whiteListEntry.getSpacialCase().isMatching(actionModel, subActionModel);
            }
        }

        return false;
    }

    /**
     * Each call returns a new callback; every invocation, whatever its params, raises the counter
     * by one.
     */
    public PlentyClientLogisticCallback getCallback_Increment() {
        return params -> {
            this.modificationCounter++;
        };
    }

    /**
     * A list is created the first time an action type is used, so repeated calls for the same
     * action type accumulate its subaction types.
     */
    private void addSubactionToWhiteList(String actionKey, String subactionKey) {
        if (!this.whiteListedSubactions.containsKey(actionKey)) {
            this.whiteListedSubactions.put(actionKey, new ArrayList<>());
        }

        this.whiteListedSubactions.get(actionKey).add(subactionKey);
    }

    /**
     * Pairs an action key and an optional subaction key with an optional predicate; an empty
     * subaction key marks an action-level entry.
     */
    private static class WhiteListEntry {
        private String actionKey = "";
        private String subactionKey = "";
        private SpecialCase spacialCase = null;

        public WhiteListEntry(String actionKey) {
            this(actionKey, "", null);
        }

        public WhiteListEntry(String actionKey, String subactionKey) {
            this(actionKey, subactionKey, null);
        }

        public WhiteListEntry(String actionKey, String subactionKey, SpecialCase spacialCase) {
            this.actionKey = actionKey;
            this.subactionKey = subactionKey;
            this.spacialCase = spacialCase;
        }

        public boolean isSpecialCase() {
            return this.spacialCase != null;
        }

        /**
         * isSubaction and isAction are exact opposites, both based only on whether subactionKey is
         * empty.
         */
        public boolean isSubaction() {
            return !this.subactionKey.isEmpty();
        }

        public boolean isAction() {
            return this.subactionKey.isEmpty();
        }

        public String getActionKey() {
            return actionKey;
        }

        public String getSubactionKey() {
            return subactionKey;
        }

        public SpecialCase getSpacialCase() {
            return spacialCase;
        }
    }

    /**
     * Predicate over an action and one of its subactions; true means the pair counts as progress.
     */
    private interface SpecialCase {
        boolean isMatching(PlentyLogisticProcessActionModel action, PlentyLogisticProcessSubActionModel subaction);
    }

    /**
     * Reset the state of the current instance of this class
     */
    public void reset() {
        // Whitelists, special cases and registered listeners stay as they are.
        this.modificationCounter = 0;
        this.actionExecutionMap.clear();
    }
}
