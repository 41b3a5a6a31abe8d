package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.order;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.server;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The order processes of the server stand-in's seed, run through the page's part: 1 "Versand" (scan
 * into boxes, package number, status, goods issue, delivery notes saved) and 2 "Kontrolle" (user
 * dialog, order and customer notes, serial numbers).
 */
public class OrderProcessTest
{
    @Before
    public void freshServerAndLogin() throws Exception
    {
        StandIn.start();
    }

    @Test
    public void shippingRunScansChangesOrdersBooksGoodsIssueAndSavesDeliveryNotes() throws Exception
    {
        long started = System.currentTimeMillis() / 1000 * 1000;
        // The new item model: the scan matches the variation's barcodes.
        send("notify_gui_ready", "{\"gwtIndexGuiReady\":true,\"isNewItem\":true,\"plentyId\":1}");
        assertTrue(run(1).get("is_valid").asBoolean());
        JsonNode boxes = await("client_show_action");
        assertEquals("RegisterItems", boxes.get("processActionType").asText());
        assertEquals(2, boxes.at("/data/boxes").size());

        assertTrue(send("register_item", "{\"item_id\":\"4006381333931\"}").get("success").asBoolean());
        JsonNode target = await("client_set_target_box");
        assertEquals(1, target.at("/targetBox/boxId").asInt());
        assertEquals(1, target.get("scannedItemCount").asInt());
        assertEquals("SetPackageNumber", await("client_show_sub_action").get("processSubActionType").asText());
        send("set_package_number", "{\"package_number\":\"PKG-4711\"}");
        await("client_process_finished");

        assertEquals("PKG-4711", order(5001).get("packageNumber").asText());
        for (int id : new int[] {5001, 5002})
        {
            assertEquals(7, order(id).get("orderStatus").asInt());
            assertEquals(1, order(id).get("goodIssueStatus").asInt());
        }
        File[] saved = new File("/tmp").listFiles(dir -> dir.lastModified() >= started && new File(dir, "Lieferschein_1.pdf").isFile());
        try
        {
            assertEquals(2, saved.length);
            assertTrue(new String(Files.readAllBytes(new File(saved[0], "Lieferschein_1.pdf").toPath()), "ISO-8859-1").startsWith("%PDF"));
        }
        finally
        {
            for (File dir : saved)
            {
                new File(dir, "Lieferschein_1.pdf").delete();
                dir.delete();
            }
        }
    }

    @Test
    public void aCancelledRunEndsAndChangesNothing() throws Exception
    {
        run(1);
        await("client_show_action");
        assertEquals(1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
        send("client_cancel_execution", "{}");
        for (int i = 0; i < 100 && send("get_active_process_id", "{}").at("/response/activeProcessId").asInt() != -1; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(-1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
        assertEquals(5, order(5001).get("orderStatus").asInt());
    }

    @Test
    public void anItemCodeThatMatchesNothingIsReportedAndTheScanWaits() throws Exception
    {
        run(1);
        await("client_show_action");
        assertEquals(false, send("register_item", "{\"item_id\":\"0000000000000\"}").get("success").asBoolean());
        assertTrue(await("client_status_message").get("is_error").asBoolean());
        assertEquals(101, await("client_no_items_found").get("processActionId").asInt());
        assertEquals(1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
    }

    @Test
    public void theUserDialogJumpsToTheChosenAction() throws Exception
    {
        run(2);
        JsonNode dialog = await("client_show_action").get("data");
        assertEquals("Auftraege jetzt pruefen?", dialog.get("message").asText());
        assertEquals("Beenden", dialog.at("/buttonList/1/label").asText());
        send("set_dialog_selection", "{\"id\":" + dialog.get("id").asInt() + ",\"position\":\"2\",\"targetActionId\":299}");
        assertEquals("Endpoint", await("client_show_action").get("processActionType").asText());
        await("client_process_finished");
    }

    @Test
    public void anOrderUnderCheckShowsNotesTakesANoteAndASerialNumber() throws Exception
    {
        run(2);
        JsonNode dialog = await("client_show_action").get("data");
        send("set_dialog_selection", "{\"id\":" + dialog.get("id").asInt() + ",\"position\":\"1\",\"targetActionId\":202}");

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
        send("set_serial_numbers", "{\"serialNumberList\":{\"0\":\"SN-UNKNOWN\"}}");
        await("client_serial_numbers_failed");
        send("set_serial_numbers", "{\"serialNumberList\":{\"0\":\"SN-AS-0001\"}}");
        await("client_process_finished");

        assertEquals("Geprueft", server("order/information/list", "OrderInformationList", "read", "{\"orderId\":5003,\"infoType\":1}")
                .at("/_dataList/OrderInformation/0/_dataArray/information").asText());
        JsonNode serial = server("item/serial_number", "SerialNumberList", "read", "{\"itemId\":103,\"orderItemId\":50031}")
                .at("/_dataList/SerialNumber/0/_dataArray");
        assertEquals("SN-AS-0001", serial.get("serialKey").asText());
        assertEquals(5003, serial.get("orderId").asInt());
    }
}
