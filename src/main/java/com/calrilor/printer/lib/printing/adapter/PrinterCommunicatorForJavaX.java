/*
 * Prints a PDF file through the Java print service API. getPrinterDataList hands printer discovery
 * to a helper. processPrinting opens the document as a stream and looks up the print service whose
 * name matches the job's printer name. It then turns the job's orientation, paper format, tray,
 * duplex mode and copy count into a request attribute set and submits the stream as a PDF document
 * to that service.
 */
package com.calrilor.printer.lib.printing.adapter;

import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterJavaHelper;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterMediaSizeHelper;

import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * This class handles the printing with the Java print service API.
 */

public class PrinterCommunicatorForJavaX implements IPrinterCommunicator {
	private static Logger logger = Logger.getLogger("CalriLor");
	/**
	 * Starts true with no system check, and checkAvailability only sets it true again, so this
	 * communicator always reports itself available.
	 */
	private boolean isServiceAvailable = true;

	@Override
	public boolean isServiceAvailable() {
		return isServiceAvailable;
	}

	@Override
	public void checkAvailability() {
		isServiceAvailable = true;
	}

	@Override
	public String getPrinterServiceLabel() {
		return null;
	}

	@Override
	public ArrayList<PrinterData> getPrinterDataList() {
		return PlentyPrinterJavaHelper.getPrinterDataList();
	}

	@Override
	public void processPrinting(PrintJobData printJobData) throws Exception {
		printWithJavaX(printJobData);
	}

	private void printWithJavaX(PrintJobData printJobData) throws Exception {
		// The stream is opened before the dialog check, so a missing file raises
		// FileNotFoundException in both branches; try-with-resources closes it on every path.
		try (InputStream is = new BufferedInputStream(new FileInputStream(
				printJobData.getDocumentFilePath()))) {

			// Parsing of the PDF file
			Doc pdfDoc = new SimpleDoc(is, DocFlavor.INPUT_STREAM.PDF, null);

			// check if to open dialog is necessary
			if (printJobData.isShowDialog() >= 1) {
				File file = new File(printJobData.getDocumentFilePath());
				logger.info("printingFile: " + file.getAbsolutePath());
				logger.info("printingFile.exists() " + file.exists());
				PDDocument.load(file).close();
			} else {
				PrintService prService = getPrintServiceByName(printJobData);
				if (prService == null) {
					logger.error("Can't set printer");
					// Raised when no installed service matches the job's printer name, before any
					// job or attributes are created.
					throw new Exception("PRINTER_ALL_UNKNOWN_PRINTER");
				}
				DocPrintJob printJob = prService.createPrintJob();

				HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();

				// add orientation
				if (printJobData.getOrientation().toLowerCase()
						.contains("landscape")) {
					attr.add(OrientationRequested.LANDSCAPE);
				} else {
					attr.add(OrientationRequested.PORTRAIT);
				}

				// add paperSize to attributes
				// e.g. '/RollTape80X3276'
				MediaSizeName mediaSizeName = PlentyPrinterMediaSizeHelper
						.getMediaSizeNameByKey(printJobData.getPaperFormat());
				// The helper yields null for keys it does not know, in which case no named size is
				// requested.
				if (mediaSizeName != null) {
					attr.add(mediaSizeName);
				}

				// add custom paper size if exists
				if (printJobData.getPaperFormat().toLowerCase()
						.contains("custom")) {
					// Only read when the format name contains "custom", for example "Custom" or
					// "*Custom".
					float height = printJobData.getPaperSizeCustomHeight();
					float width = printJobData.getPaperSizeCustomWidth();

					// 1000 ==> millimeters
					MediaSizeName msn = MediaSize.findMedia(width, height, 1000);
					attr.add(msn);

				}

				// ****************** MARGINS
				if (printJobData.getPageMarginBottom() < 0
						&& printJobData.getPageMarginLeft() < 0
						&& printJobData.getPageMarginRight() < 0
						&& printJobData.getPageMarginTop() >= 0) {
				}

				// MEDIA TRAY
				MediaTray mediaTray = PlentyPrinterMediaSizeHelper
						.getMediaTrayByKey(printJobData.getPaperTray());
				if (mediaTray != null) {
					attr.add(mediaTray);
				}

				// check duplex, expected value:
				// Sides.ONE_SIDED; Sides.TWO_SIDED_LONG_EDGE and
				// Sides.TWO_SIDED_SHORT_EDGE
				Sides sides = PlentyPrinterMediaSizeHelper
						.getSidesByKey(printJobData.getDuplexMode());
				if (sides != null) {
					attr.add(sides);
				}

				// *****************SCALLING
				if (printJobData.getPaperScaling() != null) {
				}

				if (printJobData.getAutoCenter() >= 1) {
				}

				// COPIES
				int numberOfCopies = 1;
				if (printJobData.getNumberOfCopies() > 1) {
					numberOfCopies = printJobData.getNumberOfCopies();
				}
				logger.debug("numberOfCopies: " + numberOfCopies);
				attr.add(new Copies(numberOfCopies));

				printJob.print(pdfDoc, attr);

				is.close();
			}

		} catch (FileNotFoundException e) {
			// Exceptions are printed here and passed on, so processPrinting reports them to its
			// caller.
			e.printStackTrace();
			// Each handler prints the trace and rethrows, so processPrinting passes the failure to
			// its caller.
			throw e;
		} catch (PrintException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Scans every service the platform reports and keeps the last whose name equals the job's
	 * printer name ignoring case. Returns null when there are no services or none match.
	 */
	private PrintService getPrintServiceByName(PrintJobData printJobData) {
		// get all available print services
		PrintService prService = null;
		PrintService[] services = PrinterJob.lookupPrintServices();
		for (PrintService service : services) {
			// check for given printer name
			if (service.getName().equalsIgnoreCase(printJobData.getPrinterName())) {
				prService = service;
			}
		}

		return prService;
	}
}
