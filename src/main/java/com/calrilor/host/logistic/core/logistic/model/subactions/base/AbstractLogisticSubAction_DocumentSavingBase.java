/*
 * Downloads the documents of a logistic document action into a temp folder under the config dir
 * and, for the saving sub-action, copies them into a configured target folder or merges them into
 * one PDF. downloadToTarget drives the whole flow. It pushes progress status and runs a
 * CounterThread during the download, which is either one batch or one request per id. It then
 * reports entries that did not complete and picks the per-machine or per-user sub-configuration.
 * The copy helpers build target names from a pattern or from the download manager's legacy naming,
 * optionally inside a timestamped subfolder, and report per-entry failures to the parent action
 * through addErrorToParent.
 */
package com.calrilor.host.logistic.core.logistic.model.subactions.base;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.MacAddressHandler;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.CounterThread;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadEntry;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadStatus;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction;
import com.calrilor.host.logistic.core.logistic.model.subactions.LogisticSubAction_Saving;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public abstract class AbstractLogisticSubAction_DocumentSavingBase implements LogisticSubAction {

    /**
     * Static, so the static copy helper can log through it as well as instances.
     */
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * A regex rather than a literal: the backslash escapes the dollar so replaceAll matches the
     * text "$PlentyID" itself.
     */
    public static final String PLACEHOLDER_PLENTY_ID = "\\$PlentyID";

    /**
     * Delegates with the same arguments, because downloadToTarget already performs the temp
     * download before any copying; the result is the same.
     */
    protected boolean downloadToTemp(LogisticSubActionConfiguration subActionConfiguration,
                                     LogisticAction parentAction,
                                     LinkedHashMap<String, Object> searchParams,
                                     LinkedList<Integer> idList) {
        return downloadToTarget(subActionConfiguration, parentAction, searchParams, idList);
    }

    /**
     * Returns true on every path, including failures and empty downloads, so callers learn of
     * problems only through errors on the parent action, log entries and status messages.
     */
    protected boolean downloadToTarget(LogisticSubActionConfiguration subActionConfiguration,
                                       LogisticAction parentAction,
                                       LinkedHashMap<String, Object> searchParams,
                                       LinkedList<Integer> idList) {

        CounterThread counterThread = null;
        try {

            // Progress for this step, action and sub-action triple starts at 0 here; 100 is pushed
            // only if the body finishes without an exception.
            PlentyLogisticProcessStatusController.getInstance().pushStatus(subActionConfiguration.getStepId(), subActionConfiguration.getActionId(), subActionConfiguration.getSubActionId(), 0);

            // Runs for the duration of the download; it is stopped right after the download and
            // again in finally, so it also stops when an exception escapes.
            counterThread = new CounterThread(
                    subActionConfiguration.getStepId(),
                    subActionConfiguration.getActionId(),
                    subActionConfiguration.getSubActionId());

            counterThread.start();

            // Parent actions of any other type skip downloading and copying entirely and only
            // receive the 100 status.
            if (parentAction instanceof AbstractLogisticAction_DocumentBase) {
                // "temp" is appended without a separator, so this relies on getConfigDir ending
                // with one.
                String tempPath = SystemProperties.getInstance().getConfigDir() + "temp";

                ArrayList<DownloadEntry> requestedDownloadEntries;
                // The per-id mode sends one request for each id; otherwise a single request covers
                // the whole id list.
                if (((AbstractLogisticAction_DocumentBase)parentAction).isSeparateDownloadForEachId()) {
                    requestedDownloadEntries = singleIdDownload(searchParams, tempPath, idList, (AbstractLogisticAction_DocumentBase) parentAction);
                } else {
                    requestedDownloadEntries = DocumentDownloadManager.getInstance().download(searchParams, tempPath, idList, (AbstractLogisticAction_DocumentBase) parentAction);
                }
                counterThread.stopIt();

                // Runs before counting so that every entry which did not complete, and has no
                // error of its own, is reported on the parent action.
                addNoDocumentAvailableError(requestedDownloadEntries, (AbstractLogisticAction_DocumentBase) parentAction);

                int downloadedFilesCount = countDownloadComplete(requestedDownloadEntries);
                // Also covers a null list, which singleIdDownload returns on cancel or on an empty
                // id list, and returns without pushing the 100 status.
                if (downloadedFilesCount == 0) {
                    return true;
                }

                // Only the saving sub-action copies or merges; other subclasses stop after the
                // download.
                if(this instanceof LogisticSubAction_Saving) {
                    LinkedHashMap<String, Object> configuration = subActionConfiguration.getConfiguration();
                    // Resolves the configuration key for this machine's MAC address regardless of
                    // case; if no key matches, the upper-case address comes back and fails the
                    // containsKey checks below.
                    String macAddress = findConfigurationKey(configuration, MacAddressHandler.getMacAddress().toUpperCase());
                    logger.debug("MAC address: " + macAddress + "; ip address: " +  InetAddress.getLocalHost());
                    String userId = findConfigurationKey(configuration, MacAddressHandler.getUserId().toUpperCase());
                    logger.info("configuration.containsKey(macAddress)==" + configuration.containsKey(macAddress) );

                    String targetPath = null;
                    String fileNamePattern = null;
                    // These defaults mean nothing is copied unless a matching sub-configuration
                    // supplies a non-blank targetPath.
                    ArrayList<String> mergeList = new ArrayList<>();
                    boolean mergePDF = false;
                    boolean createSubFolder = true;

                    // A per-machine entry keyed by the MAC address wins over one keyed by the user
                    // id. Both keys match case-insensitively, as in validate.
                    if (configuration.containsKey(macAddress) || configuration.containsKey(userId)) {
                        LinkedHashMap<String, Object> subConfig;
                        if (configuration.containsKey(macAddress)) {
                            subConfig = (LinkedHashMap<String, Object>) configuration.get(macAddress);
                        } else {
                            subConfig = (LinkedHashMap<String, Object>) configuration.get(userId);
                        }

                        // Merging needs isMerge to be "1" and more than one completed file; with
                        // exactly one completed file the plain copy branch handles it. The merge
                        // list holds only completed entries' paths, in download order.
                        if (subConfig.containsKey("isMerge") && subConfig.get("isMerge").toString().equals("1") && downloadedFilesCount > 1) {
                            //@TODO process Error for merging

                            mergeList.addAll(requestedDownloadEntries.stream().filter(dl -> dl.getStatus() == DownloadStatus.COMPLETE).map(DownloadEntry::getFilePath).collect(Collectors.toList()));
                            mergePDF = true;
                        }

                        targetPath = PlentyLinkedHashMapHelper.parseToString(subConfig.get("targetPath"));
                        fileNamePattern = PlentyLinkedHashMapHelper.parseToString(subConfig.get("fileNamePattern"));

                        if (subConfig.containsKey("createSubFolder")) {
                            // An absent key keeps the default true; a present key turns subfolders
                            // off unless its value equals the string "1".
                            createSubFolder = subConfig.get("createSubFolder").equals("1") ? true : false;
                        }
                    }

                    // The plain copy branch is used whenever a target is set and merging was not
                    // chosen.
                    if (targetPath != null && !targetPath.trim().isEmpty() && !mergePDF) {
                        LogisticActionController.ActionType actionType = ((AbstractLogisticAction_DocumentBase)parentAction).getActionEnumType();
                        // The localized name of the action type becomes the prefix of the
                        // intermediate subfolder name.
                        String documentType = PlentyText.getString(actionType.getI18nKey());

                        Integer filesCopiedCount = copyFromTempToTargetFolder((AbstractLogisticAction_DocumentBase) parentAction,
                                targetPath, requestedDownloadEntries, fileNamePattern, documentType, createSubFolder);

                        String documentNameSingular = ((AbstractLogisticAction_DocumentBase) parentAction).getDocumentName();
                        String documentNamePlural = ((AbstractLogisticAction_DocumentBase) parentAction).getDocumentNamePlural();

                        // Reports the number actually copied, which can be lower than
                        // downloadedFilesCount when copies fail; the singular document name is
                        // used only for exactly one file.
                        PlentyLogisticProcessStatusController.getInstance().showStatusMessage(
                                PlentyText.getString("subactionSavingSavingDocumentsSuccessful",
                                        filesCopiedCount,
                                        filesCopiedCount == 1 ? documentNameSingular : documentNamePlural,
                                        targetPath));
                    } else if (targetPath != null && !targetPath.trim().isEmpty() && mergePDF && requestedDownloadEntries.get(0).getExtension().equals("pdf")) {
                        String target;
                        if (fileNamePattern!=null&&!fileNamePattern.trim().isEmpty()) {
                            if (createSubFolder) {
                                // Here the subfolder is named after the extension, giving a name
                                // like pdf_yyyy-MM-dd--HH-mm-ss.
                                String md = buildIntermediateDirName(requestedDownloadEntries.get(0).getExtension());
                                String intermediateDirPath = createIntermediateDir(targetPath, md);
                                // If the subfolder cannot be created, the merged file is written
                                // directly into targetPath instead.
                                if (intermediateDirPath != null) {
                                    target = intermediateDirPath + SystemProperties.getInstance().getFileSeparator() + buildFileNameFromPattern(fileNamePattern, requestedDownloadEntries.get(0).getExtension());
                                } else {
                                    target = targetPath + SystemProperties.getInstance().getFileSeparator() + buildFileNameFromPattern(fileNamePattern, requestedDownloadEntries.get(0).getExtension());

                                }
                            } else {
                                target = targetPath + SystemProperties.getInstance().getFileSeparator() + buildFileNameFromPattern(fileNamePattern, requestedDownloadEntries.get(0).getExtension());
                            }
                        } else {
                            // Without a pattern, the legacy name is built from "merged", a fresh
                            // random request id, the extension and counter 0.
                            target = targetPath + SystemProperties.getInstance().getFileSeparator()
                                    + DocumentDownloadManager.getInstance().getLegacyFileName("merged", DocumentDownloadManager.getInstance().getRandomRequestId(), requestedDownloadEntries.get(0).getExtension(), 0);
                        }

                        // Success is judged by a non-null returned name that exists on disk, and
                        // the message then counts one document.
                        String fileName = PlentyPrinterHelper.mergePDF(mergeList, target);
                        if (fileName != null && new File(fileName).exists()) {
                            PlentyLogisticProcessStatusController.getInstance().showStatusMessage(
                                    PlentyText.getString("subactionSavingSavingDocumentsSuccessful", 1,
                                            ((AbstractLogisticAction_DocumentBase) parentAction).getDocumentName(), targetPath));
                        }else {
                            logger.error("DocumentSavingBase: Error while merging documents!");
                        }
                    }
                }
            }
            PlentyLogisticProcessStatusController.getInstance().pushStatus(subActionConfiguration.getStepId(), subActionConfiguration.getActionId(), subActionConfiguration.getSubActionId(), 100);
        } catch (Exception e) {
            // Any exception is logged and swallowed, including one from getLocalHost or a
            // sub-configuration that is not a map; the method still returns true.
            logger.error("", e);
        } finally {
            if (counterThread != null) {
                counterThread.stopIt();
            }
        }

        return true;
    }

    /**
     * Copies each completed entry into the target folder and returns how many copies exist
     * afterwards. Entries that did not complete are only logged here, since
     * addNoDocumentAvailableError has already reported them. One commId is shared by the whole
     * call, so legacy names within a call share a request id and differ only by counter.
     */
    protected Integer copyFromTempToTargetFolder(AbstractLogisticAction_DocumentBase parentAction,
                                                 String targetPath,
                                                 ArrayList<DownloadEntry> requestedDownloadEntries,
                                                 String fileNamePattern,
                                                 String documentType,
                                                 boolean createSubFolder) {

        Integer filesCopiedCount = 0;
        int commId = DocumentDownloadManager.getInstance().getRandomRequestId();
        int counter = 0;
        logger.info("Files to copy: " + requestedDownloadEntries.size());

        for (DownloadEntry dl : requestedDownloadEntries) {
            String copyPath = targetPath;
            String fileName;
            boolean success = false;

            if (dl.getStatus() == DownloadStatus.COMPLETE) {

                if (fileNamePattern == null || fileNamePattern.isEmpty()) {
                    // A missing order id falls back to 0, and counter advances only in this
                    // branch, keeping legacy names unique within the call.
                    Integer currentId = dl.getFileKey().getOrderId() != null ? dl.getFileKey().getOrderId() : 0;
                    fileName = DocumentDownloadManager.getInstance().getLegacyFileName(currentId.toString(), commId, dl.getExtension(), counter);
                    counter++;

                } else {
                    // With a pattern, entries that share an extension get the same name. Because
                    // buildIntermediateDirName and createIntermediateDir run again for each entry,
                    // each file lands in its own folder: two files in the same second become name/
                    // and name_2/.
                    fileName = buildFileNameFromPattern(fileNamePattern, dl.getExtension());

                    if (createSubFolder) {
                        String intermediateDirName = buildIntermediateDirName(documentType);
                        String intermediateDirPath = createIntermediateDir(targetPath, intermediateDirName);

                        // A failed folder skips this entry without counting it, after recording
                        // the error against its ids.
                        if (intermediateDirPath == null) {
                            addErrorToParent(parentAction, dl,
                                    PlentyText.getString("subactionSavingIntermediateFolderNotCreated"));
                            logger.error("Could not copy temporary file '" + dl.getFilePath() + "' to target folder");
                            continue;
                        } else {
                            copyPath = intermediateDirPath;
                        }
                    }
                }

                String from = dl.getFilePath();
                String to = buildTargetFilePath(copyPath, fileName);

                try {
                    // REPLACE_EXISTING overwrites a file already at the target. Success is then
                    // confirmed by checking that the returned path exists.
                    Path targetFile = Files.copy(new File(from).toPath(),
                            new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    success = targetFile.toFile().exists();
                } catch (Exception e) {
                    logger.error("Error while copying file");
                }

                if (!success) {
                    addErrorToParent(parentAction, dl,
                            PlentyText.getString("subactionSavingCopyingToTargetPathFailed"));

                } else {
                    filesCopiedCount++;
                }

            } else {
                logger.error("Download status was not 'COMPLETE'!");
            }
        }

        logger.info("Copied files: " + filesCopiedCount);
        return filesCopiedCount;
    }

    /**
     * Replaces every "$PlentyID" in the pattern with the download manager's pId, keeps the other
     * text, and appends the extension. For example, "docs_$PlentyID" with pId "42" and extension
     * "pdf" gives "docs_42.pdf".
     */
    protected String buildFileNameFromPattern(String fileNamePattern, String extension) {
        String filename = fileNamePattern.replaceAll(PLACEHOLDER_PLENTY_ID, DocumentDownloadManager.getInstance().getpId());

        return filename + "." + extension;
    }

    /**
     * Builds type + "_yyyy-MM-dd--HH-mm-ss" in local time, with hyphens keeping colons out of the
     * name. Its one-second resolution is why createIntermediateDir has to handle names already
     * taken.
     */
    protected String buildIntermediateDirName(String type) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat tf = new SimpleDateFormat("HH-mm-ss");

        return type + "_" + df.format(date) + "--" + tf.format(date);
    }

    /**
     * Joins targetPath and the name with one separator, then tries name, name_2, name_3 and so on
     * until a path does not exist. With out/x/ and out/x_2/ present, out/x_3/ is created. Returns
     * the path with a trailing separator, or null when mkdirs reports failure.
     */
    protected String createIntermediateDir(String targetPath, String intermediateDirName) {
        String intermediateDirPath;
        String fileSeparator = SystemProperties.getInstance().getFileSeparator();

        if (targetPath.endsWith(fileSeparator)) {
            intermediateDirPath = targetPath + intermediateDirName;
        } else {
            intermediateDirPath = targetPath + fileSeparator + intermediateDirName;
        }

        // append a numeric suffix until the directory name is unused
        int suffix = 2;
        String resultPath = intermediateDirPath + fileSeparator;
        File file = new File(resultPath);

        while (file.exists()) {
            resultPath = intermediateDirPath + "_" + suffix + fileSeparator;
            file = new File(resultPath);
            suffix++;
        }

        // mkdirs also creates missing parents of targetPath, so a target folder that does not
        // exist yet is created along the way.
        boolean success = file.mkdirs();

        if (success) {
            return resultPath;
        } else {
            logger.error("mkdirs() failed for " + resultPath);
            return null;
        }
    }

    /**
     * Joins folder and file name with exactly one separator when at most one side carries it. For
     * example, "/out/" + "/a.pdf" and "/out" + "a.pdf" both give "/out/a.pdf", and "/out" +
     * "/a.pdf" is kept as is.
     */
    public static String buildTargetFilePath(String targetPath, String fileName) {
        String to;
        String fileSeparator = SystemProperties.getInstance().getFileSeparator();

        if (targetPath.endsWith(fileSeparator)) {
            if (fileName.startsWith(fileSeparator)) {
                to = targetPath + fileName.replaceFirst(fileSeparator, "");
            } else {
                to = targetPath + fileName;
            }
        } else {
            if (fileName.startsWith(fileSeparator)) {
                to = targetPath + fileName;
            } else {
                to = targetPath + fileSeparator + fileName;
            }
        }

        return to;
    }

    /**
     * Creates the target if missing, and opening the output stream truncates an existing one. A
     * single transferFrom call then moves the source's content from position 0. Returns false
     * after logging any IOException, true otherwise.
     */
    public static boolean copy(String from, String to) {
        File fromFile = new File(from);
        File toFile = new File(to);

        try {
            if (!toFile.exists()) {
                toFile.createNewFile();
            }

            try (FileInputStream inStream = new FileInputStream(fromFile);
                 FileOutputStream outStream = new FileOutputStream(toFile)) {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
        } catch (IOException e) {
            logger.error("", e);
            return false;
        }

        return true;
    }

    /**
     * Downloads one id at a time, appending each result in id order, and records "Could not load
     * Document" for an id whose download returns null. Returns null for a null or empty id list
     * and on cancel, dropping entries already collected.
     */
    protected ArrayList<DownloadEntry> singleIdDownload(LinkedHashMap<String, Object> searchParams, String tempPath, LinkedList<Integer> idList, AbstractLogisticAction_DocumentBase parentAction) {
        ArrayList<DownloadEntry> requestedDownloadEntries;
        ArrayList<DownloadEntry> downloadEntries;
        LinkedList<Integer> tempIdList;
        if (idList != null && !idList.isEmpty()) {
            requestedDownloadEntries = new ArrayList<>();
            for (Integer id : idList) {
                if (PlentyLogisticProcessController.getInstance().isCancelProcessRequested()) {
                    return null;
                }

                // Overwrites "orderIds" in the caller's map on each pass, so afterwards the map
                // holds the last id.
                searchParams.put("orderIds", "" + id);
                tempIdList = new LinkedList<>();
                tempIdList.add(id);
                downloadEntries = DocumentDownloadManager.getInstance().download(searchParams, tempPath, tempIdList, parentAction);

                if (downloadEntries == null) {
                    parentAction.addError("Could not load Document", id);
                } else {
                    requestedDownloadEntries.addAll(downloadEntries);
                }
            }
        }
        else {
            logger.error("Empty idList!");
            return null;
        }

        return requestedDownloadEntries;
    }

    /**
     * A null list counts as 0, which makes downloadToTarget return early.
     */
    protected int countDownloadComplete(ArrayList<DownloadEntry> requestedDownloadEntries) {
        int count = 0;
        if (requestedDownloadEntries != null) {
            for (DownloadEntry dl : requestedDownloadEntries) {
                if (dl.getStatus() == DownloadStatus.COMPLETE) {
                    count++;
                }
            }
        }

        return count;
    }

    protected void addNoDocumentAvailableError(ArrayList<DownloadEntry> requestedDownloadEntries, AbstractLogisticAction_DocumentBase parentAction) {
        // Nothing is reported after a cancel request, so entries cut short by cancelling are not
        // flagged as missing documents.
        if (PlentyLogisticProcessController.getInstance().isCancelProcessRequested()) {
            return;
        }

        if (requestedDownloadEntries != null) {
            // Only entries that did not complete and carry no error list entries of their own get
            // the generic message.
            requestedDownloadEntries.stream().filter(dl -> dl.getStatus() != DownloadStatus.COMPLETE).filter(dl -> dl.getErrorsList().isEmpty()).forEach(dl -> addErrorToParent(parentAction, dl, PlentyText.getString("processNoDocumentsAvailable")));
        }
    }

    /**
     * Maps an entry's error onto the parent's ids. A single-file document covering several orders
     * gets one error per id in the file key's list; otherwise the error goes to the entry's order
     * id. Actions without order ids record it under 0.
     */
    protected void addErrorToParent(AbstractLogisticAction_DocumentBase parentAction, DownloadEntry dl, String errorMessage) {
        if (parentAction.needsOrderIds()) {
            if (parentAction.isSingleFileDocument()) {
                for (Integer id : dl.getFileKey().getIdList()) {
                    parentAction.addError(errorMessage, id);
                }
            } else {
                parentAction.addError(errorMessage, dl.getFileKey().getOrderId());
            }
        } else {
            parentAction.addError(errorMessage, 0);
        }
    }

    /**
     * Returns the configuration key that matches the given upper case id case-insensitively, as
     * validate does, preferring an exact match; the id itself when no key matches.
     */
    protected static String findConfigurationKey(LinkedHashMap<String, Object> configuration, String id) {
        // An exact match returns the id at once; otherwise the first key in insertion order whose
        // upper-case form equals the id wins, so key "aa-bb" is returned for "AA-BB".
        if (!configuration.containsKey(id)) {
            for (String key : configuration.keySet()) {
                if (id.equals(key.toUpperCase())) {
                    return key;
                }
            }
        }
        return id;
    }

}
