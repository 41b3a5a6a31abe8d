/*
 * Stores print history as text, one line per entry, with fields joined by "|": file type, path,
 * order id, timestamp, then the printer config id, written as empty when null. Appends add lines
 * at the end, so the file runs oldest to newest. readLines returns newest first, and rewriteFile
 * takes a newest-first list and writes it backwards to keep that file order. rewriteFile writes a
 * ".tmp" file, then deletes the old file and renames the temporary one. readLines moves a leftover
 * ".tmp" into place when the main file is missing. Every read and write holds fileLock.
 */
package com.calrilor.printer.history.handler;

import com.calrilor.printer.history.PrintHistory;
import com.calrilor.printer.history.table.model.PrintHistoryBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class PrintHistoryFileHandler {
	private static Logger logger = Logger.getLogger("CalriLor");
	/**
	 * split takes a regular expression, where "|" means alternation, so readLines puts a backslash
	 * before it.
	 */
	public static final String SEPARATOR = "|";

	private ReentrantLock fileLock = new ReentrantLock();
	/**
	 * Shared by every append call and only used while fileLock is held.
	 */
	private FileWriter outputStream = null;
	private BufferedReader inputStream = null;
	private String filePath;

	public PrintHistoryFileHandler(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * appendLine locks again, which ReentrantLock allows, so the whole batch is written under one
	 * hold, though each line still opens and closes the file.
	 */
	public void appendLines(ArrayList<PrintHistoryBean> newEntries) {
		try {
			fileLock.lock();

			for (PrintHistoryBean bean : newEntries) {
				appendLine(bean);
			}
		} finally {
			fileLock.unlock();
		}
	}

	public void appendLine(PrintHistoryBean bean) {
		try {
			fileLock.lock();
			// Opened in append mode, which creates the file if needed; the writer is closed after
			// each line.
			outputStream = new FileWriter(filePath, true);
			outputStream.write(getStringFromBean(bean) + "\n");
		} catch (IOException e) {
			logger.error("error while appending entry to print history", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.error("error closing print history stream", e);
				}
			}

			fileLock.unlock();
		}
	}

	public void rewriteFile(ArrayList<PrintHistoryBean> newEntries) {
		FileWriter os = null;
		try {
			fileLock.lock();
			File newFile = new File(filePath + ".tmp");

			os = new FileWriter(newFile);
			// Starts the iterator after the last element and walks backwards: a list [C, B, A] is
			// written as A, B, C.
			ListIterator<PrintHistoryBean> li = newEntries.listIterator(newEntries.size());
			while (li.hasPrevious()) {
				PrintHistoryBean bean = li.previous();
				os.write(getStringFromBean(bean) + "\n");
			}

			// Closed before the delete and rename so the temporary file is complete and no longer
			// held open; the second close in finally does nothing.
			os.close();

			File oldFile = new File(filePath);
			boolean success = true;
			if (!oldFile.exists()) {
				logger.debug("No file to delete!");
			} else {
				success = oldFile.delete();
			}
			if (!success) {
				logger.debug("deleting history file failed!");
			}
			// The rename is tried even if the delete failed; both results are only logged.
			success = newFile.renameTo(oldFile.getCanonicalFile());
			if (!success) {
				logger.debug("renaming history file failed!");
			}
		} catch (IOException e) {
			logger.error("", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					logger.error("", e);
				}
			}

			fileLock.unlock();
		}
	}

	public ArrayList<PrintHistoryBean> readLines() {
		ArrayList<PrintHistoryBean> result = new ArrayList<PrintHistoryBean>();
		fileLock.lock();
		try {
			File historyFile = new File(filePath);
			File tempFile = new File(filePath + ".tmp");
			// A ".tmp" with no main file is left from a rewrite stopped between delete and rename,
			// so it becomes the history file.
			if (!historyFile.exists() && tempFile.exists()) {
				boolean success = tempFile.renameTo(historyFile.getCanonicalFile());
				if (!success) {
					logger.debug("renaming existing temp file failed!");
				}

			}
			if (!historyFile.exists()) {
				// Unlocked early here; the finally block unlocks only if the lock is still held,
				// so it isn't released twice.
				fileLock.unlock();
				return result;
			}
			inputStream = new BufferedReader(new FileReader(historyFile));

			String line = inputStream.readLine();
			while (line != null) {
				String[] values = line.split("\\" + SEPARATOR);

				// Lines with fewer than four fields are skipped.
				if (values.length >= 4) {
					PrintHistoryBean bean = new PrintHistoryBean();
					bean.setFileType(values[0]);
					bean.setFilePath(values[1]);
					bean.setOrderIdStr(values[2]);
					bean.setTimestamp(parseTimestamp(values[3]));
					// A null id is written as an empty last field, which split drops as trailing,
					// so such lines have four values and the id reads back as null.
					bean.setPrinterConfigId(values.length >= 5 ? parsePrinterConfigId(values[4]) : null);
					
					// Inserting at the front reverses the file, giving newest first.
					result.add(0, bean);
					// Keeps the newest MAX_FILES: with MAX_FILES 3 and lines A, B, C, D, the list
					// becomes [D, C, B, A], and index 3 (A) is removed.
					if (result.size() > PrintHistory.MAX_FILES) {
						result.remove(PrintHistory.MAX_FILES);
					}
				}

				line = inputStream.readLine();
			}

		} catch (FileNotFoundException e) {
			logger.error("", e);
		} catch (IOException e) {
			logger.error("", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error("", e);
				}
			}
			if (fileLock.isHeldByCurrentThread()) {
				fileLock.unlock();
			}
		}
		return result;
	}

	/**
	 * Text that is not an integer yields 0, not null.
	 */
	private Integer parsePrinterConfigId(String idStr) {
		Integer printerConfigId = 0;
		try {
			printerConfigId = Integer.valueOf(idStr);
		} catch (NumberFormatException e) {
			logger.debug("", e);
		}
		return printerConfigId;
	}

	/**
	 * A timestamp that can't be parsed becomes 0.
	 */
	private long parseTimestamp(String ts) {
		long timestamp = 0;
		try {
			timestamp = Long.valueOf(ts);
		} catch (NumberFormatException e) {
			logger.debug("", e);
		}
		return timestamp;
	}

	private String getStringFromBean(PrintHistoryBean bean) {
		return getCsvString(SEPARATOR, bean.getFileType(), bean.getFilePath(), bean.getOrderIdStr(),
				String.valueOf(bean.getTimestamp()), bean.getPrinterConfigId() != null ? bean.getPrinterConfigId().toString() : "");
	}

	/**
	 * Joins values with the separator between them and none at either end, with no escaping.
	 */
	private String getCsvString(String separator, String... values) {
		String result = "";

		boolean isFirst = true;
		for (String v : values) {
			if (isFirst) {
				result += v;
				isFirst = false;
			} else {
				result += separator + v;
			}
		}
		return result;
	}
}
