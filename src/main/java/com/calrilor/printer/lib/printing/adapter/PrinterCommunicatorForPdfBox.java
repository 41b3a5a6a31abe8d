/*
 * Prints a PDF file through PDFBox and the Java print service API. processPrinting finds the print
 * service whose name matches the job and loads the document. It then either hands the document to
 * a print dialog or builds a Book that pairs each PDF page with a PageFormat made from the job's
 * orientation, scaling, margins and paper size. Sizes arrive in millimetres and are turned into
 * points with sizeFactor before they reach Paper. The Book goes out as a pageable Doc with copy,
 * tray, sides and quality attributes, and the finally block closes the loaded document.
 */
package com.calrilor.printer.lib.printing.adapter;

import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterJavaHelper;
import com.calrilor.printer.lib.printing.adapter.printer.helper.PlentyPrinterMediaSizeHelper;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.printing.Scaling;

public class PrinterCommunicatorForPdfBox implements IPrinterCommunicator {

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Millimetres per point (25.4 mm per inch over 72 points per inch, about 0.3528); dividing a
     * millimetre value by it yields points, so 10 mm becomes about 28.35 pt and 210 mm about 595.3
     * pt.
     */
    private static double sizeFactor = 25.4 / 72;
    /**
     * checkAvailability only ever sets this to true, so every instance reports itself available.
     */
    private boolean isServiceAvailable = true;

    public boolean isServiceAvailable()
    {
        return this.isServiceAvailable;
    }

    public void checkAvailability()
    {
        this.isServiceAvailable = true;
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
        // If the printer name matches no service, the job stops before the file is opened, with a
        // code string as the exception message.
        PrintService prService = this.getPrintServiceByName(printJobData);
        if(prService == null)
        {
            logger.error("Can't set printer");
            throw new Exception("PRINTER_ALL_UNKNOWN_PRINTER");
        }

        DocPrintJob docPrintJob  = prService.createPrintJob();
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // Binding the PrinterJob to the same service lets defaultPage and validatePage below
        // describe that printer's pages.
        printerJob.setPrintService(prService);

        // Any value of 1 or more turns on centring of the page content inside the imageable area.
        boolean autoCenter = printJobData.getAutoCenter() >= 1;

        PDDocument doc = null;
        try
        {
            File file = new File(printJobData.getDocumentFilePath());

            logger.info("printingFile: " + file.getAbsolutePath());
            logger.info("printingFile.exists() " +  file.exists() );

            doc = PDDocument.load(file);

            // With the dialog flag set the method returns early, so the orientation, scaling,
            // margin, paper, copy, tray and duplex settings below are not applied; the finally
            // block still closes the document.
            if(printJobData.isShowDialog() >= 1)
            {
                PrinterCommunicatorForPdfBox.openPrinterDialog(prService, doc);
                return;
            }


            PageFormat pageFormat = printerJob.defaultPage();

            // Any orientation containing "landscape" in any letter case selects landscape, and
            // every other value gives portrait; the string must not be null.
            if (printJobData.getOrientation().toLowerCase().contains("landscape")) {
              pageFormat.setOrientation(PageFormat.LANDSCAPE);
            }
            else {
              pageFormat.setOrientation(PageFormat.PORTRAIT);
            }

            PDFPrintable pdfPrintable;
            // Matching ignores case: both fit-to-page names scale the page to fill the paper,
            // "no_scaling" prints at actual size, and any other value only shrinks oversized
            // pages. The false and 0 arguments turn off the page border and rasterizing.
            switch (printJobData.getPaperScaling().toLowerCase()) {

                case "fit_to_page_keep_aspect_ratio":
                case "fit_to_page":
                    pdfPrintable = new PDFPrintable(doc, Scaling.SCALE_TO_FIT, false, 0, autoCenter);
                    break;
                case "no_scaling":
                    pdfPrintable = new PDFPrintable(doc, Scaling.ACTUAL_SIZE, false, 0, autoCenter);
                    break;
                default:
                    pdfPrintable = new PDFPrintable(doc, Scaling.SHRINK_TO_FIT, false, 0, autoCenter);
                    break;
            }

            // One Book page is appended per PDF page, and the Book's page index tells the shared
            // PDFPrintable which PDF page to render.
            Book book = new Book();

            Paper paper = pageFormat.getPaper();

            double marginLeft = 0;
            double marginTop = 0;

            double marginRight = 0;
            double marginBottom = 0;

            // Margins are converted only when at least one of the four is zero or more; otherwise
            // all stay zero. Example: 10 mm left and right on A4 (595.3 pt wide) leave an
            // imageable width of about 538.6 pt.
            if(printJobData.getPageMarginBottom() >= 0 || printJobData.getPageMarginLeft() >= 0
                    || printJobData.getPageMarginRight() >= 0 || printJobData.getPageMarginTop() >= 0)
            {
                marginLeft = printJobData.getPageMarginLeft() / sizeFactor;
                marginTop = printJobData.getPageMarginTop() / sizeFactor;
                marginRight = printJobData.getPageMarginRight() / sizeFactor;
                marginBottom = printJobData.getPageMarginBottom() / sizeFactor;
                logger.debug("Margins (l/t/r/b): " + marginLeft + ";" + marginTop + ";" + marginRight + ";" + marginBottom);
            }


            double paperHeight = 0;
            double paperWidth = 0;

            // A format containing "custom" takes its width and height from the job in millimetres;
            // any other name is looked up as a standard media size and read in millimetres, then
            // both are turned into points.
            if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
            {
                paperHeight = printJobData.getPaperSizeCustomHeight() / sizeFactor;
                paperWidth = printJobData.getPaperSizeCustomWidth() / sizeFactor;
            }
            else
            {
                MediaSize mediaSize = PlentyPrinterMediaSizeHelper.getMediaSizeByPaperName(printJobData.getPaperFormat());
                paperHeight = mediaSize.getY(MediaSize.MM) / sizeFactor;
                paperWidth = mediaSize.getX(MediaSize.MM) / sizeFactor;

            }

            for(PDPage pdPage : doc.getPages())
            {
                // If either dimension is zero, the first page's media box (already in points) is
                // used instead; the values are then non-zero, so every later page keeps the first
                // page's size.
                if(paperHeight == 0 || paperWidth == 0)
                {
                    paperHeight = pdPage.getMediaBox().getHeight();
                    paperWidth = pdPage.getMediaBox().getWidth();
                }

                paper.setSize(paperWidth, paperHeight);
                // The imageable area starts at the left and top margins, and its size is the paper
                // size minus both opposing margins.
                paper.setImageableArea(marginLeft, marginTop, paperWidth - (marginLeft + marginRight), paperHeight - (marginTop + marginBottom));

                pageFormat.setPaper(paper);

                if(!printJobData.getPaperFormat().toLowerCase().contains("custom"))
                {
                    // For standard formats the printer job adjusts the format to what the bound
                    // printer supports, which may shrink the imageable area; custom formats go
                    // into the Book unchanged.
                    PageFormat validatedPage = printerJob.validatePage(pageFormat);
                    logger.debug("validatedPage (h/w/ih/iw/ix/iy): " +
                            validatedPage.getHeight() + "; " +
                            validatedPage.getWidth() + "; " +
                            validatedPage.getImageableHeight() + "; " +
                            validatedPage.getImageableWidth() + "; " +
                            validatedPage.getImageableX() + "; " +
                            validatedPage.getImageableY());

                    book.append(pdfPrintable, validatedPage);
                    continue;
                }

                book.append(pdfPrintable, pageFormat);
            }


            PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();

            int numberOfCopies = 1;
            // Zero, negative and single-copy requests all print one copy.
            if(printJobData.getNumberOfCopies() > 1)
                numberOfCopies = printJobData.getNumberOfCopies();

            logger.debug("numberOfCopies: " + numberOfCopies);

            attr.add(new Copies(numberOfCopies));

            // The helper maps the job's tray and duplex keys to attributes; a null result leaves
            // that setting to the printer's default.
            MediaTray mediaTray = PlentyPrinterMediaSizeHelper.getMediaTrayByKey(printJobData.getPaperTray());
            if(mediaTray != null)
            {
                attr.add(mediaTray);
            }

            Sides sides = PlentyPrinterMediaSizeHelper.getSidesByKey(printJobData.getDuplexMode());
            if(sides != null)
            {
                attr.add(sides);
            }

            attr.add(PrintQuality.NORMAL);

            Doc document = new SimpleDoc(book, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
            docPrintJob.print(document, attr);

        }
        finally
        {
            if( doc != null )
            {
                doc.close();
            }
        }
    }

     private PageFormat getPageFormat(PrintJobData printJobData)
    {
        //1 Point：1/72 inch = 0.352777778 mm
        double calc = 25.4 / 72;

        Paper paper = new Paper();

        if(printJobData.getPaperFormat().toLowerCase().contains("custom"))
        {
            paper.setSize(printJobData.getPaperSizeCustomWidth() / calc, printJobData.getPaperSizeCustomHeight()/calc);
        }

            //Default margins
            double marginLeft = 0;
            double marginTop = 0;

            if(printJobData.getPageMarginLeft() != null)
            {
                marginLeft = printJobData.getPageMarginLeft();
                if(marginLeft > paper.getWidth())
                {
                    marginLeft = paper.getWidth();
                }
            }

            if(printJobData.getPageMarginTop() != null)
            {
                marginTop = printJobData.getPageMarginTop();
                if(marginTop > paper.getHeight())
                {
                    marginTop = paper.getHeight();
                }
            }

            paper.setImageableArea(marginLeft, marginTop, paper.getWidth(), paper.getHeight());

        PageFormat pageFormat = new PageFormat();

        pageFormat.setPaper(paper);

        return pageFormat;
    }

    private PrintService getPrintServiceByName(PrintJobData printJobData)
    {
        PrintService prService = null;
        PrintService[] services = PrinterJob.lookupPrintServices();
        // Every service is scanned and names are compared ignoring case; if several match, the
        // last one wins, and null comes back when none match.
        for(PrintService service : services)
        {
            if(service.getName().equalsIgnoreCase(printJobData.getPrinterName()))
            {
                prService = service;
            }
        }

        return prService;
    }

    /**
     * Lists every print service and opens a dialog at screen position 200,200 with the given
     * service preselected. It prints the whole document through a PDFPageable, with no request
     * attributes, on the service the user picks; a cancelled dialog returns without printing.
     */
    public static void openPrinterDialog(PrintService printService, PDDocument pdDocument) throws PrinterException {

    //Find all supported printers
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null,null);

        PrintService pService = ServiceUI.printDialog(null,
                200, 200, printServices, printService,
                DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                new HashPrintRequestAttributeSet());

        // dialog was cancelled
        if(pService == null)
        {
            return;
        }

        DocPrintJob docPrintJob  = pService.createPrintJob();

        // print it
        Doc document = new SimpleDoc(new PDFPageable(pdDocument), DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);

        try
        {
            // A PrintException is written to standard error and rethrown as a PrinterException,
            // so callers see print failures from this path.
            docPrintJob.print(document, null);
        }
        catch (PrintException e)
        {
            e.printStackTrace();
            throw new PrinterException(e.getMessage());
        }
    }
}
