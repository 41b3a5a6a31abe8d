/*
 * Base for document actions: execute assembles the search parameters (PDF type, current order ids
 * and subclass extras), and the error methods collect failures as a map from error text to
 * affected ids. getErrors narrows that map to the ids of the current run and reads documentId from
 * the search parameters, so it relies on execute having run first. handleErrors shows one status
 * message per error, then runs each configured error-handling action and its subactions in a new
 * instance, passing it the failed ids.
 */
package com.calrilor.host.logistic.core.logistic.model.actions.base;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.LogisticInstructionAddress;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessActionModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessStepModel;
import com.calrilor.host.logistic.core.logistic.model.PlentyLogisticProcessSubActionModel;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_ContentDocument;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction_RegisterShipment;
import com.calrilor.host.logistic.core.logistic.model.attributes.LogisticConfigurationAttributes;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.helper.PlentyLogisticValidationHelper;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.subactions.ErrorProvider;
import com.calrilor.host.logistic.core.logistic.model.subactions.ErrorReceiver;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubActionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractLogisticAction_DocumentBase implements LogisticAction, HasErrorHandling, ErrorProvider, ErrorReceiver {

    /**
     * Keys under which execute stores the order ids and the PDF type in the search parameters.
     */
    public static final String PARAM_ORDER_IDS = "orderIds";
    public static final String PARAM_PDF_TYPE = "pdfType";

    /**
     * params for request.
     */
    private LinkedHashMap<String, Object> searchParams = new LinkedHashMap<>();

    protected Logger logger = Logger.getLogger("CalriLor");

    /**
     * Maps an error text to the ids that failed with it; addError keeps each id once per key, and
     * the map may become null through setErrors, which addError and getErrors both tolerate.
     */
    private HashMap<String, ArrayList<Integer>> errorMap = new HashMap<>();

    public abstract String getDocumentName();

    public abstract String getDocumentNamePlural();

    public abstract String getDocumentI18nKey();

    public abstract LogisticActionController.ActionType getActionEnumType();

    /**
     * Value stored under PARAM_PDF_TYPE on every execute.
     */
    public abstract String getPdfType();

    /**
     * May return null; its entries are added after the fixed keys, so they can overwrite pdfType
     * or orderIds.
     */
    public abstract LinkedHashMap<String, Object> getAdditionalSearchParams(LogisticActionConfiguration configuration);

    /**
     * Document actions supply no data for their view by default.
     */
    @Override
    public LinkedHashMap<String, Object> getDataForActionView(LinkedHashMap<String, Object> configuration) {
        return new LinkedHashMap<>();
    }

    @Override
    public Boolean execute(
                    LogisticActionConfiguration config) {
        // Replaces the map on each call, so no keys from an earlier run or from setSearchParams
        // survive; the method always reports success.
        searchParams = new LinkedHashMap<>();

        searchParams.put(PARAM_PDF_TYPE, getPdfType());
        if (needsOrderIds()) {
            // The order ids come from the client iteration helper's current state.
            searchParams.put(PARAM_ORDER_IDS, ClientIterationDataHelper.getInstance().getCurrentOrderIdHash());
        }

        LinkedHashMap<String, Object> additionalSearchParams = getAdditionalSearchParams(config);

        if (additionalSearchParams != null) {
            searchParams.putAll(additionalSearchParams);
        }

        return true;
    }

    @Override
    public void validateErrorHandling(LinkedHashMap<String, Object> configuration) throws Exception {
        boolean isValidConfig;

        // A missing or unrecognised onError value is not rejected outright; only continue, abort
        // and jump count as explicit settings.
        if (configuration.get("onError") == null || (!configuration.get("onError").equals("continue")
                && !configuration.get("onError").equals("abort")
                && !configuration.get("onError").equals("jump"))) {
            // Without a valid onError, only instances of the register-shipment action fail: e.g. a
            // register-shipment action with no onError throws below, while any other document
            // action passes.
            isValidConfig = !(this instanceof LogisticAction_RegisterShipment);
        } else {
            isValidConfig = true;

            // check target
            if (configuration.get("onError").equals("jump")) {
                // For jump, the configuration must name an existing target under jumpToActionId,
                // otherwise a status error is shown before the exception.
                boolean isTargetExists = PlentyLogisticValidationHelper.newValidation(configuration)
                                .checkJumpTarget("jumpToActionId").isValidConfiguration();

                if (!isTargetExists) {
                    PlentyLogisticProcessStatusController.getInstance()
                                    .showStatusErrorMessage(PlentyText.getString("actionRegisterShipmentNoTargetSetError"));
                    isValidConfig = false;
                }
            }
        }

        if (!isValidConfig) {
            throw new Exception("no valid configuration found");
        }
    }

    @Override
    public void handleErrors(
                    PlentyLogisticProcessActionModel actionModel, HashMap<String, ArrayList<Integer>> errorMap)
                                    throws Exception {

        // The configured error-handling actions, run in the map's iteration order after the
        // messages are shown.
        LinkedHashMap<Integer, PlentyLogisticProcessActionModel> errorHandling = actionModel.getErrorHandlingList();

        // Collects each failed id once across all error keys, in first-seen order, for the
        // error-handling actions.
        LinkedList<Integer> errorIdList = new LinkedList<>();

        // Reads the errorMap parameter, not the field of the same name.
        for (Map.Entry<String, ArrayList<Integer>> error : errorMap.entrySet()) {
            // With order ids, each message lists the failed ids and errors with an empty id list
            // show nothing; without them, one generic message per error is shown.
            if (needsOrderIds()) {
                if (!error.getValue().isEmpty()) {
                    ArrayList<Integer> failedIdList = error.getValue();
                    String failedIdString = "";

                    Iterator<Integer> iter = failedIdList.iterator();
                    // The first id gets no separator, so ids [5, 7] yield "5, 7".
                    if (iter.hasNext()) {
                        Integer id = iter.next();

                        failedIdString += id;
                        if (!errorIdList.contains(id)) {
                            errorIdList.add(id);
                        }
                    }
                    while (iter.hasNext()) {
                        Integer id = iter.next();

                        failedIdString += ", " + id;
                        if (!errorIdList.contains(id)) {
                            errorIdList.add(id);
                        }

                    }

                    PlentyLogisticProcessStatusController
                                    .getInstance()
                                    .showStatusErrorMessage(
                                                    PlentyText.getString("downloadManagerDocumentsNotSaved",

                                                            getDocumentNamePlural(),

                                                            error.getKey(),

                                                            failedIdString)
                                    );

                }
            } else {
                // The singular name is used only for single-file documents.
                String documentName = (isSingleFileDocument() ? getDocumentName() : getDocumentNamePlural());
                PlentyLogisticProcessStatusController.getInstance()
                                .showStatusErrorMessage(
                                                PlentyText.getString("downloadManagerDocumentNotSaved",
                                                                documentName, error.getKey()));
            }
        }

        // Error-handling actions are attached to the step at the controller's current instruction
        // address.
        LogisticInstructionAddress stepAddr = PlentyLogisticProcessController.getInstance()
                        .getCurrentInstructionAddress();

        PlentyLogisticProcessStepModel currentStep = PlentyLogisticProcessController.getInstance()
                        .getStep(stepAddr.getStepIndex());

        for (PlentyLogisticProcessActionModel errorHandlingActionModel : errorHandling.values()) {
            LogisticAction action = LogisticActionController.getInstance().getActionByType(
                            errorHandlingActionModel.getType());

            // get empty new instance of this class
            action = action.getClass().newInstance();

            LogisticActionConfiguration config = new LogisticActionConfiguration();
            config.setStepId(currentStep.getId());
            config.setActionId(errorHandlingActionModel.getId());
            config.setConfiguration(errorHandlingActionModel.getConfiguration());
            // These entries tell the action it runs as error handling and give it the failed ids
            // and the full error map.
            config.getConfiguration().put("errorHandling", "true");
            config.getConfiguration().put("errorIdList", errorIdList);
            config.getConfiguration().put("errorMap", errorMap);

            // Order per action: doBefore, build view data, show the action, then execute, so the
            // view appears before the work runs.
            action.doBefore(config.getConfiguration());

            LinkedHashMap<String, Object> viewData = action.getDataForActionView(config.getConfiguration());

            PlentyLogisticProcessStatusController.getInstance()
                            .showAction(currentStep.getId(), errorHandlingActionModel, action.getActionType(), viewData);

            // The result of execute is ignored; subactions run regardless.
            action.execute(config);

            // subactions found
            if (errorHandlingActionModel.getSubActionList() != null
                            && !errorHandlingActionModel.getSubActionList().isEmpty()) {
                for (PlentyLogisticProcessSubActionModel errorHandlingSubactionModel : errorHandlingActionModel
                                .getSubActionList().values()) {
                    LogisticSubAction subAction = LogisticSubActionController.getInstance().getSubActionByType(
                                    errorHandlingSubactionModel.getType());

                    // Each subaction also runs in a new instance and receives the same error
                    // markers as its action.
                    subAction = subAction.getClass().newInstance();

                    final LogisticSubActionConfiguration subactionConfig = new LogisticSubActionConfiguration();
                    subactionConfig.setStepId(currentStep.getId());
                    subactionConfig.setActionId(errorHandlingActionModel.getId());
                    subactionConfig.setSubActionId(errorHandlingSubactionModel.getId());
                    subactionConfig.setConfiguration(errorHandlingSubactionModel.getConfiguration());
                    subactionConfig.getConfiguration().put("errorHandling", "true");
                    subactionConfig.getConfiguration().put("errorIdList", errorIdList);
                    subactionConfig.getConfiguration().put("errorMap", errorMap);

                    LinkedHashMap<String, Object> data = subAction.getDataForSubActionView(subactionConfig,
                                    action);

                    // The hide flag comes from the parent action's configuration and is forced to
                    // 1 whenever the subaction's view data contains a skip key.
                    Integer hideActionFlag = PlentyLinkedHashMapHelper.parseToInteger(errorHandlingActionModel.getConfiguration()
                                    .get(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey()));

                    if (data.containsKey("skip")) {
                        hideActionFlag = 1;
                    }

                    data.put(LogisticConfigurationAttributes.PARAM_HIDE_ACTION.getKey(), hideActionFlag);

                    PlentyLogisticProcessStatusController.getInstance()
                                    .showSubaction(currentStep.getId(), errorHandlingActionModel.getId(),
                                                    errorHandlingSubactionModel, data);

                    // The subaction executes against the fresh action instance, not the registered
                    // one.
                    subAction.execute(subactionConfig, action);
                }
            }
        }
    }

    @Override
    public String getActionType() {
        // The type string is taken from the enum the subclass supplies.
        return getActionEnumType().getActionType();
    }

    @Override
    public void doBefore(LinkedHashMap<String, Object> configuration) {
        // nothing to do
    }

    public LinkedHashMap<String, Object> getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(LinkedHashMap<String, Object> searchParams) {
        this.searchParams = searchParams;
    }

    /**
     * Default true; overriding to false leaves orderIds out of the search parameters and switches
     * handleErrors to the generic message.
     */
    public boolean needsOrderIds() {
        return true;
    }

    /**
     * Default false; nothing in this class reads it.
     */
    public boolean isSeparateDownloadForEachId() {
        return false;
    }

    public boolean isSingleFileDocument() {
        return false;
    }

    @Override
    public HashMap<String, ArrayList<Integer>> getErrors(
                    LinkedList<Integer> currentIdList) {
        HashMap<String, ArrayList<Integer>> tmpErrorMap = new HashMap<>();

        if (null != errorMap && !errorMap.isEmpty()) {
            // Null when the search parameters have no documentId, and then no id equals it.
            Integer documentId = PlentyLinkedHashMapHelper.parseToInteger(getSearchParams().get("documentId"));

            for (Map.Entry<String, ArrayList<Integer>> entry : errorMap.entrySet()) {
                String error = entry.getKey();
                ArrayList<Integer> ids = entry.getValue();
                ArrayList<Integer> matchingIds = new ArrayList<>();

                for (Integer orderId : ids) {
                    // Content-document actions match only the document id and ignore
                    // currentIdList.
                    if (this instanceof LogisticAction_ContentDocument) {
                        if (orderId.equals(documentId)) {
                            matchingIds.add(orderId);
                        }

                    } else if (currentIdList.contains(orderId)
                                    || (orderId.equals(0) && !matchingIds.contains(0))) {
                        // order id 0 is always matched, but only once
                        matchingIds.add(orderId);
                    }
                }

                if (!matchingIds.isEmpty()) {
                    tmpErrorMap.put(error, matchingIds);
                }
            }
        }
        return tmpErrorMap;
    }

    @Override
    public void setErrors(HashMap<String, ArrayList<Integer>> errorMap) {
        this.errorMap = errorMap;
    }

    @Override
    public void addError(String error, Integer id) {

        if (errorMap == null) {
            errorMap = new HashMap<>();
        }

        if (!errorMap.containsKey(error)) {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(id);
            errorMap.put(error, ids);
        } else {
            ArrayList<Integer> ids = errorMap.get(error);
            if (!ids.contains(id)) {
                ids.add(id);
                errorMap.put(error, ids);
            }
        }
    }

    public void reset() {
        // Drops all collected errors so a new run starts empty.
        errorMap = new HashMap<>();
    }
}
