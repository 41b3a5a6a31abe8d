/*
 * Prints PDF files on a label printer. Each page is rendered to a 1-bit image at 203 dpi, scaled
 * to the chosen paper size in printer dots, wrapped as ZPL by ZPLBuilder and sent as raw bytes to
 * a Java print service. processPrinting first resolves the print service by name and checks that
 * the file exists, then loops over the pages. Each page is rendered, sized, encoded and submitted
 * on its own. Paper format, scaling mode and margins all come from the PrintJobData passed in.
 */
package com.calrilor.printer.lib.printing.adapter;

import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterJavaHelper;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterMediaSizeHelper;
import com.calrilor.printer.lib.printing.adapter.printer.helper.ZPLBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PrinterCommunicatorForZPL implements IPrinterCommunicator {

    /**
     * Starts true, and checkAvailability only ever sets it to true again, so this communicator
     * always reports itself available.
     */
    private boolean isServiceAvailable = true;
    private static Logger logger = Logger.getLogger("CalriLor");

    private static int DPI = 203; // dpi
    /**
     * Millimetres per printer dot at 203 dpi. Dividing a length in mm by it gives dots, e.g. 100 /
     * (25.4 / 203) = 799.2, truncated to 799.
     */
    private static double SIZE_FACTOR = 25.4 /*Inch2mm*/ / DPI;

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
        // The printer is resolved before the file is touched, so an unknown printer name fails
        // with PRINTER_ALL_UNKNOWN_PRINTER even when the file is also missing.
        PrintService prService = PlentyPrinterJavaHelper.getPrinterByName(printJobData.getPrinterName());
        if (prService == null) {
            logger.error("Can't set printer");
            throw new Exception("PRINTER_ALL_UNKNOWN_PRINTER");
        }


        // load file as pdf
        File document = new File(printJobData.getDocumentFilePath());
        if (!document.exists()) {
            throw new Exception("File not found!");
        }
        PDDocument pdDocument = PDDocument.load(document);
        try {
        PDFRenderer pdfRenderer = new PDFRenderer(pdDocument);


        // iterate all pages


        for (int pageIndex = 0; pageIndex < pdDocument.getNumberOfPages(); pageIndex++) {

            // BINARY renders one bit per pixel, the black-and-white form that the ZPL graphic is
            // built from.
            BufferedImage bufferedImage = pdfRenderer.renderImageWithDPI(pageIndex, DPI, ImageType.BINARY);
            BufferedImage scaledImage = null;


            // get doc page size
            float documentHeight = pdDocument.getPage(pageIndex).getMediaBox().getHeight();
            float documentWidth = pdDocument.getPage(pageIndex).getMediaBox().getWidth();

            // get selected paper height and width
            int selectedPaperHeight;
            int selectedPaperWidth;


            // convert doc page size
            if (printJobData.getPaperFormat().toLowerCase().equals("custom")) {
                //custom size
                selectedPaperHeight = (int) (printJobData.getPaperSizeCustomHeight() / SIZE_FACTOR);
                selectedPaperWidth = (int) (printJobData.getPaperSizeCustomWidth() / SIZE_FACTOR);


            } else {
                //from selected printer name
                MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPaperFormat());
                // Any other format is looked up as a named media size, and its mm dimensions are
                // converted to dots.
                selectedPaperHeight = (int) (mediaSize.getY(MediaSize.MM) / SIZE_FACTOR);
                selectedPaperWidth = (int) (mediaSize.getX(MediaSize.MM) / SIZE_FACTOR);

            }


            // define scaling
            switch (printJobData.getPaperScaling().toLowerCase()) {


                case "fit_to_page_keep_aspect_ratio":
                    // The smaller ratio makes the page fit both ways. For an 800 x 1200-dot paper
                    // and a 200 x 400-point page, min(4.0, 3.0) = 3.0 gives a 600 x 1200 image.
                    float ratio = Math.min(selectedPaperWidth / documentWidth, selectedPaperHeight / documentHeight);

                    // compute new scale for the given dimensions
                    int new_width = (int) (documentWidth * ratio);
                    int new_height = (int) (documentHeight * ratio);

                    scaledImage = PlentyPrinterJavaHelper.scaleImage(bufferedImage, new_width, new_height);

                    break;

                case "fit_to_page":
                    // Stretches the image to exactly the paper's dots, so width and height may
                    // scale by different factors.
                    scaledImage = PlentyPrinterJavaHelper.scaleImage(bufferedImage, selectedPaperWidth, selectedPaperHeight);
                    break;

                // Unknown scaling names also land here and send the image at its 203 dpi rendering
                // size.
                case "no_scaling":
                default:

                    scaledImage = bufferedImage;
                    break;
            }


            // build, encode and send zpl
            ZPLBuilder zplBuilder = new ZPLBuilder();
            zplBuilder.setBufferedImage(scaledImage);
            zplBuilder.setDocumentName("label");

            //margin in mm
            zplBuilder.setFieldOriginXinMM(printJobData.getPageMarginLeft());
            zplBuilder.setFieldOriginYinMM(printJobData.getPageMarginTop());


            String code = zplBuilder.build();

            // The ZPL text is encoded with the platform default charset and sent as a byte array.
            Doc doc = new SimpleDoc(code.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);

            // a print job prints once, so each page gets its own
            DocPrintJob docPrintJob = prService.createPrintJob();
            docPrintJob.print(doc, new HashPrintRequestAttributeSet());


        }

        } finally {
            // Closing in finally releases the PDF even when rendering or a print job throws
            // partway through the pages.
            pdDocument.close();
        }

    }


}
