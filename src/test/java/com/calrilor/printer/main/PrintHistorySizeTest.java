/*
 * Writes a five-line print history log, starts PrinterPlugin.main with -printHistorySize 3, and
 * checks that the model keeps the three newest entries with the newest first while the log is cut
 * to those three lines, oldest first. A second start with size 0 expects PrintHistory.MAX_FILES to
 * be 10000.
 */
package com.calrilor.printer.main;

import static org.junit.Assert.assertEquals;

import com.calrilor.printer.Printing;
import com.calrilor.printer.history.PrintHistory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * PrinterPlugin.main with -printHistorySize: the history keeps the newest entries of its log.
 */
public class PrintHistorySizeTest
{
    @Test(timeout = 60000)
    public void theHistoryKeepsTheNewestEntriesUpToTheGivenSize() throws Exception
    {
        File log = new File(Printing.macOs(), "logs/printhistory.log");
        // Fields are type, path, order ids, timestamp and config id; the "label" line has an empty
        // config id.
        Files.write(log.toPath(), Arrays.asList("invoice|/a.pdf|1|1|1", "invoice|/b.pdf|2|2|1", "label|/c.pdf|3|3|", "invoice|/d.pdf|4|4|1", "invoice|/e.pdf|5|5|2"));
        PrinterPlugin.main(new String[] { "-printHistorySize", "3" });
        assertEquals(3, PrintHistory.getInstance().getModel().getRealRowCount());
        assertEquals("/e.pdf", PrintHistory.getInstance().getModel().getEntry(0).getFilePath());
        assertEquals(Arrays.asList("label|/c.pdf|3|3|", "invoice|/d.pdf|4|4|1", "invoice|/e.pdf|5|5|2"), Files.readAllLines(log.toPath()));

        PrinterPlugin.main(new String[] { "-printHistorySize", "0" });
        assertEquals(10000, PrintHistory.MAX_FILES);
    }
}
