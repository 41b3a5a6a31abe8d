/*
 * Downloads the documents of the parent document action for the current orders and prints them
 * with the printer configuration found for this machine. Both the view data and execute pick the
 * sub-configuration the same way: they look up the entry for the uppercased MAC address first,
 * then the one for the uppercased user id. In execute, a progress counter thread runs around the
 * download unless printing happens after stock intake. The completed downloads are turned into
 * file descriptors, optionally merged into one PDF, and handed to the printer plugin. Errors are
 * reported as status messages. validate requires at least one matching entry that points to an
 * existing printer configuration.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.MacAddressHandler;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.CounterThread;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadEntry;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadStatus;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.subactions.base.AbstractLogisticSubAction_DocumentSavingBase;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterHelper;
import com.calrilor.printer.main.PrinterPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Sub-action that downloads the parent action's documents for the current orders and sends them to
 * the printer configured for this machine. A configuration entry keyed by the MAC address takes
 * precedence over one keyed by the user id, each matched case-insensitively.
 */
public class LogisticSubAction_Printing extends AbstractLogisticSubAction_DocumentSavingBase {

    /**
     * Shared log4j logger for the "CalriLor" category.
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Returns only the printer configuration name for the view. The map is empty when no entry
     * matches this machine or user, or when the printer configuration has no name. Keys match
     * case-insensitively, as in validate.
     */
    @Override
    public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        LinkedHashMap<String, Object> configBean = subActionConfiguration.getConfiguration();

        String macAddress = findConfigurationKey(configBean, MacAddressHandler.getMacAddress().toUpperCase());
        String userId = findConfigurationKey(configBean, MacAddressHandler.getUserId().toUpperCase());
        // The outer check only decides whether any entry applies; the inner branch gives the MAC
        // entry priority when both keys are present.
        if (configBean.containsKey(macAddress) || configBean.containsKey(userId)) {

            LinkedHashMap<String, Object> subConfig;
            if (configBean.containsKey(macAddress)) {
                subConfig = (LinkedHashMap<String, Object>) configBean.get(macAddress);
            } else {
                subConfig = (LinkedHashMap<String, Object>) configBean.get(userId);
            }

            // A key can be present with a null value, so a null sub-configuration yields an empty
            // map rather than an exception.
            if (subConfig != null) {

                LinkedHashMap<String, Object> printerConfig = PrinterPlugin.readPrinterConfigId(subConfig);
                if (printerConfig != null && printerConfig.containsKey("printer_config_name")) {
                    data.put("printer_config_name", printerConfig.get("printer_config_name"));
                }
            }
        }
        return data;
    }

    @Override
    public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {

        try {

            LinkedHashMap<String, Object> configuration = subActionConfiguration.getConfiguration();

            // The flag is true only when the value parses to exactly 1; for example "1" gives
            // true, while 0 or 2 gives false. When it is true, the counter thread is never started
            // and no final 100 percent status is pushed.
            boolean printAfterStockIntake = false;
            if (configuration.containsKey("printAfterStockIntake")) {
                int stockIntake = PlentyLinkedHashMapHelper.parseToInteger(configuration.get("printAfterStockIntake"));
                if (1 == stockIntake) {
                    printAfterStockIntake = true;
                }
            }

            // check if configuration is available
            String macAddress = findConfigurationKey(configuration, MacAddressHandler.getMacAddress().toUpperCase());
            String userId = findConfigurationKey(configuration, MacAddressHandler.getUserId().toUpperCase());

            LinkedHashMap<String, Object> subConfig;
            if (configuration.containsKey(macAddress) || configuration.containsKey(userId)) {
                if (configuration.containsKey(macAddress)) {
                    subConfig = (LinkedHashMap<String, Object>) configuration.get(macAddress);
                } else {
                    subConfig = (LinkedHashMap<String, Object>) configuration.get(userId);
                }
            } else {

                // no config? -> there is a configuration error...
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("subactionPrintingPrintingFailed"));
                // A missing entry for this machine or user is the only case, besides a missing
                // printer configuration, in which execute reports failure.
                return false;
            }

            LinkedHashMap<String, Object> printerConfig = PrinterPlugin.readPrinterConfigId(subConfig);
            if (null == printerConfig || printerConfig.isEmpty()) {

                // no printer configuration found -> show error message
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("subactionPrintingNoPrinterFound"));
                // A null or empty printer configuration stops execution before any download
                // starts.
                return false;
            }

            LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>();

            // The thread is created with the step, action and sub-action ids so that its progress
            // reports reach the right status slot. It is built even when it is not started.
            CounterThread counterThread = new CounterThread(subActionConfiguration.getStepId(), subActionConfiguration.getActionId(), subActionConfiguration.getSubActionId());

            // Parents that are not document actions fall through to the final return true, and
            // nothing is downloaded or printed.
            if (parentAction instanceof AbstractLogisticAction_DocumentBase) {

                LinkedList<Integer> idList = ClientIterationDataHelper.getInstance().getCurrentOrderIdList();

                // get appropriate search params from parent action (e.g. document type, download parameter, ...)
                searchParams = ((AbstractLogisticAction_DocumentBase) parentAction).getSearchParams();

                // The "temp" suffix is appended directly to the config directory string, with no
                // separator added.
                String tempPath = SystemProperties.getInstance().getConfigDir() + "temp";

                ArrayList<DownloadEntry> requestedDownloadEntries = new ArrayList<DownloadEntry>();

                if (!printAfterStockIntake) {
                    // start counter thread for document download percentage calculation
                    counterThread.start();
                }

                // The finally block stops the counter thread even when the download throws. The
                // exception then reaches the outer catch, which shows the generic failure message.
                try {
                    // The parent decides whether documents are fetched per order id by
                    // singleIdDownload or in one batched call through the download manager.
                    if (((AbstractLogisticAction_DocumentBase) parentAction).isSeparateDownloadForEachId()) {
                        requestedDownloadEntries = singleIdDownload(searchParams, tempPath, idList, (AbstractLogisticAction_DocumentBase) parentAction);
                    } else {
                        requestedDownloadEntries =
                                DocumentDownloadManager.getInstance().download(searchParams, tempPath, idList, (AbstractLogisticAction_DocumentBase) parentAction);
                    }
                } finally {
                    if (!printAfterStockIntake) {
                        // stop counter thread after download completed
                        counterThread.stopIt();
                    }
                }

                // The error for missing documents is added from the full entry list before the
                // completed entries are counted.
                addNoDocumentAvailableError(requestedDownloadEntries, (AbstractLogisticAction_DocumentBase) parentAction);

                int downloadedFilesCount = countDownloadComplete(requestedDownloadEntries);
                // With no completed download there is nothing to print, so execute ends
                // successfully without pushing the 100 percent status.
                if (downloadedFilesCount == 0) {
                    return true;
                }

                ArrayList<HashMap<String, Object>> fileObjList = new ArrayList<HashMap<String, Object>>();
                ArrayList<String> fileList = new ArrayList<String>();
                ArrayList<Integer> collectionIDs = new ArrayList<Integer>();
                String docType = "";

                for (DownloadEntry entry : requestedDownloadEntries) {

                    if (entry.getStatus() == DownloadStatus.COMPLETE) {

                        ArrayList<Integer> orderIds = new ArrayList<Integer>();

                        // An entry tied to one order lists just that id and adds it to
                        // collectionIDs for a possible merged file. Without an order id, a
                        // single-file document gets all current order ids; otherwise its list
                        // stays empty.
                        if (entry.getFileKey().getOrderId() != null) {
                            orderIds.add(entry.getFileKey().getOrderId());
                            collectionIDs.add(entry.getFileKey().getOrderId());
                        } else {
                            if (((AbstractLogisticAction_DocumentBase) parentAction).isSingleFileDocument()) {
                                orderIds = new ArrayList<Integer>(idList);
                            }
                        }

                        HashMap<String, Object> fileObj = new HashMap<String, Object>();
                        fileObj.put("fileName", entry.getFileName());
                        fileObj.put("filePath", entry.getFilePath());
                        fileObj.put("actionType", entry.getFileKey().getDocumentType());
                        fileObj.put("orderIds", orderIds);
                        fileObjList.add(fileObj);
                        // docType ends up as the type of the last completed entry, and the merged
                        // file is labelled with it.
                        docType = entry.getFileKey().getDocumentType();

                        fileList.add(entry.getFilePath());
                    }
                }

                // Merging needs isMerge set to "1", more than one file, and a first path ending in
                // "pdf". For example, three PDF paths become one descriptor whose orderIds are
                // collectionIDs, while a single file is printed as it is.
                if (subConfig.containsKey("isMerge") && subConfig.get("isMerge").toString().equals("1")) {
                    if (fileList.size() > 1 && fileList.get(0).endsWith("pdf")) {
                        String fileName = PlentyPrinterHelper.mergePDF(fileList);
                        // If the merge yields no file name, the separate descriptors built above
                        // are kept and printed individually.
                        if (fileName != null) {
                            fileObjList = new ArrayList<HashMap<String, Object>>();
                            HashMap<String, Object> fileObj = new HashMap<String, Object>();
                            File file = new File(fileName);
                            fileObj.put("fileName", file.getName());
                            fileObj.put("filePath", file.getPath());
                            fileObj.put("actionType", docType);
                            fileObj.put("orderIds", collectionIDs);
                            fileObjList.add(fileObj);
                        } else {
                            logger.error("LogisticSubAction_Printing: Error while merging documents!");
                        }
                    }
                }

                // The printer plugin receives the chosen sub-configuration together with the list
                // of file descriptors.
                LinkedHashMap<String, Object> printData = new LinkedHashMap<String, Object>();
                printData.put("subConfig", subConfig);
                printData.put("fileList", fileObjList);
                LinkedHashMap<String, String> exception = PrinterPlugin.printFiles(printData);
                // Each key and value pair that printFiles returns is shown as its own detailed
                // failure message. Print errors do not change the return value.
                if (null != exception && !exception.isEmpty()) {
                    for (Map.Entry<String, String> entry : exception.entrySet()) {
                        PlentyLogisticProcessStatusController
                                .getInstance()
                                .showStatusErrorMessage(
                                        PlentyText.getString("subactionPrintingPrintingFailedDetailedMsg", entry.getKey(), entry.getValue()));
                    }
                }

                if (!printAfterStockIntake) {
                    // push complete download status
                    PlentyLogisticProcessStatusController.getInstance().pushStatus(subActionConfiguration.getStepId(), subActionConfiguration.getActionId(),
                            subActionConfiguration.getSubActionId(), 100);

                }

                // A short pause follows the print call before execute returns; an interruption is
                // only logged.
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    logger.error("", e);
                }
            }
        } catch (Exception e) {
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("subactionPrintingPrintingFailed"));
            logger.error(e);
        }
        // Only the two configuration checks return false; success, print errors and caught
        // exceptions all return true.
        return true;
    }

    @Override
    public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {

        // A null or empty configuration fails at once.
        if (configuration == null || configuration.isEmpty()) {

            // throw exception if configuration is empty
            throw new Exception("no configuration available");
        } else {

            boolean validConfigurationFound = false;

            for (Map.Entry<String, Object> configurationEntry : configuration.entrySet()) {

                // Every entry is checked this way, including entries for other machines, so one
                // empty key or null value anywhere makes the whole configuration invalid.
                if (configurationEntry.getKey().isEmpty() || configurationEntry.getValue() == null) {

                    // throw exception if an invalid configuration entry has been found
                    throw new Exception("invalid configuration");
                } else if (MacAddressHandler.getMacAddress().toUpperCase().equals(configurationEntry.getKey().toUpperCase())
                        || MacAddressHandler.getUserId().toUpperCase().equals(configurationEntry.getKey().toUpperCase())) {

                    // Only entries whose key equals this machine's MAC address or user id,
                    // ignoring case, are inspected further.
                    try {

                        LinkedHashMap<String, Object> subConfig = (LinkedHashMap<String, Object>) configurationEntry.getValue();

                        // A missing printerConfigId key or a value that does not parse throws here
                        // and ends up in the catch below.
                        int printerConfigId = new Integer(subConfig.get("printerConfigId").toString());
                        // A zero or negative id neither validates the entry nor throws, so the
                        // final check fails if no other matching entry is valid.
                        if (printerConfigId > 0) {

                            // check if printer configuration really exists..
                            LinkedHashMap<String, Object> printerConfig = PrinterPlugin.readPrinterConfigId(subConfig);
                            if (printerConfig != null && !printerConfig.isEmpty()) {
                                validConfigurationFound = true;
                            } else {
                                throw new Exception("no printer configuration found");
                            }
                        }
                    } catch (Exception exc) {
                        logger.error("", exc);
                        // Every failure inside the block, including the explicit throw above, is
                        // logged and rethrown with the same message.
                        throw new Exception("no printer configuration found");
                    }
                }
            }

            // At least one matching entry must reference an existing, non-empty printer
            // configuration.
            if (!validConfigurationFound) {
                throw new Exception("no printer configuration found");
            }
        }
    }

}
