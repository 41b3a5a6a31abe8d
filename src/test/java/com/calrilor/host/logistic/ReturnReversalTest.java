/*
 * A return holds two rows for the same order row 50061. Each unit must be booked back at the
 * storage location named in its own row. Stock per location is read before and after the returns
 * process, and locations 102 and 105 must each rise by exactly one.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The seed's process 3 "Retouren": a return with two rows for the same order row books each row
 * back at its own storage location.
 */
public class ReturnReversalTest
{
    private static JsonNode stockByLocation() throws Exception
    {
        return StandIn.server("client/stock/intake/detail", "ClientIntakeDetail", "read", "{\"itemId\":102,\"attributeValueSetId\":12,\"warehouseId\":1}")
                .at("/_dataArray/stockByLocation");
    }

    /**
     * Both rows are one unit of the same order row; only the storage location differs.
     */
    private static String row(int location)
    {
        return "{\"registeredItemId\":0,\"quantity\":1,\"itemId\":102,\"itemVariationId\":1022,\"rowComment\":\"\",\"rowStatus\":1,"
                + "\"rowPercent\":0,\"orderItemId\":50061,\"parentOrderItemId\":0,\"storageLocation\":" + location + ",\"warehouseId\":1}";
    }

    @Test
    public void twoRowsOfOneOrderRowAreReversedEachAtItsLocation() throws Exception
    {
        // The only test here, so it resets the server and logs in itself.
        StandIn.start();
        run(3);
        await("client_show_action");
        JsonNode before = stockByLocation();
        send("search_order", "{\"orderId\":\"5006\"}");
        await("client_show_action");
        send("order_return_register_item", row(102));
        send("order_return_register_item", row(105));
        send("order_return_create", "{\"returnReason\":1,\"packageNumber\":\"\",\"returnStatus\":\"9\",\"isReverseStock\":true}");
        await("client_process_finished");

        JsonNode after = stockByLocation();
        // path gives a missing node for a location without stock, and asDouble reads it as 0, so
        // an empty location starts from 0.
        assertEquals(before.path("102").asDouble() + 1, after.path("102").asDouble(), 0);
        assertEquals(before.path("105").asDouble() + 1, after.path("105").asDouble(), 0);
    }
}
