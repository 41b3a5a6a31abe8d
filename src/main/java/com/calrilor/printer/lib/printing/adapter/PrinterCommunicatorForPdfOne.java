/*
 * Prints a PDF file through the PDFOne library, which the static initializer activates once when
 * the class loads, before any instance can print. processPrinting checks the printer name and
 * loads the file into a PdfDocument. It binds a PdfPrinter to that document and printer and sets
 * rotation and centring, orientation, tray, page size, margins, scaling and sides. It then shows
 * one of several print dialogs or prints directly. The document is closed after success, and on
 * any exception it is closed before the exception is rethrown.
 */
package com.calrilor.printer.lib.printing.adapter;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterHelper;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterHelperPageSize;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterJavaHelper;
import com.calrilor.printer.main.PrinterPlugin;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;

public class PrinterCommunicatorForPdfOne implements IPrinterCommunicator
{
	private static Logger logger = Logger.getLogger("CalriLor");


	static
	{
		logger.debug("Try to activate PDFOne!");
		PDFOne.activate(PrinterPlugin.PDFONE_AUTHORIZATION_KEY, PrinterPlugin.PDFONE_PRODUCT_KEY);
		logger.debug("PDFOne v5.4.827.524 activated!");
	}


	/**
	 * Availability is fixed: this adapter always reports true, and checkAvailability does nothing.
	 */
	public boolean isServiceAvailable()
	{
		return true;
	}

	public void checkAvailability()
	{
	}

	public String getPrinterServiceLabel()
	{
		return null;
	}

	public ArrayList<PrinterData> getPrinterDataList()
	{
		return PlentyPrinterJavaHelper.getPrinterDataList();
	}

	public void processPrinting(PrintJobData printJobData) throws Exception
	{
		PdfDocument pd = null;
		try
		{
			File printingFile = new File(printJobData.getDocumentFilePath());

			logger.info("printingFile: " + printingFile.getAbsolutePath());
			logger.info("printingFile.exists() " +  printingFile.exists() );

			// The printer-name check runs only when the file exists and no dialog is requested; an
			// unknown name then fails before anything is loaded.
			if(printingFile.exists() && printJobData.isShowDialog() < 1 && !PlentyPrinterHelper.isPdfPrinternameAvailable(printJobData.getPrinterName()))
			{
				logger.error("PRINTER_ALL_UNKNOWN_PRINTER");

				throw new Exception("PRINTER_ALL_UNKNOWN_PRINTER");
			}

			if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
			{
				// For custom formats the width and height are also handed to the helper as the
				// default custom size before the document is loaded.
				PlentyPrinterHelper.setDefaultCustomPaperSize(printJobData.getPaperSizeCustomWidth(), printJobData.getPaperSizeCustomHeight());
				logger.debug("PlentyPrinterHelper.setDefaultCustomPaperSize(" + printJobData.getPaperSizeCustomWidth() + ", " + printJobData.getPaperSizeCustomHeight() + ")");

			}


			pd = new PdfDocument();

			pd.load(printingFile);


			PdfPrinter printer = new PdfPrinter();
			printer.setDocument(pd);

			printer.setSelectedPrinterName(printJobData.getPrinterName());

			logger.debug("printJobData.getAutoCenter(): " + printJobData.getAutoCenter());
			// Values of 1 or more switch automatic rotation and centring on; anything lower
			// switches it off explicitly.
			if(printJobData.getAutoCenter() >= 1)
			{
				printer.autoRotateandCenter(true);
			}
			else
			{
				printer.autoRotateandCenter(false);
			}


			logger.debug("printJobData.getOrientation(): " + printJobData.getOrientation());
			// Any orientation containing "LANDSCAPE" in any letter case is landscape; everything
			// else is portrait.
			if(printJobData.getOrientation().toUpperCase().contains("LANDSCAPE"))
			{
				logger.debug("--> printer.setOrientation(PdfPrinter.Orientation_LANDSCAPE)");

				printer.setOrientation(2);
			}
			else
			{
				logger.debug("--> printer.setOrientation(PdfPrinter.Orientation_PORTRAIT)");

				printer.setOrientation(1);
			}

			// The copy count is used only by the direct print below, and values under 2 give one
			// copy.
			int numberOfCopies = 1;
			if(printJobData.getNumberOfCopies() > 1)
				numberOfCopies = printJobData.getNumberOfCopies();

			logger.debug("numberOfCopies: " + numberOfCopies);

			logger.debug("Default media tray: " + printer.getPrintMediaTray().toString());


			// The tray is matched against the printer's supported Media values. Only MediaTray
			// entries whose text equals the requested name exactly, including case, are taken, and
			// the first match wins. A null list counts as empty, and no match keeps the default
			// tray logged above.
			if(printJobData.getPaperTray() != null)
			{
				logger.debug("--> printer.setPrintMediaTray(" + printJobData.getPaperTray() + ")");


				DocFlavor flavour = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

				PrintService pService = PlentyPrinterJavaHelper.getPrinterByName(printJobData.getPrinterName());

				if(pService != null)
				{
					Media[] mTrays = (Media[]) pService.getSupportedAttributeValues(Media.class, flavour, null);

					for (Media tray: mTrays != null ? mTrays : new Media[0])
					{
						if(tray instanceof MediaTray && tray.toString().equals(printJobData.getPaperTray()))
						{
							printer.setPrintMediaTray((MediaTray)tray);

							logger.debug("Set media tray to: " + tray.toString() + "(" + tray.getValue() + ")");
							break;
						}
					}
				}
				else
				{
					logger.error("Can't find printservice");
				}
			}


			logger.debug("printJobData.getPaperFormat(): " + printJobData.getPaperFormat());
			// Custom formats pass the job's width and height as given, while standard formats are
			// mapped to a page size by the helper from the format name.
			if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
			{
				logger.debug("--> printer.setPageSize(PdfPageSize.CUSTOM)");

				printer.setPageSize(8);

				logger.debug("--> printer.setCustomPageDimension(" + printJobData.getPaperSizeCustomWidth() + ", " + printJobData.getPaperSizeCustomHeight() + ", PdfPrinter.MU_MM)");
				double height = printJobData.getPaperSizeCustomHeight();
				double width = printJobData.getPaperSizeCustomWidth();
				printer.setCustomPageDimension(width, height, 4);
			}
			else
			{
				logger.debug("--> printer.setPageSize(" + PlentyPrinterHelperPageSize.getSizeByCustomString(printJobData.getPaperFormat()) + ")");

				printer.setPageSize(PlentyPrinterHelperPageSize.getSizeByCustomString(printJobData.getPaperFormat()));
			}

			logger.debug("printJobData.getPageMarginBottom(): " + printJobData.getPageMarginBottom());
			logger.debug("printJobData.getPageMarginLeft(): " + printJobData.getPageMarginLeft());
			logger.debug("printJobData.getPageMarginRight(): " + printJobData.getPageMarginRight());
			logger.debug("printJobData.getPageMarginTop(): " + printJobData.getPageMarginTop());
			// Margins are set only when at least one is zero or more, and they are passed in the
			// job's own units without conversion.
			if(printJobData.getPageMarginBottom() >= 0 || printJobData.getPageMarginLeft() >= 0 || printJobData.getPageMarginRight() >= 0 || printJobData.getPageMarginTop() >= 0)
			{
				double margins[] = new double[4];
				margins[0] = printJobData.getPageMarginLeft();  //that’s the left margin
				margins[1] = printJobData.getPageMarginTop();   //that’s the top margin
				margins[2] = printJobData.getPageMarginRight(); //that’s the right margin
				margins[3] = printJobData.getPageMarginBottom(); //that’s the bottom margin


				logger.debug("--> printer.setPageMargins(margins, PdfPrinter.MU_MM)");
				printer.setPageMargins(margins, 4);
			}


			String scale = printJobData.getPaperScaling();
			logger.debug("printJobData.getPaperScaling(): " + printJobData.getPaperScaling());
			if(scale != null)
			{
				// This match is case-sensitive, with no lowercasing, so
				// "fit_to_page_keep_aspect_ratio" or any other string falls to the default scale;
				// a null value leaves the printer's own setting.
				switch(scale)
				{
					case "fit_to_page":
						printer.setPageScale(2);
						break;
					case "no_scaling":
						printer.setPageScale(0);
						break;
					default:
						printer.setPageScale(1);
				}
			}



			String paperSide = printJobData.getDuplexMode();
			if(paperSide != null)
			{
				// Only the three exact duplex keys are recognised; any other string prints
				// one-sided, and null leaves the printer's setting untouched.
				switch(paperSide)
				{
					case "one-sided":
						printer.setPrintSides(Sides.ONE_SIDED);
						break;
					case "two-sided-long-edge":
						printer.setPrintSides(Sides.TWO_SIDED_LONG_EDGE);
						break;
					case "two-sided-short-edge":
						printer.setPrintSides(Sides.TWO_SIDED_SHORT_EDGE);
						break;
					default:
						printer.setPrintSides(Sides.ONE_SIDED);
				}


			}

			logger.info("printJobData.isShowDialog() " +  (printJobData.isShowDialog() >= 1) );

			//If to be shown
			if(printJobData.isShowDialog() >= 1)
			{
				//Windows: show the dialog through a hidden frame
				if(SystemProperties.getInstance().isOsWindows() && !printJobData.getShowNativePrintWindow() && !printJobData.getShowCrossPlatformPrintWindow())
				{
					// The owner frame has zero size and an off-screen position. It is briefly
					// shown, raised and set always-on-top, then hidden before it owns the dialog,
					// and it is disposed once the dialog returns.
					Frame frame = new Frame("printer");
					frame.setSize(0, 0);
					frame.setLocation(-100, -100);
					frame.setVisible(true);
					frame.toFront();
					frame.setAlwaysOnTop(true);
					frame.setVisible(false);
					printer.showPrintDialog(frame, true);
					frame.dispose();
				}
				else if(printJobData.getShowNativePrintWindow())
				{
					// Reached when the native flag is set, which takes precedence over the
					// cross-platform flag.
					printer.showNativePrintDialog();
				}
				else if(printJobData.getShowCrossPlatformPrintWindow())
				{
					printer.showCrossPlatformPrintDialog();
				}
				else
				{
					//Show print dialog
					Frame frame = new Frame();
					frame.setAlwaysOnTop(true);
					printer.showPrintDialog(frame, true);
					frame.dispose();
				}
			}
			else
			{
				logger.debug("printer.setSelectedPrinterName(" + printJobData.getPrinterName() + ")");
				// Direct printing sends the requested copies to the printer selected earlier, then
				// closes the document held by the printer object.
				printer.print("-", numberOfCopies);
				logger.debug("printer.print(\"-\"," + numberOfCopies + ")");
				printer.closeDocument();
			}

			// Reached after both the dialog and the direct paths, so the loaded document is
			// released in either case.
			pd.close();
		}
		catch(Exception e)
		{
			logger.error("Error while printing: ", e);

			// Close failures here are only logged, so the original printing exception is the one
			// rethrown.
			if(pd != null)
			{
				try
				{
					pd.close();
				}
				catch(Exception closeException)
				{
					logger.error("Error while closing document: ", closeException);
				}
			}

			throw e;
		}

	}
}
