/*
 * Drives the print history dialog through its toolbar actions, table header and model, and checks
 * both the model and the log file the history writes. setUp runs once per class: it takes the
 * macOS path, writes a two-page PDF, saves printer config 1 for the CUPS queue PDF and opens the
 * dialog, which every test then reuses. Before each test the history is emptied and refilled with
 * 25 entries, so what one test adds, ticks or deletes does not carry into the next. Model and
 * toolbar calls mostly run inside invokeAndWait, so they happen on the Swing event thread together
 * with the dialog.
 */
package com.calrilor.printer.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.logistic.main.LogisticsPlugin.GwtPrinterActions;
import com.calrilor.host.main.TestHome;
import com.calrilor.printer.Printing;
import com.calrilor.printer.history.table.header.CheckBoxHeaderStatus;
import com.calrilor.printer.history.table.model.PrintHistoryBean;
import com.calrilor.printer.history.table.model.PrintHistoryTableModel;
import com.calrilor.printer.history.toolbar.PrintHistoryToolbar;
import com.calrilor.printer.main.PrinterPlugin;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The print history dialog (needs a display, e.g. Xvfb) on the macOS path: 25 entries, the oldest
 * first in the log, each test starting from them.
 */
public class PrintHistoryTest
{
    /**
     * The log under the config dir that the history rewrites; tests read it back to check what was
     * persisted.
     */
    private static File history;
    private static File twoPages;
    /**
     * A path next to the generated PDF that no code here creates, used for entries whose file
     * cannot be reprinted.
     */
    private static File missing;
    /**
     * The one dialog opened in setUp and shared by all tests, so any state a test changes on it,
     * such as the page size, must be put back.
     */
    private static PrinterHistoryDialog dialog;

    /**
     * Window waits and the cups-pdf polling in Printing.newPdf (up to 60 s) would otherwise let a
     * stuck dialog hang the whole run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @BeforeClass
    public static void setUp() throws Exception
    {
        // Printing.macOs has to run before anything else touches SystemProperties; its config dir
        // is where the history log lives.
        history = new File(Printing.macOs(), "logs/printhistory.log");
        twoPages = Printing.twoPages("history.pdf");
        missing = new File(twoPages.getParent(), "gone.pdf");
        // Saves config 1 for the queue PDF, so a reprint of an entry with config id 1 ends up in
        // cups-pdf's output folder; no config 404 is saved, which the missing-config test relies
        // on.
        Printing.action(GwtPrinterActions.WRITE_PRINTER_DATA_CONFiG, "printer_config_id", 1, "printer_name", "PDF", "paper_size", "A4", "printer_plugin", "Cups");
        PrinterPlugin.openPrintHistory();
        // The predicate accepts any PrinterHistoryDialog, so this waits for the first one
        // openPrintHistory shows.
        dialog = TestHome.window(PrinterHistoryDialog.class, d -> true);
    }

    @Before
    public void twentyFiveEntries() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // Uses the real row count rather than getRowCount, which covers only the current page
            // (20 of the 25), so every entry is removed.
            PrintHistory.getInstance().deleteLast(PrintHistory.getInstance().getModel().getRealRowCount());
            for (int i = 1; i <= 25; i++)
                PrintHistory.getInstance().add(entry(missing, i, 1));
        });
    }

    /**
     * Builds an entry whose log line reads type|path|order id|timestamp|config id, as the delete
     * test checks.
     */
    private static PrintHistoryBean entry(File file, int orderId, Integer configId)
    {
        PrintHistoryBean bean = new PrintHistoryBean();
        bean.setFileType("invoice");
        bean.setFilePath(file.getPath());
        bean.setOrderIdStr("" + orderId);
        // Adding the order id to a fixed base gives entry 1 the timestamp ...001 and entry 25
        // ...025, so the highest id is also the newest.
        bean.setTimestamp(1699963200000L + orderId);
        bean.setPrinterConfigId(configId);
        return bean;
    }

    private static PrintHistoryTableModel model()
    {
        return PrintHistory.getInstance().getModel();
    }

    /** Ticks the newest entry after adding it. */
    private static void tickNew(File file, Integer configId) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // A newly added entry is the newest, so it sits in row 0; ticking column 0 there marks
            // it for the print action.
            PrintHistory.getInstance().add(entry(file, 99, configId));
            model().setValueAt(Boolean.TRUE, 0, 0);
        });
    }

    /** Waits for the error box of the history and closes it; returns its message. */
    private static Object errorMessage() throws Exception
    {
        // The error box is found as a modal JDialog whose first content component is a
        // JOptionPane; it is disposed so that a later call waits for a new box instead of finding
        // this one.
        JDialog box = TestHome.window(JDialog.class, d -> d.getContentPane().getComponent(0) instanceof JOptionPane);
        Object message = ((JOptionPane) box.getContentPane().getComponent(0)).getMessage();
        TestHome.onEdt(box::dispose);
        return message;
    }

    @Test
    public void pagesThroughTheEntriesNewestFirst() throws Exception
    {
        HashMap<String, String> keys = new HashMap<String, String>();
        keys.put("invoice", "printHistoryPage");
        // Maps the file type "invoice" to the key printHistoryPage, so column 2 shows that key's
        // text.
        PrinterPlugin.setActionI18nKeyMap(keys);
        PrintHistoryToolbar toolbar = dialog.getToolBar();
        SwingUtilities.invokeAndWait(() -> {
            // With 20 rows a page, page 1 holds 20 of the 25 entries, newest (order 25) first; the
            // status label gets first row, last row and total: 1, 20, 25.
            assertEquals(20, model().getRowCount());
            assertEquals("25", model().getValueAt(0, 1));
            assertEquals(PlentyText.getString("printHistoryPage"), model().getValueAt(0, 2));
            assertEquals("14.11.2023 - ", ((String) model().getValueAt(0, 3)).substring(0, 13));
            assertEquals(PlentyText.getString("printHistoryPageStatusLabel", 1, 20, 25), toolbar.getEntriesLabel().getText());
            assertEquals(PlentyText.getString("printHistoryPageFrom", 2), toolbar.getPageCountLabel().getText());
            // Page 2 holds the remaining rows 21 to 25, whose newest entry is order 5.
            toolbar.getNavigateNextAction().actionPerformed(null);
            assertEquals(5, model().getRowCount());
            assertEquals("5", model().getValueAt(0, 1));
            assertEquals("2", toolbar.getPageField().getText());
            assertEquals(PlentyText.getString("printHistoryPageStatusLabel", 21, 25, 25), toolbar.getEntriesLabel().getText());
            toolbar.getNavigateFirstAction().actionPerformed(null);
            assertEquals("1", toolbar.getPageField().getText());
            // At 50 rows a page all 25 entries fit on one page.
            toolbar.getPageSizeBox().setSelectedItem("50");
            assertEquals(25, model().getRowCount());
            assertEquals(PlentyText.getString("printHistoryPageFrom", 1), toolbar.getPageCountLabel().getText());
            // Puts the page size back to 20, which the select-all test expects from the shared
            // dialog.
            toolbar.getPageSizeBox().setSelectedItem("20");
        });
    }

    @Test
    public void selectAllTicksThePageAndDeleteRemovesItFromTheLog() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = dialog.getTable();
            JTableHeader header = table.getTableHeader();
            Rectangle box = header.getHeaderRect(0);
            // A click in the middle of header cell 0 toggles the check-box header; dispatchEvent
            // delivers it at once, since this already runs on the event thread.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, box.x + box.width / 2, box.y + box.height / 2, 1, false));
            assertEquals(CheckBoxHeaderStatus.SELECTED, table.getColumnModel().getColumn(0).getHeaderValue());
            // Only the visible page gets ticked: rows 0 to 19, not all 25 entries.
            for (int row = 0; row < 20; row++)
                assertEquals(Boolean.TRUE, model().getValueAt(row, 0));
            dialog.getToolBar().getDeleteAction().actionPerformed(null);
            // Deleting the 20 ticked entries leaves orders 1 to 5.
            assertEquals(5, model().getRealRowCount());
        });
        List<String> lines = Files.readAllLines(history.toPath());
        assertEquals(5, lines.size());
        assertEquals("invoice|" + missing.getPath() + "|1|1699963200001|1", lines.get(0));
        assertEquals("invoice|" + missing.getPath() + "|5|1699963200005|1", lines.get(4));
    }

    @Test
    public void reprintsTheTickedEntryWithItsPrinterConfig() throws Exception
    {
        // Takes the current cups-pdf file names first, so newPdf can tell which file this reprint
        // wrote.
        Set<String> before = Printing.pdfs();
        tickNew(twoPages, 1);
        dialog.getToolBar().getPrintAction().actionPerformed(null);
        PDDocument printed = PDDocument.load(Printing.newPdf(before));
        // Two pages show that the whole two-page file was reprinted.
        assertEquals(2, printed.getNumberOfPages());
        printed.close();
    }

    @Test
    public void reprintReportsMissingFilesAndConfigs() throws Exception
    {
        // An entry whose file is missing but whose config exists gives the file-not-found error.
        tickNew(missing, 1);
        dialog.getToolBar().getPrintAction().actionPerformed(null);
        assertEquals(PlentyText.getString("printHistoryPrintErrorFileNotFound"), errorMessage());
        // An existing file with config 404, which was never saved, gives the config-not-found
        // error instead.
        tickNew(twoPages, 404);
        dialog.getToolBar().getPrintAction().actionPerformed(null);
        assertEquals(PlentyText.getString("printHistoryPrintErrorPrinterConfigNotFound"), errorMessage());
    }

    @Test
    public void languageChangeRefreshesTheTexts() throws Exception
    {
        // Sets a stale header value so that the refresh caused by the language change can be seen.
        SwingUtilities.invokeAndWait(() -> dialog.getTable().getColumnModel().getColumn(1).setHeaderValue("stale"));
        PrinterPlugin.saveSelectedLanguage("en");
        // An empty invokeAndWait returns only after every task queued on the event thread before
        // it has run, so any update the language change posted there is done before the checks.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(Locale.ENGLISH, PlentyText.getLocale());
        assertEquals(PlentyText.getString("printHistoryOrderIdColumnName"), dialog.getTable().getColumnModel().getColumn(1).getHeaderValue());
    }
}
