/*
 * Receives the server's reply carrying logistic documents, writes each one as a file into the temp
 * folder under the config directory and reports each outcome to the download manager. doProcess
 * either handles a server exception, which marks the listed file keys failed, or walks the
 * LogisticPdfContent list. Entries with errors go to handleError; the rest go to saveFile.
 * saveFile builds the name, and saveTmpFile checks that it stays inside the temp folder, picks a
 * free name through proofFileName and writes the decoded Base64 bytes.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.actions.order_process.data.PlentyClientLogisticDocumentContentData;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

/**
 * 
 * Save DocumentContent from PlentyServer
 */
public class PlentyClientAction_LogisticDocumentContent extends PlentyActionBase {
	/**
	 * Resolved once when the class loads; tmpDir is CONFIG_DIR with "temp" appended directly, with
	 * no separator added here.
	 */
	private static final String CONFIG_DIR = SystemProperties.getInstance().getConfigDir();
	private static String tmpDir = CONFIG_DIR + "temp";

	/**
	 * Log4j
	 */
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * Error Codes
	 */
	public static final int ERR_PDF_PRINTER_EXCEPTION = 1;
	/**
	 * These three values are keys of a document's error map, parsed to integers in handleError to
	 * choose the ErrorCodes value; any other key gets the unknown-error code.
	 */
	public static final int ERR_DOCUMENT_EXCEPTION = 2;
	public static final int ERR_OTHER_EXCEPTION = 3;
	
	/**
	 * Maps the server's content type string to a file extension; in every entry type and extension
	 * are equal, and DEFAULT repeats pdf.
	 */
	public enum DocumentContentTypes {
		CSV("csv", "csv"),
		PDF("pdf", "pdf"),
		XML("xml", "xml"),
		ZIP("zip", "zip"),
		DEFAULT("pdf", "pdf");
		
		private String type;
		private String extension;
		
		private DocumentContentTypes(String type, String extension) {
			this.type = type;
			this.extension = extension;
		}
		
		public String getType() {
			return this.type;
		}
		
		public String getExtension() {
			return this.extension;
		}
		
		/**
		 * Returns the first constant whose type equals typeName. Since PDF comes before DEFAULT,
		 * "pdf" yields PDF, while null or an unknown name such as "txt" yields DEFAULT, so the
		 * file gets the .pdf extension.
		 */
		public static DocumentContentTypes getTypeByName(String typeName) {
			for (DocumentContentTypes type : DocumentContentTypes.values()) {
				if (type.getType().equals(typeName)) {
					return type;
				}
			}
			
			return DEFAULT;
		}
	}
	
	/**
	 * Vars
	 */
	private boolean isDone = false;
	
	@Override
	public int getProgress() {
		// No progress figure is kept for this action; only isDone changes.
		return 0;
	}

	@Override
	public boolean isGwtProgressUpdateRequired() {
		return false;
	}

	@Override
	public boolean isProgressDone() {
		return this.isDone;
	}
	
	@Override
	public boolean doProcess() throws InterruptedException {
		if (this.isExceptionFound()) {
			handleException();
		} else {
			// get response params in array
			LinkedHashMap<String, Object> dataList = getDataList();
			// A missing key leaves contentList null, which skips the loop and shows the generic
			// loading failure.
			LinkedList<LinkedHashMap<String,Object>> contentList = (LinkedList<LinkedHashMap<String,Object>>) dataList.get("LogisticPdfContent");
			
			// i is the entry's position in the list and goes into the file name, so two entries
			// with the same document id still get different names.
			int i = 0;
			if (contentList != null) {
                for(LinkedHashMap<String,Object> contentListDataEntry : contentList) {
                	PlentyClientLogisticDocumentContentData documentDataObj = new PlentyClientLogisticDocumentContentData();
                	documentDataObj.parseData(
                			(LinkedHashMap<String, Object>) contentListDataEntry.get("_dataArray"),
                			(LinkedHashMap<String, Object>) contentListDataEntry.get("_dataList")
                	);
                	LinkedHashMap<String, Object> errors = documentDataObj.getErrors();
                	
                	// A non-empty error map means the document is reported and marked failed
                	// instead of saved; the loop goes on with the next entry.
                	if (errors != null && errors.size() > 0) {
                		handleError(errors, documentDataObj.getId());
                	} else {
                		saveFile(documentDataObj, i);
                	}
                	
                	i++;
                }
			} else {
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentsFailed"));
			}
		}
		
		this.isDone = true;
		
		return true;
	}
	
	/**
	 * Builds the name as communicationId_documentId_index.extension: communication id 42, document
	 * "A7", index 0 and type "pdf" give "42_A7_0.pdf". It then saves the file and tells the
	 * download manager the result under the document id.
	 */
	private void saveFile(PlentyClientLogisticDocumentContentData documentDataObj, int i)
	{
		String documentID = documentDataObj.getId();
		DocumentContentTypes contentType = DocumentContentTypes.getTypeByName(documentDataObj.getContentType());
		
		String filename = this.getCommunicationId() + "_" + documentID + "_" + i + "." + contentType.getExtension();
		
		// long document ids are replaced by their md5 hash
		if(documentID.length() > 16)
		{
			MessageDigest md5;
			try {
				md5 = MessageDigest.getInstance("MD5");
				
				md5.update(documentID.getBytes(),0,documentID.length());
				String hash = new BigInteger(1, md5.digest()).toString(16);
				
				filename = this.getCommunicationId() + "_" + hash + "_" + i + "." + contentType.getExtension();
			} catch (Exception e) {
				// If the digest cannot be computed, the name falls back to a fixed
				// calrilorDocument_ stem, still distinct per index within one communication.
				logger.error("", e);
				
				filename = this.getCommunicationId() + "_" + "calrilorDocument_" + i + "." + contentType.getExtension();
			}
		}
		
		try
		{
			// saveTmpFile returns null for a name that leaves the temp folder or a failed write,
			// otherwise {file name, absolute path}. Every other outcome marks the download failed.
			String responseString[] = saveTmpFile(filename, documentDataObj.getBase64Content());
		
			if(null != responseString)
			{
				// An exception from logging or from setDownloadFinished also ends as a failed
				// download with a status message.
				try {
					String proofedFileName = responseString[0];
					String fullPath = responseString[1];
					
					logger.info("saved to " + responseString[0] + " , " + responseString[1]);
					// The download manager records the absolute path, which may carry a random
					// suffix from proofFileName, not the name built above.
					PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFinished(documentDataObj.getId(), this.getCommunicationId(), fullPath);
				} catch(Exception e) {
					logger.error("could not save document " + documentID);
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentSavingDocumentFailed", documentID), ErrorCodes.PDF_CONTENT_SERVER_ERROR_UNKNOWN_EXC);
					PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(documentDataObj.getId(), this.getCommunicationId());
				}
			}
			else
			{
				logger.error("could not save document " + documentID);
				PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentSavingDocumentFailed", documentID), ErrorCodes.PDF_CONTENT_SERVER_ERROR_UNKNOWN_EXC);
				PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(documentDataObj.getId(), this.getCommunicationId());
			}
		}
		catch(Exception e)
		{
			// Any exception thrown while saving gets the same message and failure marking as a
			// null result.
			logger.error("could not save document " + documentID);
			PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentSavingDocumentFailed", documentID), ErrorCodes.PDF_CONTENT_SERVER_ERROR_UNKNOWN_EXC);
			PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(documentDataObj.getId(), this.getCommunicationId());
		}
	}
	
	// save tmp file
	private static String[] saveTmpFile(String filename, String base64) {
		// The temp folder is not created here; if it is missing, FileOutputStream throws
		// FileNotFoundException and the method returns null.
		File targetPdfFile = new File(tmpDir + SystemProperties.getInstance().getFileSeparator() + filename);
		
		// A name with parent references such as "../x.pdf" would resolve outside tmpDir; such
		// names are refused before anything is written.
		if (!isInsideDirectory(new File(tmpDir), targetPdfFile)) {
			logger.error("document file name leaves the temp directory: " + filename);
			return null;
		}
		
		// The collision check comes after the containment check; a suffixed name keeps the same
		// parent folder, so it stays inside.
		targetPdfFile = PlentyClientAction_LogisticDocumentContent.proofFileName(targetPdfFile);
		
		// convert to byte
		byte[] toSave = DatatypeConverter.parseBase64Binary(base64);

		// write bytes to pdf
		try (FileOutputStream fos = new FileOutputStream(targetPdfFile)) {
			fos.write(toSave);
		} catch (FileNotFoundException e) {	
			logger.error("", e);
			return null;
		} catch (IOException e) {
			logger.error("", e);
			return null;
		}
		
		// Returns the name and absolute path of the file actually written, which may differ from
		// filename; saveFile uses the path.
		String[] response = {targetPdfFile.getName(), targetPdfFile.getAbsolutePath()};
		return response;
	}

	/**
	 * Returns a file name that does not exist yet, adding a random suffix if needed.
	 */
	private static File proofFileName(File targetPdfFile) {
		if (!targetPdfFile.isFile() && !targetPdfFile.isDirectory()) {
			return targetPdfFile;
		} else {
			// Splits on every dot: "42_A7_0.pdf" becomes something like "42_A7_0_4821937.pdf".
			// getName joins the stem parts without their dots, so "a.b.pdf" becomes
			// "ab_<random>.pdf". The recursion repeats until no file or folder has that name.
			String[] parts = targetPdfFile.getName().split("[.]");
			
			if (parts.length >= 2) {
				return proofFileName(new File(targetPdfFile.getParent() + SystemProperties.getInstance().getFileSeparator() + getName(parts) + "_" + getSomeRandom() + "." + parts[parts.length-1]));
			} else {
				// A name with no dot gets the suffix with no extension.
				return proofFileName(new File(targetPdfFile.getParent() + SystemProperties.getInstance().getFileSeparator() + parts[0] + "_" + getSomeRandom()));
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve "." and "..", and adds a trailing separator to the
	 * base, so a sibling such as "temp2" does not pass as inside "temp" and the folder itself does
	 * not count. Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			logger.error("", e);
			return false;
		}
	}

	private static String getSomeRandom() {
		// A random integer from 0 to 9999999 as text; it can repeat, so proofFileName checks the
		// new name again.
		return ""+(int)(Math.random() * 10000000);
	}
	
	private static String getName(String[] base) {
		String result = "";
		
		for (int i = 0; i < base.length-1; i++) {
			result += base[i];
		}
		
		return result;
	}
	
	/**
	 * Shows one status message per key in the error map, all with the same text, with the
	 * ErrorCodes value chosen by the numeric key, then marks the document failed once. key is the
	 * document id: a non-empty id is wrapped as "(id)" for the message, and an empty one passes an
	 * empty string.
	 */
	private void handleError(LinkedHashMap<String, Object> errors, String key) {
		String id = "";
		if (!"".equals(key)) {
			id = "("+key+")";
		}
		
		for (String errorCode : errors.keySet()) {
			Integer intErrorCode = PlentyLinkedHashMapHelper.parseToInteger(errorCode);
			
			switch (intErrorCode) {
				case ERR_PDF_PRINTER_EXCEPTION:
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentFailed", id), ErrorCodes.PDF_CONTENT_SERVER_ERROR_PRINTER_EXC);
					break;
				case ERR_DOCUMENT_EXCEPTION:
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentFailed", id), ErrorCodes.PDF_CONTENT_SERVER_ERROR_DOCUMENT_EXC);
					break;
				case ERR_OTHER_EXCEPTION:
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentFailed", id), ErrorCodes.PDF_CONTENT_SERVER_ERROR_OTHER_EXC);
					break;
				default:
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentFailed", id), ErrorCodes.PDF_CONTENT_SERVER_ERROR_UNKNOWN_EXC);
			}
		}
		
		PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(PlentyLinkedHashMapHelper.parseToString(key), this.getCommunicationId());
	}
	
	/**
	 * fileKey in the exception params may be one key or a list of keys; each is marked failed
	 * under this communication id before the log entry and the single general status error.
	 * Without fileKey, no download is marked failed here.
	 */
	private void handleException() {
		LinkedHashMap<String, Object> exception = this.getException();
		LinkedHashMap<String, Object> exceptionParams = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(exception.get("params"));
		
		if (exceptionParams.containsKey("fileKey")) {
			Object fileKey = exceptionParams.get("fileKey");
			
			if (fileKey instanceof LinkedList) {
				for (Object key : (LinkedList) fileKey) {
					PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(PlentyLinkedHashMapHelper.parseToString(key), this.getCommunicationId());
				}
			} else {
				PlentyLogisticProcessController.getInstance().getDownloadManager().setDownloadFailed(PlentyLinkedHashMapHelper.parseToString(exceptionParams.get("fileKey")), this.getCommunicationId());
			}
		}
		
		String message = PlentyLinkedHashMapHelper.parseToString(exception.get("message"));
		String stackTrace = PlentyLinkedHashMapHelper.parseToString(exception.get("stackTrace"));
		
		logger.error("SERVER ERROR: "+message+" "+stackTrace);
		PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("responseDocumentContentLoadingDocumentsFailed"), ErrorCodes.PDF_CONTENT_SERVER_EXCEPTION);
	}
}
