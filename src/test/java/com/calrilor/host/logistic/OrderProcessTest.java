/*
 * Runs the shipping process 1 and the checking process 2 end to end. It checks server state, saved
 * and printed delivery notes, and what happens on a cancel and on an unknown scan. A printer
 * config is written once for the class. Before each test the server is reset to its seed and the
 * login repeated. TestHome.send makes the page's calls, and StandIn.await picks up the calls the
 * page receives, in the order they are logged.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.order;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.server;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.logistic.main.LogisticsPlugin.GwtPrinterActions;
import com.calrilor.host.main.TestHome;
import com.calrilor.printer.Printing;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The order processes of the server stand-in's seed, run through the page's part: 1 "Versand" (scan
 * every item into boxes, package number, status, goods issue, delivery notes saved and printed) and
 * 2 "Kontrolle" (user dialog, order and customer notes, serial numbers).
 */
public class OrderProcessTest
{
    /** The macOS path, so the delivery notes print through CUPS; printer config 1 is the PDF queue. */
    @BeforeClass
    public static void printerConfig() throws Exception
    {
        Printing.macOs();
        // The assertion stops the class at once if the config cannot be saved, since the shipping
        // test's printed PDF depends on it.
        assertTrue(Printing.action(GwtPrinterActions.WRITE_PRINTER_DATA_CONFiG, "printer_config_id", 1, "printer_config_name", "Lieferscheine",
                "printer_plugin", "Cups", "printer_name", "PDF", "paper_size", "A4").at("/response/save_success").asBoolean());
    }

    @Before
    public void freshServerAndLogin() throws Exception
    {
        // Each test starts from the seed data, so order statuses such as 5001's status 5 are
        // known.
        StandIn.start();
    }

    @Test
    public void shippingRunScansEveryItemChangesOrdersBooksGoodsIssueAndSavesAndPrintsDeliveryNotes() throws Exception
    {
        // Empties the documents folder and notes the PDFs already present, so Printing.newPdf can
        // pick out the one this run prints.
        StandIn.clear("target/documents");
        Set<String> pdfs = Printing.pdfs();
        // The new item model: the scan matches the variation's barcodes.
        send("notify_gui_ready", "{\"gwtIndexGuiReady\":true,\"isNewItem\":true,\"plentyId\":1}");
        // run returns the client_process_steps parameters; is_valid must be true for the seeded
        // process.
        assertTrue(run(1).get("is_valid").asBoolean());
        JsonNode boxes = await("client_show_action");
        assertEquals("RegisterItems", boxes.get("processActionType").asText());
        // One box per order in the run, 5001 and 5002.
        assertEquals(2, boxes.at("/data/boxes").size());

        // 5001: 2 mugs and a T-shirt; 5002: 3 notebooks
        for (String code : new String[] {"4006381333931", "4006381333931", "4012345000017", "4011111000015", "4011111000015", "4011111000015"})
        {
            // Each scan must succeed and is answered with client_set_target_box. Awaiting it keeps
            // the log mark in step, so the next await finds the SetPackageNumber sub action that
            // follows the last scan.
            assertTrue(send("register_item", "{\"item_id\":\"" + code + "\"}").get("success").asBoolean());
            await("client_set_target_box");
        }
        assertEquals("SetPackageNumber", await("client_show_sub_action").get("processSubActionType").asText());
        send("set_package_number", "{\"package_number\":\"PKG-4711\"}");
        await("client_process_finished");

        // The package number is checked on 5001 only.
        assertEquals("PKG-4711", order(5001).get("packageNumber").asText());
        for (int id : new int[] {5001, 5002})
        {
            // Both orders end with status 7, goods issue booked (1) and no picklist (0).
            assertEquals(7, order(id).get("orderStatus").asInt());
            assertEquals(1, order(id).get("goodIssueStatus").asInt());
            assertEquals(0, order(id).get("picklistId").asInt());
        }
        List<Path> notes = StandIn.files("target/documents");
        // One delivery note per order. The list is sorted by path, so the first is
        // Lieferschein_1.pdf. It is read as ISO-8859-1, which maps every byte to one char, to
        // check the "%PDF" header.
        assertEquals(2, notes.size());
        assertTrue(notes.get(0).endsWith("Lieferschein_1.pdf") && new String(Files.readAllBytes(notes.get(0)), "ISO-8859-1").startsWith("%PDF"));
        // The PDF printed since the snapshot must load with PDFBox and hold one page.
        assertEquals(1, PDDocument.load(Printing.newPdf(pdfs)).getNumberOfPages());
        // The print history in the config folder's logs must name both orders between pipe signs.
        String history = new String(Files.readAllBytes(new File(TestHome.configDir(), "logs/printhistory.log").toPath()), "UTF-8");
        assertTrue(history, history.contains("|5001|") && history.contains("|5002|"));
    }

    @Test
    public void aCancelledRunEndsAndChangesNothing() throws Exception
    {
        // The first action is awaited so the process is active, with id 1, before it is cancelled.
        run(1);
        await("client_show_action");
        assertEquals(1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
        send("client_cancel_execution", "{}");
        // Polls up to 100 times at 100 ms, so for at most 10 seconds, until -1 reports that no
        // process is active.
        for (int i = 0; i < 100 && send("get_active_process_id", "{}").at("/response/activeProcessId").asInt() != -1; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(-1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
        // 5001 keeps status 5 rather than the 7 a completed shipping run sets.
        assertEquals(5, order(5001).get("orderStatus").asInt());
    }

    @Test
    public void anItemCodeThatMatchesNothingIsReportedAndTheScanWaits() throws Exception
    {
        run(1);
        await("client_show_action");
        // A code that matches no barcode fails the scan. The page gets an error status message and
        // client_no_items_found for action 101, while process 1 stays active.
        assertEquals(false, send("register_item", "{\"item_id\":\"0000000000000\"}").get("success").asBoolean());
        assertTrue(await("client_status_message").get("is_error").asBoolean());
        assertEquals(101, await("client_no_items_found").get("processActionId").asInt());
        assertEquals(1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
    }

    @Test
    public void theUserDialogJumpsToTheChosenAction() throws Exception
    {
        run(2);
        // The dialog's second button, at index 1, is "Beenden".
        JsonNode dialog = await("client_show_action").get("data");
        assertEquals("Auftraege jetzt pruefen?", dialog.get("message").asText());
        assertEquals("Beenden", dialog.at("/buttonList/1/label").asText());
        // Position 2 with target action 299 leads to the Endpoint action, and the process
        // finishes.
        send("set_dialog_selection", "{\"id\":" + dialog.get("id").asInt() + ",\"position\":\"2\",\"targetActionId\":299}");
        assertEquals("Endpoint", await("client_show_action").get("processActionType").asText());
        await("client_process_finished");
    }

    @Test
    public void anOrderUnderCheckShowsNotesTakesANoteAndASerialNumber() throws Exception
    {
        run(2);
        JsonNode dialog = await("client_show_action").get("data");
        // Position 1 with target action 202 leads on to the order check of 5003.
        send("set_dialog_selection", "{\"id\":" + dialog.get("id").asInt() + ",\"position\":\"1\",\"targetActionId\":202}");

        // The order notes come first, then the customer's notes; each is closed with close_note
        // before the next sub action is shown.
        JsonNode orderNotes = await("client_show_sub_action").at("/data/noteList");
        assertEquals(1, orderNotes.size());
        assertEquals("Seriennummer beim Packen erfassen.", orderNotes.at("/0/information").asText());
        send("close_note", "{}");
        JsonNode customer = await("client_show_sub_action").get("data");
        assertEquals("Anna Berger", customer.get("customerName").asText());
        assertEquals("Lieferung nur an Werktagen.", customer.at("/noteList/0/customerNote").asText());
        send("close_note", "{}");
        assertEquals("AddOrderInformation", await("client_show_sub_action").get("processSubActionType").asText());
        send("add_order_information", "{\"message\":\"Geprueft\"}");

        assertEquals("RegisterSerialnumbers", await("client_show_sub_action").get("processSubActionType").asText());
        // An unknown serial number is answered with client_serial_numbers_failed, and the same sub
        // action takes the next try; SN-AS-0001 is accepted and the process finishes.
        send("set_serial_numbers", "{\"serialNumberList\":{\"0\":\"SN-UNKNOWN\"}}");
        await("client_serial_numbers_failed");
        send("set_serial_numbers", "{\"serialNumberList\":{\"0\":\"SN-AS-0001\"}}");
        await("client_process_finished");

        // The note is read back as the last information of type 1 on order 5003.
        assertEquals("Geprueft", server("order/information/list", "OrderInformationList", "read", "{\"orderId\":5003,\"infoType\":1,\"limitBy\":\"LAST\"}")
                .at("/_dataList/OrderInformation/0/_dataArray/information").asText());
        // The serial number is stored for item 103 and order row 50031 and linked to order 5003.
        JsonNode serial = server("item/serial_number", "SerialNumberList", "read", "{\"itemId\":103,\"orderItemId\":50031}")
                .at("/_dataList/SerialNumber/0/_dataArray");
        assertEquals("SN-AS-0001", serial.get("serialKey").asText());
        assertEquals(5003, serial.get("orderId").asInt());
    }
}
