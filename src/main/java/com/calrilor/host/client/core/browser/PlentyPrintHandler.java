/*
 * Intercepts browser print requests. When the login configuration enables the alternate PDF print
 * dialog, the page is first printed to a PDF in the temp directory, and once that job succeeds the
 * PDF is printed again through PDFOne's native dialog, at the PDF's own page size with zero
 * margins. Otherwise the default handler's print flow runs. The static block activates PDFOne
 * once, when the class loads.
 */
package com.calrilor.host.client.core.browser;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterHelper;
import com.calrilor.printer.main.PrinterPlugin;
import com.teamdev.jxbrowser.chromium.PrintJob;
import com.teamdev.jxbrowser.chromium.PrintStatus;
import com.teamdev.jxbrowser.chromium.swing.DefaultPrintHandler;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class PlentyPrintHandler extends DefaultPrintHandler {

    private static Logger logger = Logger.getLogger("CalriLor");

    static {
        logger.debug("Try to activate PDFOne!");
        // Runs in the class initializer, so activation happens before any instance exists and
        // therefore before any listener builds a PdfPrinter.
        PDFOne.activate(PrinterPlugin.PDFONE_AUTHORIZATION_KEY, PrinterPlugin.PDFONE_PRODUCT_KEY);
        logger.debug("PDFOne v5.4.789.520 activated!");
    }

    public PlentyPrintHandler(JComponent parent) {
        super(parent);
    }

    @Override
    public PrintStatus onPrint(final PrintJob printJob) {

        if(LoginConfigAdapter.getInstance().isPdfAlternatePrintdialog()) {

            printJob.getPrintSettings().setPrintToPDF(true);
            // The millisecond timestamp gives each print its own file name in the temp directory;
            // the listener reads the same path back from the print settings.
            printJob.getPrintSettings().setPDFFilePath(
                    SystemProperties.getInstance().getTempDir() + SystemProperties.getInstance().getFileSeparator() +
                            new Date().getTime() + ".pdf");
            // The listener fires when the print job finishes, and onPrint returns without waiting
            // for it.
            printJob.addPrintJobListener(printJobEvent -> {

                if(printJobEvent.isSuccess()) {

                    if(new File(printJob.getPrintSettings().getPdfFilePath()).exists()) {

                        Dimension d = PlentyPrinterHelper.getPageSizeByDocument(printJob.getPrintSettings()
                                .getPdfFilePath());

                        // Converts PDF points to millimetres (25.4 / 72), e.g. an A4 page of 595 x
                        // 842 points becomes about 209.9 x 297.0 mm.
                        final double POINTS_TO_MILLIMETERS = 0.35277777777777775;

                        d.setSize(d.getWidth() * POINTS_TO_MILLIMETERS, d.getHeight() * POINTS_TO_MILLIMETERS);

                        logger.debug("PDF page size (mm): " + d.getHeight() + " * " + d.getWidth());

                        try {
                            PdfPrinter pdfPrinter = new PdfPrinter();
                            pdfPrinter.loadDocument(printJob.getPrintSettings().getPdfFilePath());
                            pdfPrinter.setSelectedPrinterName(printJob.getPrintSettings().getPrinterName());
                            pdfPrinter.setPageSize(8);
                            // The custom dimension comes from the rendered PDF, so the reprint
                            // keeps the page size Chromium produced.
                            pdfPrinter.setCustomPageDimension(d.getWidth(), d.getHeight(), 4);
                            pdfPrinter.setPageMargins(new double[] {0.0, 0.0, 0.0, 0.0}, 4);
                            pdfPrinter.showNativePrintDialog();
                            pdfPrinter.closeDocument();

                            // we delete the temporary PDF
                            new File(printJob.getPrintSettings().getPdfFilePath()).delete();

                        } catch(Exception e) {
                            // Errors are logged and not rethrown. The delete after closeDocument
                            // is skipped on this path, so the temporary PDF remains.
                            logger.error("onPrint: " + e);
                        }
                    } else {
                        logger.error("onPrint: Document does not exist!");
                    }
                } else {
                    logger.error("onPrint: Error in printjob!");
                }
            });
            // CONTINUE lets Chromium carry out the print-to-PDF job configured above; the real
            // printout happens later, in the listener.
            return PrintStatus.CONTINUE;
        } else {
            return super.onPrint(printJob);
        }
    }
}
