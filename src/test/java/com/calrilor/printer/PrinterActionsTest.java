/*
 * Exercises the page's printer actions through Printing.action, which takes an action followed by
 * alternating keys and values and returns a reply read under response. Saved configs are also
 * checked in printer.conf, in the folder Printing.macOs() gives, read straight from disk. Each
 * test must end within 120 s.
 */
package com.calrilor.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrilor.host.logistic.core.communication.browser.PlentyBrowserCommunicator;
import com.calrilor.host.logistic.main.LogisticsPlugin.GwtPrinterActions;
import com.calrilor.host.main.TestHome;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The printer settings actions of the page, on the macOS path (CUPS default) with the queues of
 * .ci/printers.sh.
 */
public class PrinterActionsTest
{
    private static File printerConf;

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @BeforeClass
    public static void setUp() throws Exception
    {
        // Set once for the class; the save and delete checks read this file back.
        printerConf = new File(Printing.macOs(), "printer.conf");
    }

    @Test
    public void readPrinterDataListListsTheCupsQueuesAndPlugins() throws Exception
    {
        // path, unlike get, yields a missing node instead of null, so an absent key fails an
        // assert rather than throwing.
        JsonNode printers = Printing.action(GwtPrinterActions.READ_PRINTER_DATA_LIST).path("response").path("printer_data");
        ArrayList<String> names = new ArrayList<String>();
        for (JsonNode printer : printers)
        {
            names.add(printer.path("printer_name").asText());
            // Only the PDF queue is checked in detail: A4 among its paper sizes, portrait as its
            // first orientation, and the four plugins.
            if (printer.path("printer_name").asText().equals("PDF"))
            {
                assertTrue(printer.path("paper_size_list").toString(), printer.path("paper_size_list").toString().contains("\"A4\""));
                assertEquals("portrait", printer.path("paper_orientation").path("0").asText());
                String plugins = printer.path("printer_plugin_list").toString();
                assertTrue(plugins, plugins.contains("\"Default\"") && plugins.contains("\"Cups\"") && plugins.contains("\"PDFBox\"") && plugins.contains("\"ZPL\""));
            }
        }
        assertTrue(names.toString(), names.contains("PDF") && names.contains("ZPL"));
    }

    @Test
    public void configsAreWrittenListedReadAndDeletedInPrinterConf() throws Exception
    {
        // Values go in as strings or numbers alike; paper_width "100" and paper_height 150 both
        // give their number to asInt, and paper_tray, never sent, reads as empty.
        JsonNode saved = Printing.action(GwtPrinterActions.WRITE_PRINTER_DATA_CONFiG, "printer_config_id", 7, "printer_config_name", "Labels", "printer_name", "ZPL",
                "paper_size", "Custom", "paper_width", "100", "paper_height", 150, "printer_plugin", "ZPL");
        assertTrue(saved.path("response").path("save_success").asBoolean());
        JsonNode conf = TestHome.JSON.readTree(printerConf);
        assertEquals("Labels", conf.path("7").path("printer_config_name").asText());
        assertEquals(100, conf.path("7").path("paper_width").asInt());
        assertEquals("", conf.path("7").path("paper_tray").asText());

        // The config list maps each id to its name.
        assertEquals("Labels", Printing.action(GwtPrinterActions.READ_PRINTER_CONFIG_LIST).path("response").path("7").asText());
        JsonNode config = Printing.action(GwtPrinterActions.READ_PRINTER_CONFIG, "read_config_id", 7).path("response");
        assertEquals("ZPL", config.path("printer_plugin").asText());
        assertEquals(150, config.path("paper_height").asInt());

        assertTrue(Printing.action(GwtPrinterActions.DELETE_PRINTER_CONFIG, "delete_config_id", "7").path("response").path("delete_success").asBoolean());
        assertFalse(TestHome.JSON.readTree(printerConf).has("7"));
    }

    @Test
    public void missingConfigsAreNotFound() throws Exception
    {
        // An unknown id 404 gives an empty response on read and false on delete, and a save
        // without printer_config_id is refused.
        assertEquals(0, Printing.action(GwtPrinterActions.READ_PRINTER_CONFIG, "read_config_id", 404).path("response").size());
        assertFalse(Printing.action(GwtPrinterActions.DELETE_PRINTER_CONFIG, "delete_config_id", 404).path("response").path("delete_success").asBoolean());
        assertFalse(Printing.action(GwtPrinterActions.WRITE_PRINTER_DATA_CONFiG, "printer_config_name", "no id").path("response").path("save_success").asBoolean());
    }

    @Test
    public void printTestPageFindsTheTestPageAndStopsInThePdfLibrary() throws Exception
    {
        // testPage.pdf lies in the application dir (the working dir on macOS); the PDF library's
        // printer then needs a class whose name is hidden
        assertTrue(new File("testPage.pdf").isFile());
        // The communicator is emptied first so the check at the end shows the failed print queued
        // nothing in it.
        PlentyBrowserCommunicator.getInstance().clear();
        try
        {
            Printing.action(GwtPrinterActions.PRINT_TEST_PAGE, "printer_name", "PDF", "paper_size", "A4");
            fail("printed although the PDF library stops at a hidden class name");
        }
        catch (NoClassDefFoundError e)
        {
            // The error must come from that class itself, the first frame of the stack, not from a
            // later step.
            assertEquals("com.brinemex.pdfone.PrintSettings", e.getStackTrace()[0].getClassName());
        }
        assertTrue(PlentyBrowserCommunicator.getInstance().isEmpty());
    }
}
