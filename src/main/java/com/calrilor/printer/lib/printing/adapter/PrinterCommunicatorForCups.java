package com.calrilor.printer.lib.printing.adapter;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterCupsHelper;
import com.calrilor.printer.main.PrinterPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class handles the printing with CUPS.
 */
public class PrinterCommunicatorForCups implements IPrinterCommunicator {
	private static Logger logger = Logger.getLogger("CalriLor");
	private boolean isServiceAvailable = false;
	private ArrayList<PrinterData> printerList = null;

	static {
		logger.debug("Try to activate PDFOne!");
		// Runs once when the class is loaded, so the library is activated before any instance
		// exists and before openPrinterDialog creates a PdfPrinter.
		PDFOne.activate(PrinterPlugin.PDFONE_AUTHORIZATION_KEY, PrinterPlugin.PDFONE_PRODUCT_KEY);
		logger.debug("PDFOne v5.4.827.524 activated!");
	}

	public PrinterCommunicatorForCups() {
		// Availability is fixed at construction. isServiceAvailable is only ever set to true,
		// never reset to false.
		checkAvailability();
	}

	@Override
	public boolean isServiceAvailable() {
		return isServiceAvailable;
	}

	/**
	 * Lists all CUPS printers with their paper sizes, duplex options and trays.
	 */
	@Override
	public ArrayList<PrinterData> getPrinterDataList() {

		// get list container
		printerList = new ArrayList<PrinterData>();

		// build system command
		ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat", "-a");

		Process lpstatProcess = null;
		Process lpoptionsProcess = null;
		// try to get the list of available printers
		try {
			lpstatProcess = pb.start();

			BufferedReader stream = new BufferedReader(new InputStreamReader(
					lpstatProcess.getInputStream()));

			// Each lpstat -a line starts with the queue name followed by a space. A blank line
			// splits into one empty token and is skipped, and a line starting with a space is
			// logged as unparsable.
			String lpStatLine;
			// handle list of printers
			while ((lpStatLine = stream.readLine()) != null) {
				// split line
				String[] printerInfoParts = lpStatLine.split(" ");

				// check, if the line could be parsed
				if (printerInfoParts[0] != null
						&& printerInfoParts[0].length() > 0) {

					// get printer name
					String printerName = printerInfoParts[0];

					// Printers are listed under their printer-info caption, not the queue name, so
					// processPrinting has to map the caption back through getCupsNameByCaption.
					String printerCaption = loadPrinterCaption(printerName);

					// create new printer object and test options
					PrinterData printer = new PrinterData(printerCaption);

					// build system command to test available options
					ProcessBuilder lpoptions = new ProcessBuilder(
							"/usr/bin/lpoptions", "-p", printerName, "-l");

					lpoptionsProcess = lpoptions.start();

					BufferedReader optionsStream = new BufferedReader(
							new InputStreamReader(
									lpoptionsProcess.getInputStream()));
					// read options of printer from input stream
					String lpOptionsLine;
					// Lines look like "InputSlot/INPUT SLOT: Auto *Cassette1". Group 1 is
					// "InputSlot/INPUT SLOT" and group 3 is "Auto *Cassette1". Because (.+) is
					// greedy, group 1 runs to the last ": " on the line. Keys are matched as
					// case-insensitive substrings.
					while ((lpOptionsLine = optionsStream.readLine()) != null) {

						// setup pattern for option names
						Pattern pattern = Pattern.compile("(.+)(:\\s)(.+)");

						// perform regex
						Matcher matcher = pattern.matcher(lpOptionsLine);
						// handle all matches
						while (matcher.find()) {
							// check, if line has pageSize info
							if (matcher.group(1).toLowerCase()
									.indexOf("pagesize") != -1) {
								// split page sizes by space
								String[] pageSizeData = matcher.group(3).split(
										" ");

								for (String pageSize : pageSizeData) {
									// Every Custom variant, with or without the default marker, is
									// reduced to the plain name "Custom".
									if (pageSize.startsWith("Custom") || pageSize.startsWith("*Custom")) {
										pageSize = "Custom";
									}
									// cleanOption drops the '*' default marker, so which choice is
									// the default is not kept.
									printer.addPaperSize(cleanOption(pageSize));
								}
							}

							// check, if line has duplex info
							if (matcher.group(1).toLowerCase()
									.indexOf("duplex") != -1) {
								// split duplex options by space
								String[] duplexData = matcher.group(3).split(
										" ");

								for (String paperSide : duplexData) {
									printer.addPaperSide(cleanOption(paperSide));
								}
							}

							// check, if line has paper info
							if (matcher.group(1).toLowerCase()
									.indexOf("inputslot") != -1) {
								// split input slots by space
								String[] inputSlotData = matcher.group(3).split(" ");

								for (String paperTray : inputSlotData) {
									printer.addPaperTray(cleanOption(paperTray));
								}
							}
						}
					}
					
					
					closeProcess(lpoptionsProcess);

					// Orientation is not queried from CUPS. Both values are always offered.
					printer.addPaperOrientation("portrait");
					printer.addPaperOrientation("landscape");

					// set Custom paper size if it is not available
					if (printer.getPaperSizeList().isEmpty()) {
						// These fallbacks guarantee that the size, tray and side lists are never
						// empty.
						printer.addPaperSize("Custom");
					}

					// set default tray if it is not available
					if (printer.getPaperTrayList().isEmpty()) {
						printer.addPaperTray(PlentyText.getString("printerMediaTrayDefault"));
					}

					// add "no duplex available" if no duplex options were
					// found
					if (printer.getPaperSideList().isEmpty()) {
						printer.addPaperSide(PlentyText.getString("printerNoDuplexAvailable"));
					}

					// add created PrinterData object to list
					printerList.add(printer);

				} else {
					logger.info("'" + lpStatLine + "' could not be parsed");
				}
			}
		} catch (IOException e) {
			// An IOException ends the scan, but the printers collected up to that point are still
			// returned.
			logger.error("", e);
		} finally {
			closeProcess(lpoptionsProcess);
			closeProcess(lpstatProcess);
		}

		return printerList;
	}

	/**
	 * Re-runs lpstat and compares each queue's caption. The first match wins, so queues that share
	 * a caption resolve to the first one listed. Returns "" when nothing matches or on
	 * IOException, and callers test for that with isEmpty.
	 */
	private String getCupsNameByCaption(String caption) {
		// build system command
		ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat", "-a");

		Process lpstatProcess = null;
		// try to get the list of available printers
		try {
			lpstatProcess = pb.start();

			BufferedReader stream = new BufferedReader(new InputStreamReader(
					lpstatProcess.getInputStream()));

			String lpStatLine;
			// handle list of printers
			while ((lpStatLine = stream.readLine()) != null) {
				// split line
				String[] printerInfoParts = lpStatLine.split(" ");

				// check, if the line could be parsed
				if (printerInfoParts[0] != null
						&& printerInfoParts[0].length() > 0) {

					// get printer name
					String printerName = printerInfoParts[0];

					String printerDescriptionName = loadPrinterCaption(printerName);

					if (printerDescriptionName.equals(caption)) {
						return printerName;
					}
				}
			}

		} catch (IOException e) {
			logger.warn("no printer found for: " + caption);
		} finally {
			closeProcess(lpstatProcess);
		}

		return "";
	}

	/**
	 * Only the first output line is read. For "printer-info='Office Laser'" the result is "Office
	 * Laser". The queue name is kept when no printer-info is found or an IOException occurs.
	 */
	private String loadPrinterCaption(String printerName) {
		String caption = printerName;
		Process lpoptionsProcess = null;
		try {
			// build system command to read the printer options
			ProcessBuilder lpoptions = new ProcessBuilder(
					"/usr/bin/lpoptions", "-p", printerName);

			lpoptionsProcess = lpoptions.start();

			BufferedReader optionsStream = new BufferedReader(
					new InputStreamReader(lpoptionsProcess.getInputStream()));
			// the first line contains the description as printer-info='...';
			// extract all chars after the opening quote
			Pattern descriptionPattern = Pattern
					.compile("(?:printer-info=')([^']*)");

			// perform regex
			String lpOptionsLine = optionsStream.readLine();
			if (null != lpOptionsLine) {
				Matcher matcher = descriptionPattern.matcher(lpOptionsLine);
				// use the first match
				if (matcher.find()) {
					caption = matcher.group(1);
				}
			}

		} catch (IOException e) {
			logger.error("Exception while loading name for printer: "
					+ printerName, e);
		} finally {
			closeProcess(lpoptionsProcess);
		}

		return caption;
	}

	/**
	 * Returns the option key before the slash, for example "InputSlot" from "InputSlot/INPUT
	 * SLOT". The first matching line wins, and "" means none was found.
	 */
	private String loadPaperTrayOptionName(String printerName) {
		Process lpoptionsProcess = null;
		try {
			// build system command to test available options
			ProcessBuilder lpoptions = new ProcessBuilder(
					"/usr/bin/lpoptions", "-p", printerName, "-l");

			lpoptionsProcess = lpoptions.start();

			BufferedReader optionsStream = new BufferedReader(
					new InputStreamReader(lpoptionsProcess.getInputStream()));
			// read options of printer from input stream
			// the lines have the following format:
			/*
				InputSlot/INPUT SLOT: Auto *Cassette1 Cassette2 LargeCapCassette4 LargeCapCassette3
				Duplex/DUPLEX: *DuplexNoTumble DuplexTumble Simplex
				OutputBin/OUTPUT BIN: *FaceDown FaceUp
				 */
			Pattern descriptionPattern = Pattern
					.compile("(.+)(:\\s)(.+)");

			String lpOptionsLine;
			while ((lpOptionsLine = optionsStream.readLine()) != null) {

				// perform regex
				Matcher matcher = descriptionPattern.matcher(lpOptionsLine);
				// handle all matches
				while (matcher.find()) {
					// check, if line has paper info
					if (matcher.group(1).toLowerCase()
							.indexOf("inputslot") != -1) {
						// the option name is the part before the slash
						String[] inputSlotData = matcher.group(1).split("/");

						if (inputSlotData.length > 0) {
							return inputSlotData[0];
						}
					}
				}
			}
		} catch (IOException e) {
			logger.error("Exception while loading paperTrayOptionName for printer: "
					+ printerName, e);
			return "";
		} finally {
			closeProcess(lpoptionsProcess);
		}
		return "";

	}

	// close the pipes of an external process and wait for it to end
	private void closeProcess(Process process) {
		if (process == null) {
			return;
		}
		try {
			process.getOutputStream().close();
			process.getInputStream().close();
			process.getErrorStream().close();
		} catch (IOException e) {
			logger.error("", e);
		}
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
		}
	}

	// strip the leading '*' that marks the default option
	private String cleanOption(String option) {
		// Only one leading '*' is removed, so "*Tray1" becomes "Tray1".
		if (option.substring(0, 1).equals("*")) {
			return option.substring(1);
		}
		return option;
	}

	// create an external process to print our PDF file using a system command
	@Override
	public void processPrinting(PrintJobData printJobData) throws Exception {
		// check if to open dialog is necessary
		if (printJobData.isShowDialog() >= 1) {
			openPrinterDialog(printJobData);
		} else {
			String cupsPrinterName = getCupsNameByCaption(printJobData
					.getPrinterName());
			if (!cupsPrinterName.isEmpty()) {
				// The caption is replaced by the CUPS queue name before buildArgs receives the
				// job.
				printJobData.setPrinterName(cupsPrinterName);
				String paperTrayPaperName = loadPaperTrayOptionName(cupsPrinterName);
				if (!paperTrayPaperName.isEmpty()) {
					// When no tray option is found, any value already on the job is left as it is.
					printJobData.setPaperTrayOptionName(paperTrayPaperName);
				}

				Process lpProcces = null;
				try {
					// get args for printer output
					List<String> args = PlentyPrinterCupsHelper
							.buildArgs(printJobData);
					logger.info(args);
					ProcessBuilder lpTool = new ProcessBuilder(args);

					// create the process
					lpProcces = lpTool.start();

					// get console output of the process
					BufferedReader printingOutput = new BufferedReader(
							new InputStreamReader(lpProcces.getInputStream()));

					String outputLine;
					// log everything from the console output
					while ((outputLine = printingOutput.readLine()) != null) {
						logger.info(outputLine);
					}

					int exitCode = lpProcces.waitFor();
					if (exitCode != 0) {
						logger.error("print command exited with code " + exitCode);
					}

				} catch (IOException exc) {
					logger.error("", exc);
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					logger.error("", exc);
				} finally {
					closeProcess(lpProcces);
				}
			} else {
				logger.error("printername not found for: "
						+ printJobData.getPrinterName());
			}
		}
	}

	/**
	 * opens the native print dialog for the given printer
	 */
	private void openPrinterDialog(PrintJobData printJobData) throws Exception {
		// get the path to the PDF file
		File printingFile = new File(printJobData.getDocumentFilePath());
		logger.info("printingFile: " + printingFile.getAbsolutePath());
		logger.info("printingFile.exists() " + printingFile.exists());
		// load the document
		PdfPrinter printer = null;
		try {
			printer = new PdfPrinter();
			logger.debug("List of available printers: "
					+ Arrays.toString(printer.getAvailablePrinterNames()));
			printer.loadDocument(printingFile);
			// Uses the caption as given, because this path never runs getCupsNameByCaption.
			printer.setSelectedPrinterName(printJobData.getPrinterName());
			printer.showNativePrintDialog();

		} catch (Exception e) {
			logger.error("ERROR openPrinterDialog: ", e);
			throw e;
		} finally {
			if (printer != null) {
				try {
					printer.closeDocument();
				} catch (Exception e) {
					logger.error("ERROR openPrinterDialog: ", e);
				}
			}
		}
	}

	@Override
	public void checkAvailability() {
		// check if it's mac or linux - only these OS can use CUPS
		if (SystemProperties.getInstance().isOsMac() || SystemProperties.getInstance().isOsLinux()) {
			// check if all commands are available
			File lpStat = new File("/usr/bin/lpstat");
			File lpOptions = new File("/usr/bin/lpoptions");
			File cups = new File("/usr/bin/lp");

			// check if file exists and is executable
			if (lpStat.exists() && lpStat.canExecute() && lpOptions.exists()
					&& lpOptions.canExecute() && cups.exists()
					&& cups.canExecute()) {
				isServiceAvailable = true;
			}
		}
	}

	@Override
	public String getPrinterServiceLabel() {
		return "Cups";
	}

}
