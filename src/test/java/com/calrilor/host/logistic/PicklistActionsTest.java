package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.server;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;

/**
 * Process 12 "Pickliste abarbeiten" of the server stand-in's seed: a picking order chosen by id, its
 * orders scanned into boxes, one order edited in the details view (max-scan dialog, shipping
 * packages), the picklist closed; a second run deletes its picklist.
 */
public class PicklistActionsTest
{
    @Before
    public void freshServerAndLogin() throws Exception
    {
        StandIn.start();
    }

    @Test
    public void aPickingOrderIsScannedEditedClosedAndAPicklistDeleted() throws Exception
    {
        assertTrue(run(12).get("is_valid").asBoolean());
        assertEquals("SearchPickingOrder", await("client_show_action").get("processActionType").asText());
        send("search_picking_order_set_id", "{\"picklistId\":1,\"orderIds\":\"[5001,5002]\"}");
        JsonNode boxes = await("client_show_action");
        assertEquals("RegisterItems", boxes.get("processActionType").asText());
        assertEquals(2, boxes.at("/data/boxes").size());

        // Order 5002 (3 notebooks) in the details view; one scan reaches the max scan amount of 1.
        send("register_item_edit_order", "{\"orderId\":5002,\"targetActionId\":1205}");
        assertEquals("Filter", await("client_show_action").get("processActionType").asText());
        JsonNode details = await("client_show_action");
        assertEquals("RegisterItemsDetails", details.get("processActionType").asText());
        assertEquals(5002, details.at("/data/orderId").asInt());
        send("register_item_detail", "{\"itemId\":\"4011111000015\"}");
        JsonNode scanned = await("client_show_action").get("data");
        assertTrue(scanned.get("isMaxScanAmount").asBoolean());
        assertEquals(2, scanned.get("remainingItemCount").asInt());
        send("register_item_max_scan_amount_dialog", "{\"complete_item\":\"true\"}");
        JsonNode packages = await("client_show_sub_action");
        assertEquals("ShippingPackages", packages.get("processSubActionType").asText());
        assertEquals(5002, packages.at("/data/orderId").asInt());
        assertEquals(1, picklist().at("/PicklistOrder/1/_dataArray/orderStatus").asInt());
        send("complete_shipping_packages", "{}");

        // Back in the overview (after ClearFilter and Jump): closing the picklist drops the open order 5001 and ends the run.
        action("RegisterItems");
        send("close_picklist", "{}");
        await("client_process_finished");
        assertEquals(0, picklist().size());

        run(12);
        await("client_show_action");
        send("search_picking_order_set_id", "{\"picklistId\":1,\"orderIds\":\"[5001,5002]\"}");
        assertEquals(2, await("client_show_action").at("/data/boxes").size());
        assertEquals(2, picklist().path("PicklistOrder").size());
        send("delete_picklist", "{}");
        for (int i = 0; i < 100 && send("get_active_process_id", "{}").at("/response/activeProcessId").asInt() != -1; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(-1, send("get_active_process_id", "{}").at("/response/activeProcessId").asInt());
        assertEquals(0, picklist().size());
    }

    /** The next action of this type the page is shown, passing the flow actions before it. */
    private static JsonNode action(String type) throws Exception
    {
        JsonNode action = await("client_show_action");
        return type.equals(action.get("processActionType").asText()) ? action : action(type);
    }

    /** The orders of user 1's open picklist, as the server holds it now (empty if none). */
    private static JsonNode picklist() throws Exception
    {
        return server("order/picklist", "Picklist", "read", "{\"picklistStatus\":3,\"userId\":1}").at("/_dataList/PicklistOrderList/_dataList");
    }
}
