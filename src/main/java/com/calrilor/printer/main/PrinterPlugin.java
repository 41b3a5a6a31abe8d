package com.calrilor.printer.main;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.printer.config.adapter.PrinterConfigAdapter;
import com.calrilor.printer.config.printer.JSONPrinterConfig;
import com.calrilor.printer.history.PrintHistory;
import com.calrilor.printer.history.table.model.PrintHistoryBean;
import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrintingServiceController;
import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.values.PrinterPluginType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Plugin class for backend communication.
*/
public class PrinterPlugin {

	private static Logger logger = Logger.getLogger("CalriLor");

	public static String PDFONE_AUTHORIZATION_KEY = "YOUR_PDFONE_AUTHORIZATION_KEY";
	public static String PDFONE_PRODUCT_KEY = "YOUR_PDFONE_PRODUCT_KEY";

	private static HashMap<String, String> actionI18nKeyMap = new HashMap<String, String>();


	/**
	 * Stays null until setPrinterPluginType is called, so getConfiguredPrinterPluginType can
	 * return null.
	 */
	private static PrinterPluginType printerPluginType = null;

	/**
	 * Entry point when the plugin is started from the command line
	 * @param args
	 */
	public static void main(String[] args) {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			// A failed look and feel is only logged; startup continues with the default one.
			logger.error("UIManager: " + ex.toString());
		}

		PrinterConfigAdapter.getInstance().loadConfig();
		parseArgs(args);

	}

	/**
	 * @return PrinterPluginType
	 */
	public static PrinterPluginType getConfiguredPrinterPluginType() {
		return printerPluginType;
	}

	/**
	 * Sets and updates plugin after plugin type was changed
	 * @param printerPluginType
	 */
	public static void setPrinterPluginType(PrinterPluginType printerPluginType) {
		PrinterPlugin.printerPluginType = printerPluginType;

		// Services are refreshed right after the type changes so later lookups see the new plugin
		// type.
		PrintingServiceController.getInstance().updatePrinterServices();
	}

	public static void setActionI18nKeyMap(HashMap<String, String> map) {
		// Replaces the whole map; getActionI18nKey returns null for action types not in it.
		PrinterPlugin.actionI18nKeyMap = map;
	}

	/**
	 * opens print history within GUI
	 */
	public static void openPrintHistory() {
		// Swing dialogs belong on the event dispatch thread; this returns before the dialog is
		// shown.
		SwingUtilities.invokeLater (() -> {
			PrintHistory.getInstance().showDialog();
		});
	}

	/**
	 * Saved currently selected language
	 * - is called on every language change within GUI
	 * @param language
	 */
	public static void saveSelectedLanguage(String language) {
		// The locale is set at once, while the history is notified later on the event dispatch
		// thread.
		PlentyText.setLocaleByName(language);
		SwingUtilities.invokeLater (() -> {
			PrintHistory.getInstance().onLanguageChanged();
		});
	}
	
	/**
	 * print files with print settings from subConfig and add files to print history
	 * @param printData
	 * @return error messages by file path
	 */
	public static LinkedHashMap<String, String> printFiles(LinkedHashMap<String, Object> printData) {
		// Unchecked casts: printData must hold "subConfig" and "fileList" of these types, or a
		// ClassCastException or NullPointerException follows.
		LinkedHashMap<String, Object> subConfig = (LinkedHashMap<String, Object>) printData.get("subConfig");

		ArrayList<HashMap<String, Object>> fileObjList = (ArrayList<HashMap<String, Object>>) printData.get("fileList");
		ArrayList<String> fileList = new ArrayList<String>();
		for (HashMap<String, Object> fileObj : fileObjList) {
			String filePath = PlentyLinkedHashMapHelper.parseToString(fileObj.get("filePath"));
			fileList.add(filePath);
		}

		// All files are printed before any history entry is added, and files whose print returned
		// an error are recorded too.
		LinkedHashMap<String, String> exc = print_documents(fileList, subConfig);
		// Add print file to history
		addToHistory(fileObjList, subConfig);

		return exc;
	}

	/**
	 * print all files and collect the error message of each failed file
	 * @param fileList
	 * @param subConfig
	 * @return LinkedHashMap<String, String>
	 */
	private static LinkedHashMap<String, String> print_documents(ArrayList<String> fileList, LinkedHashMap<String, Object> subConfig) {
		LinkedHashMap<String, String> exceptions = new LinkedHashMap<String, String>();
		for ( String file : fileList ) {
			String e = print_pdf(file, subConfig);
			// An empty string means success. An exception with a null message also fails this test
			// and is stored with a null value.
			if (!"".equals(e)) {
				exceptions.put(file, e);
			}
		}
		return exceptions;
	}

	/**
	 * prints the file with the native print dialog and returns the error message or an empty string
	 * @param pdfPath
	 * @param subConfig
	 * @return String
	 */
	public static String print_pdf_native(String pdfPath, LinkedHashMap<String, Object> subConfig) {
		return print_pdf(pdfPath, subConfig, true);
	}

	/**
	 * prints the file with the configured printer and returns the error message or an empty string
	 * @param pdfPath
	 * @param subConfig
	 * @return String
	 */
	public static String print_pdf(String pdfPath, LinkedHashMap<String, Object> subConfig) {
		return print_pdf(pdfPath, subConfig, false);
	}

	/**
	 * Prints the file in pdfPath and returns any possible exception
	 * @param pdfPath
	 * @param subConfig
	 * @param isPrintNative if true, the printer name is empty and the print dialog is shown
	 * @return String
	 */
	private static String print_pdf(String pdfPath, LinkedHashMap<String, Object> subConfig, boolean isPrintNative) {

		// Default service; replaced only when the printer config names a known plugin type that
		// has a registered communicator.
		IPrinterCommunicator printingService = PrintingServiceController.getInstance().getAvailableService();

		// calls the native printing dialog if true
		PrintJobData printJob;
		if (isPrintNative) {
			// An empty printer name plus dialog flag 1 leaves the printer choice to the user.
			printJob = new PrintJobData(pdfPath, "");
			printJob.setShowDialog(1);
		}
		else {
			// checking if printer communication type is different
			// from the selected one in GUI
			// use printer plugin defined in config
			String printerConfigId = subConfig.get("printerConfigId").toString();
			LinkedHashMap<String, Object> printerConfig = JSONPrinterConfig.getInstance().getPrinterConfigById(printerConfigId);

			// A missing "printer_plugin" becomes "null", which matches no key and keeps the
			// default service.
			String printerPlugin = String.valueOf(printerConfig.get("printer_plugin"));
			PrinterPluginType printerPluginType = PrinterPluginType.getTypeByKey(printerPlugin);
			if (printerPluginType != null && PrintingServiceController.getInstance().getPrinterCommunicatorByType(printerPluginType) != null) {	
				printingService = PrintingServiceController.getInstance().getPrinterCommunicatorByType(printerPluginType);
				logger.info("Selected print service: " + printerPluginType.name());
			}
			

			// printer_name, paper_size, paper_tray, duplex_modus_mode and the subConfig "copies"
			// are required; absent values or non-numeric copies throw out of this method.
			printJob = new PrintJobData(pdfPath, printerConfig.get("printer_name").toString());
			printJob.setNumberOfCopies(new Integer(subConfig.get("copies").toString()));
			printJob.setPaperFormat(printerConfig.get("paper_size").toString());
			printJob.setPaperTray(printerConfig.get("paper_tray").toString());
			printJob.setDuplexMode(printerConfig.get("duplex_modus_mode").toString());
			
			// Looks the config up a second time only for the log line.
			logger.info("printer config id " + printerConfigId + ": " + JSONPrinterConfig.getInstance().getPrinterConfigById(printerConfigId));

			// optional fields
			if( printerConfig.containsKey("paper_orientation") ) {
				printJob.setOrientation(printerConfig.get("paper_orientation").toString());
			}
			if( printerConfig.containsKey("paper_height") ) {
				printJob.setPaperSizeCustomHeight(new Integer(printerConfig.get("paper_height").toString()));
			}
			if( printerConfig.containsKey("paper_width") ) {
				printJob.setPaperSizeCustomWidth(new Integer(printerConfig.get("paper_width").toString()));
			}
			if( printerConfig.containsKey("paper_scale") ) {
				printJob.setPaperScaling(printerConfig.get("paper_scale").toString());
			}
			if( printerConfig.containsKey("show_printing_dialog") ) {
				printJob.setShowDialog(new Integer(printerConfig.get("show_printing_dialog").toString()));
			}
			// Margins are applied only when all four keys exist, passed as top, left, bottom,
			// right.
			if( printerConfig.containsKey("page_margin_top") && printerConfig.containsKey("page_margin_left") && printerConfig.containsKey("page_margin_bottom") && printerConfig.containsKey("page_margin_right") ) {
				printJob.setMargin(
						new Integer(printerConfig.get("page_margin_top").toString()),
						new Integer(printerConfig.get("page_margin_left").toString()),
						new Integer(printerConfig.get("page_margin_bottom").toString()),
						new Integer(printerConfig.get("page_margin_right").toString())
				);
			}
			if( printerConfig.containsKey("auto_rotate_center") ) {
				printJob.setAutoCenter(new Integer(printerConfig.get("auto_rotate_center").toString()));
			}
		}

		// process the job and catch errors
		try {
			// Only exceptions from processPrinting are turned into returned messages.
			printingService.processPrinting(printJob);
		}
		catch (Exception e) {
			return e.getMessage();
		}
		return "";

	}

	/**
	 * request a Printer Config object by id
	 * @param subConfig
	 * @return LinkedHashMap<String, Object>
	 */
	public static LinkedHashMap<String, Object> readPrinterConfigId(LinkedHashMap<String, Object> subConfig) {
		LinkedHashMap<String, Object> printerConfig = JSONPrinterConfig.getInstance().getPrinterConfigById(subConfig.get("printerConfigId").toString());
		return printerConfig;
	}
	
	/**
	 * adds the printed documents to the print history
	 * @param fileObjList
	 * @param subConfig
	 */
	private static void addToHistory(ArrayList<HashMap<String, Object>> fileObjList, LinkedHashMap<String, Object> subConfig) {
		// One config id is used for every file in the batch.
		Integer printerConfigId = PlentyLinkedHashMapHelper.parseToInteger(subConfig.get("printerConfigId"));

		for ( HashMap<String, Object> fileObj : fileObjList ) {
			String filePath = PlentyLinkedHashMapHelper.parseToString(fileObj.get("filePath"));
			String documentType = PlentyLinkedHashMapHelper.parseToString(fileObj.get("actionType"));
			// "orderIds" must be present; a missing list throws when iterated below.
			ArrayList<Integer> orderIds = (ArrayList<Integer>) fileObj.get("orderIds");

			PrintHistoryBean fileBean = new PrintHistoryBean();
			fileBean.setFilePath(filePath);
			fileBean.setPrinterConfigId(printerConfigId);
			fileBean.setFileType(documentType);
			String value = "";
			boolean isFirst = true;
			// Builds a comma list, e.g. [12, 34] gives "12,34"; an empty list gives "".
			for( Integer orderId : orderIds ) {
				if( isFirst ) {
					value += orderId.toString();
					isFirst = false;
				}
				else {
					value += "," + orderId.toString();
				}
			}
			fileBean.setOrderIdStr(value);
			// Milliseconds since the epoch when the entry is recorded, after the whole batch has
			// printed.
			fileBean.setTimestamp(new Date().getTime());

			PrintHistory.getInstance().add(fileBean);
		}

	}

	/**
	 * Parsing java execute params for Printer Plugin start
	 * @param args
	 */
	private static void parseArgs(String[] args) {
		if( args.length > 0 ) {
			List<String> list = Arrays.asList(args);
			Iterator<String> iter = list.iterator();
			while( iter.hasNext() ) {
				String param = iter.next();
				// A trailing flag without a value is ignored; each repeated flag calls setMaxFiles
				// again.
				if( param.equals("-printHistorySize") && iter.hasNext() ) {
					Integer value = PlentyLinkedHashMapHelper.parseToInteger(iter.next());
					// 0 falls back to the default history size
					Integer maxFiles = 10000;
					if( !value.equals(0) ) {
						maxFiles = value;
					}
					PrintHistory.setMaxFiles(maxFiles);
				}
			}
		}
	}

	/**
	 * Request translation key for inline action
	 * @param actionType
	 * @return String actionKey
	 */
	public static String getActionI18nKey(String actionType) {
		return actionI18nKeyMap.get(actionType);
	}
}
