/*
 * Keeps the list of printed files in a table model, mirrors it in a log file under the config
 * directory, and lets the user print checked entries again. The single instance builds its dialog
 * on first access, and the dialog needs the model, which is loaded from the file and then written
 * straight back to it. add, delete and deleteLast change the model while holding actionLock, then
 * append to or rewrite the file so both hold the same entries. Printing runs on a new thread that
 * collects the checked rows and sends each existing file to PrinterPlugin, waiting 250 ms between
 * jobs.
 */
package com.calrilor.printer.history;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.config.printer.JSONPrinterConfig;
import com.calrilor.printer.history.handler.PrintHistoryFileHandler;
import com.calrilor.printer.history.table.model.PrintHistoryBean;
import com.calrilor.printer.history.table.model.PrintHistoryTableModel;
import com.calrilor.printer.main.PrinterPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class PrintHistory {
	private static PrintHistory instance;

	/**
	 * Created on the first call; creating it also reads the history file, through getModel in the
	 * constructor.
	 */
	public static PrintHistory getInstance() {
		if (instance == null) {
			instance = new PrintHistory();
		}

		return instance;
	}

	private static Logger logger = Logger.getLogger("CalriLor");
	/**
	 * When add finds MAX_FILES rows, this many of the oldest rows are dropped first: 10000 rows
	 * become 9900, then 9901 after the insert.
	 */
	public static final int DELETE_COUNT_ON_MAX_REACHED = 100;
	/**
	 * Also caps how many lines PrintHistoryFileHandler.readLines keeps, so setMaxFiles changes
	 * both limits.
	 */
	public static int MAX_FILES = 10000; // Maximum number of files in the
											// history
	public static final String FILE_PATH = SystemProperties.getInstance().getConfigDir()
			+ "logs" + SystemProperties.getInstance().getFileSeparator() + "printhistory.log";

	private ReentrantLock actionLock = new ReentrantLock();
	private PrinterHistoryDialog dialog;
	private PrintHistoryTableModel model;
	private PrintHistoryFileHandler fileHandler = new PrintHistoryFileHandler(FILE_PATH);

	private PrintHistory() {
		// Building the model here means add and delete can use the model field directly without a
		// null check.
		dialog = new PrinterHistoryDialog(getModel());
	}

	public void showDialog() {
		dialog.resetCheckboxes();
		dialog.refreshI18nContent();
		dialog.setAlwaysOnTop(true);
		dialog.pack();
		// Only the width is widened, by 100 pixels beyond the packed preferred size.
		dialog.setSize((int) dialog.getPreferredSize().getWidth() + 100, (int) dialog.getPreferredSize()
				.getHeight());
		dialog.setVisible(true);
		dialog.toFront();
		dialog.requestFocus();
	}

	public void onLanguageChanged() {
		if (dialog.isVisible()) {
			dialog.refreshI18nContent();
		}
	}

	/**
	 * The reader already returns entries newest first and capped at MAX_FILES, and the rewrite
	 * drops lines it skipped or cut off from the file.
	 */
	public PrintHistoryTableModel getModel() {
		if (model == null) {
			model = new PrintHistoryTableModel();
			model.insertRow(0, fileHandler.readLines());
			fileHandler.rewriteFile(model.getAllEntries());
		}
		return model;
	}

	public void add(PrintHistoryBean fileBean) {
		actionLock.lock();
		try {
			// When full, deleteLast takes actionLock again, which ReentrantLock allows, and
			// rewrites the file before the new line is appended.
			if (model.getRealRowCount() < MAX_FILES) {
				model.insertRow(0, fileBean);
				fileHandler.appendLine(fileBean);
			} else {
				deleteLast(DELETE_COUNT_ON_MAX_REACHED);
				model.insertRow(0, fileBean);
				fileHandler.appendLine(fileBean);
			}
		} finally {
			actionLock.unlock();
		}
	}

	public void delete() {
		actionLock.lock();
		try {
			// pageRow moves on only when a row stays, because removing a row shifts the ones below
			// it up; count is fixed first so each original row is checked once. Rows [checked,
			// unchecked, checked] remove row 0, keep the old row 1, then remove the row now at
			// index 1.
			int pageRow = 0;
			int count = model.getRowCount();
			for (int i = 0 ; i < count; i++) {
				if (Boolean.TRUE.equals(model.getValueAt(pageRow, 0))) {
					model.removeRow(pageRow);
				} else {
					pageRow++;
				}
			}
			fileHandler.rewriteFile(model.getAllEntries());
		} finally {
			actionLock.unlock();
		}
	}

	public void deleteLast(int count) {
		actionLock.lock();
		try {
			// Clamped so a count larger than the table clears it all: with 50 rows and count 100,
			// every row from 0 on is removed.
			int startRow = model.getRealRowCount() - count;
			if (startRow < 0) {
				startRow = 0;
			}
			model.removeRows(startRow, model.getRealRowCount());
			fileHandler.rewriteFile(model.getAllEntries());
		} finally {
			actionLock.unlock();
		}
	}

	private ArrayList<PrintHistoryBean> getSelectedEntries() {
		actionLock.lock();
		try {
			ArrayList<PrintHistoryBean> filesToPrint = new ArrayList<>();
			for (int row = 0; row < model.getRowCount() && row >= 0; row++) {
				if (Boolean.TRUE.equals(model.getValueAt(row, 0))) {
					PrintHistoryBean historyBean = model.getEntry(row);
					filesToPrint.add(historyBean);
				}
			}
			return filesToPrint;
		} finally {
			actionLock.unlock();
		}
	}

	private void startPrintingThread(boolean isNativePrint) {
		Thread t = new Thread(() -> {

			// The checked rows are read when the thread runs, not when print is called.
			for (PrintHistoryBean historyBean : getSelectedEntries()) {
				LinkedHashMap<String, Object> subConfig = new LinkedHashMap<>();
				subConfig.put("printerConfigId", historyBean.getPrinterConfigId());
				subConfig.put("copies", 1);

				File file = new File(historyBean.getFilePath());
				if (file.exists()) {
					if (isNativePrint) {
						PrinterPlugin.print_pdf_native(historyBean.getFilePath(), subConfig);
					} else {
						// On the non-native path, a missing id or an empty or absent printer
						// config shows an error and the return stops the whole loop, so later
						// entries are not printed.
						if (subConfig.get("printerConfigId") == null
								|| JSONPrinterConfig.getInstance().getPrinterConfigById(
										subConfig.get("printerConfigId").toString()) == null
								|| JSONPrinterConfig.getInstance().getPrinterConfigById(
										subConfig.get("printerConfigId").toString()).isEmpty()) {
							showPrintErrorDialog(PlentyText.getString("printHistoryPrintErrorPrinterConfigNotFound"));
							return;
						}
						PrinterPlugin.print_pdf(historyBean.getFilePath(), subConfig);
					}

					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						logger.error("", e);
					}
				} else {
					// A missing file only reports an error; the loop goes on to the next entry.
					showPrintErrorDialog(PlentyText.getString("printHistoryPrintErrorFileNotFound"));
				}
			}
		});
		t.start();
	}

	public void print() {
		startPrintingThread(false);
	}

	public void printNative() {
		startPrintingThread(true);
	}

	private void showPrintErrorDialog(String errorMessage) {
		JOptionPane.showMessageDialog(null, errorMessage, PlentyText.getString("printHistoryPrintErrorTitle"),
				JOptionPane.ERROR_MESSAGE);
	}

	public static void setMaxFiles(int maxFiles) {
		MAX_FILES = maxFiles;
	}

}
