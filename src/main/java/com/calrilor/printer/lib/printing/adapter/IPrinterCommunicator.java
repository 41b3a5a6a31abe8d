package com.calrilor.printer.lib.printing.adapter;

import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;

import java.util.ArrayList;

/**
 * Interface for printing with a specific printer driver.
 */
public interface IPrinterCommunicator {
	/**
	 * Returns true if the specified printer driver is available.
	 */
	boolean isServiceAvailable();

	/**
	 * Checks the availability of the printer driver on the system.
	 */
	void checkAvailability();

	/**
	 * Returns a label of the printer driver.
	 */
	String getPrinterServiceLabel();

	/**
	 * Returns a list of all installed printers with supported functions of the underlaying printer driver and system.
	 */
	ArrayList<PrinterData> getPrinterDataList();

	/**
	 * Process the printJobData object and start the printing process.
	 */
	void processPrinting(PrintJobData printJobData) throws Exception;

}
