/*
 * Prints a generated two-page PDF through PrinterPlugin.printFiles with one saved config per
 * plug-in and checks what the CUPS test queues got: cups-pdf's output files, the job attributes
 * and spooled document CUPS keeps, or the bytes the ZPL listener received. setUp saves configs 1
 * to 4 once through the settings action; tests reuse them, and one test adds config 5. Before
 * printing, each test records cups-pdf's file names or the ZPL output length, so it only looks at
 * what its own job produced. The history log's last line is checked after printFiles, and the
 * JavaX communicator is also driven directly without a config.
 */
package com.calrilor.printer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.main.LogisticsPlugin.GwtPrinterActions;
import com.calrilor.printer.Printing;
import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;
import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.values.PrinterPluginType;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * PrinterPlugin.printFiles with a config for each registered plug-in of the macOS path (CUPS,
 * PDFBox, ZPL), the JavaX plug-in reached directly, and the print history entries.
 */
public class PrinterPluginTest
{
    /**
     * The log that printFiles appends an entry to, even when printing fails.
     */
    private static File history;
    private static File twoPages;

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @BeforeClass
    public static void setUp() throws Exception
    {
        history = new File(Printing.macOs(), "logs/printhistory.log");
        twoPages = Printing.twoPages("twoPages.pdf");
        // CUPS to the queue PDF on A4 with 10 and 5 mm margins; the CUPS test expects them as
        // page-left 28 and page-right 14, which are 10 mm (28.3 pt) and 5 mm (14.2 pt) with the
        // fraction dropped.
        config(1, "Cups", "PDF", "A4", "page_margin_left", 10, "page_margin_right", 5, "paper_scale", "fit_to_page");
        // PDFBox on A5 in landscape, whose output the landscape test measures.
        config(2, "PDFBox", "PDF", "iso-a5", "paper_orientation", "landscape", "page_margin_top", 10, "page_margin_left", 10);
        // ZPL on a custom 100 x 150 mm label with 10 and 5 mm margins, which the ZPL test expects
        // as the field origin 79,39.
        config(3, "ZPL", "ZPL", "Custom", "paper_width", 100, "paper_height", 150, "paper_scale", "fit_to_page", "page_margin_left", 10, "page_margin_top", 5);
        // A queue name that does not exist, which yields PRINTER_ALL_UNKNOWN_PRINTER.
        config(4, "PDFBox", "No such printer", "iso-a4");
    }

    private static void config(int id, String plugin, String printer, String paper, Object... more) throws Exception
    {
        // The five base pairs fill the first 10 slots and the extra pairs follow; Printing.action
        // reads the array in key-value pairs, so more needs an even length.
        Object[] keyValues = new Object[10 + more.length];
        Object[] base = { "printer_config_id", id, "printer_plugin", plugin, "printer_name", printer, "paper_size", paper, "printer_config_name", plugin };
        System.arraycopy(base, 0, keyValues, 0, 10);
        System.arraycopy(more, 0, keyValues, 10, more.length);
        // path() gives a missing node when a key is absent, and asBoolean on it is false, so an
        // answer without save_success fails here too.
        assertTrue(Printing.action(GwtPrinterActions.WRITE_PRINTER_DATA_CONFiG, keyValues).path("response").path("save_success").asBoolean());
    }

    /**
     * Checks the page count and the first page's media box in points with a tolerance of 1.5, for
     * example A4 as 595 x 842.
     */
    private static void assertPages(File pdf, int count, float width, float height) throws Exception
    {
        PDDocument doc = PDDocument.load(pdf);
        try
        {
            assertEquals(count, doc.getNumberOfPages());
            PDRectangle box = doc.getPage(0).getMediaBox();
            assertEquals(width, box.getWidth(), 1.5);
            assertEquals(height, box.getHeight(), 1.5);
        }
        finally
        {
            doc.close();
        }
    }

    @Test
    public void cupsPrintsThroughLpWithMediaCopiesFitAndMarginsAndRecordsTheHistory() throws Exception
    {
        Set<String> before = Printing.pdfs();
        // Two copies for order ids 12 and 34; an empty map of errors means each file was printed.
        assertTrue(PrinterPlugin.printFiles(Printing.printFilesData(1, 2, twoPages, "invoice", 12, 34)).isEmpty());
        File pdf = Printing.newPdf(before);
        // The cups-pdf file still has two pages: the copies show up only in the job attributes
        // checked below.
        assertPages(pdf, 2, 595, 842);
        String job = Printing.jobAttributes(pdf);
        for (String option : new String[] { "copies (integer) = 2", "media (keyword) = A4", "fit-to-page (boolean) = true", "page-left (integer) = 28", "page-right (integer) = 14" })
            assertTrue(option + " in " + job, job.contains(option));
        List<String> lines = Files.readAllLines(history.toPath());
        // The last history line holds the order ids joined by a comma, a 13-digit millisecond
        // timestamp and config id 1.
        assertTrue(lines.get(lines.size() - 1), lines.get(lines.size() - 1).matches("invoice\\|" + Pattern.quote(twoPages.getPath()) + "\\|12,34\\|\\d{13}\\|1"));
    }

    @Test
    public void pdfBoxPrintsCopiesOnThePaperInTheOrientationOfTheConfig() throws Exception
    {
        Set<String> before = Printing.pdfs();
        Map<String, String> errors = PrinterPlugin.printFiles(Printing.printFilesData(2, 2, twoPages, "invoice"));
        assertTrue(errors.toString(), errors.isEmpty());
        File pdf = Printing.newPdf(before);
        // The A5 page comes out portrait (420 x 595), so landscape shows only in how the content
        // is turned, as the ink check below verifies.
        assertPages(pdf, 2, 420, 595);
        // landscape: the line of text runs down the paper
        Rectangle text = Printing.ink(pdf);
        assertTrue(text.toString(), text.height > 3 * text.width);
        // the JDK spools PostScript that asks for the copies itself
        assertTrue(Printing.jobDocument(pdf).contains("/NumCopies 2 >> setpagedevice"));
    }

    @Test
    public void pdfBoxPrintsThroughTheDialogWhenTheConfigAsksForIt() throws Exception
    {
        // Config 5 asks for the print dialog; printFiles blocks in it until the second thread,
        // which waits for a modal dialog, presses its default button.
        config(5, "PDFBox", "PDF", "iso-a4", "show_printing_dialog", 1);
        Set<String> before = Printing.pdfs();
        Thread user = new Thread(() -> {
            try
            {
                Printing.pressDefaultButton();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        user.start();
        assertTrue(PrinterPlugin.printFiles(Printing.printFilesData(5, 1, twoPages, "invoice")).isEmpty());
        // join waits for that button press, so the thread has finished before the output is
        // checked.
        user.join();
        assertPages(Printing.newPdf(before), 2, 595, 842);
    }

    @Test
    public void zplSendsEachPageAsAGraphicToTheRawQueue() throws Exception
    {
        // The output length before printing, so zplAfter returns only the bytes sent for this job.
        long length = Printing.zplOut().length();
        assertTrue(PrinterPlugin.printFiles(Printing.printFilesData(3, 1, twoPages, "label")).isEmpty());
        // Waits for two formats, one per page of the PDF.
        String zpl = Printing.zplAfter(length, 2);
        // 100 x 150 mm at 203 dpi: 799 x 1198 dots, 100 bytes a row; origin 10 / 5 mm
        Matcher m = Pattern.compile("~DGR:label,119800,100,([0-9A-F]{239600})\\^XA\\^FO79,39\\^XGR:label,1,1\\^FS\\^XZ").matcher(zpl);
        // Two matches in a row, the second ending where the received text ends, so nothing but the
        // two pages was sent.
        assertTrue(zpl.length() + " bytes", m.find() && m.find(m.end()) && m.end() == zpl.length());
        // 799 dots in 800 bits: the padding bit ending each row stays clear (white)
        for (int row = 1; row <= 1198; row++)
            assertEquals("row " + row, 0, Character.digit(m.group(1).charAt(row * 200 - 1), 16) & 1);
    }

    @Test
    public void javaXPrintsThePdfStreamWithCopies() throws Exception
    {
        Set<String> before = Printing.pdfs();
        // Goes straight to the JavaX communicator with iso-a4 and two copies, so no saved config
        // is used.
        PrintJobData job = new PrintJobData(twoPages.getPath(), "PDF").setPaperFormat("iso-a4").setNumberOfCopies(2);
        PrinterPluginType.JAVAX.createPrinterCommunicator().processPrinting(job);
        File pdf = Printing.newPdf(before);
        assertPages(pdf, 2, 595, 842);
        assertTrue(Printing.jobAttributes(pdf).contains("copies (integer) = 2"));
    }

    @Test
    public void javaXReportsUnknownPrintersAndMissingFiles() throws Exception
    {
        IPrinterCommunicator javaX = PrinterPluginType.JAVAX.createPrinterCommunicator();
        // An unknown queue fails with the code PRINTER_ALL_UNKNOWN_PRINTER as the message; a
        // missing file fails with FileNotFoundException.
        assertEquals("PRINTER_ALL_UNKNOWN_PRINTER", assertThrows(Exception.class, () -> javaX.processPrinting(new PrintJobData(twoPages.getPath(), "No such printer"))).getMessage());
        assertThrows(FileNotFoundException.class, () -> javaX.processPrinting(new PrintJobData(new File(twoPages.getParent(), "missing.pdf").getPath(), "PDF")));
    }

    @Test
    public void javaPrinterListsOfferNoDuplexForTheRawQueue() throws Exception
    {
        PrinterData zpl = null;
        // Looks for the raw queue named ZPL among the printers the ZPL communicator lists.
        for (PrinterData printer : PrinterPluginType.ZPL.createPrinterCommunicator().getPrinterDataList())
            if (printer.getPrinterName().equals("ZPL"))
                zpl = printer;
        assertNotNull("no ZPL queue", zpl);
        // The paper side list of the raw queue holds only the "no duplex" text.
        assertEquals(Arrays.asList(PlentyText.getString("printerNoDuplexAvailable")), zpl.getPaperSideList());
    }

    @Test
    public void unknownPrintersAndMissingFilesAreReportedAndRecorded() throws Exception
    {
        // A config whose printer does not exist gives an error keyed by the file's path rather
        // than a thrown exception.
        Map<String, String> errors = PrinterPlugin.printFiles(Printing.printFilesData(4, 1, twoPages, "invoice"));
        assertEquals("PRINTER_ALL_UNKNOWN_PRINTER", errors.get(twoPages.getPath()));
        File missing = new File(twoPages.getParent(), "missing.pdf");
        errors = PrinterPlugin.printFiles(Printing.printFilesData(3, 1, missing, "label"));
        // A missing file with a working config gives "File not found!".
        assertEquals("File not found!", errors.get(missing.getPath()));
        List<String> lines = Files.readAllLines(history.toPath());
        // The failed print is still recorded, with an empty order id field and config id 3.
        assertTrue(lines.get(lines.size() - 1).matches("label\\|" + Pattern.quote(missing.getPath()) + "\\|\\|\\d{13}\\|3"));
    }
}
