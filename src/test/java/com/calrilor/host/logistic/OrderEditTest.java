/*
 * Exercises the returns process 3 from order search to created or changed returns. Afterwards it
 * checks the server's orders, stock reversals and search hits, and stock per variation. Before
 * each test the server is reset, the process is run and the first action shown must be
 * SearchOrder, so every test goes on from that view. reversal and hits query the server directly
 * and so show its state after the process. One test calls the OrderCreate action by itself to
 * check that its listener is notified.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.server;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.communication.server.actions.order_edit.PlentyClientAction_OrderCreate;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

/**
 * The seed's process 3 "Retouren": order search, the returns view, return items, returns created or
 * changed with and without stock reversal, and the ways back to the search.
 */
public class OrderEditTest
{
    /**
     * One unit of order row 50061 of order 5006, going back to storage location 102 in warehouse
     * 1. The request sends registeredItemId 0, and the reply carries the number given to the
     * registration.
     */
    private static final String ITEM_OF_5006 = "{\"registeredItemId\":0,\"quantity\":1,\"itemId\":102,\"itemVariationId\":1022,"
            + "\"rowComment\":\"zu klein\",\"rowStatus\":1,\"rowPercent\":0,\"orderItemId\":50061,\"parentOrderItemId\":0,"
            + "\"storageLocation\":102,\"warehouseId\":1}";

    /**
     * Awaiting the SearchOrder action also moves the log mark past it, so each test's awaits see
     * only later entries.
     */
    @Before
    public void freshServerAndLoginAndTheSearch() throws Exception
    {
        StandIn.start();
        run(3);
        assertEquals("SearchOrder", await("client_show_action").get("processActionType").asText());
    }

    private static JsonNode reversal(int orderId) throws Exception
    {
        // The first reversal item of the order's stock reversal list; reversedQuantity counts the
        // units booked back so far.
        return server("order/stock/reversal", "OrderStockReversal", "read", "{\"orderId\":" + orderId + "}")
                .at("/_dataList/OrderStockReversalItemList/_dataList/OrderStockReversalItem/0/_dataArray");
    }

    private static int hits(String search) throws Exception
    {
        // numRows is the number of orders the client search matches for the given parameters.
        return server("order/order_search_client", "OrderSearchClient", "read", search).at("/_dataArray/numRows").asInt();
    }

    @Test
    public void oneHitOpensTheReturnsViewAndAReturnIsCreatedWithStockReversal() throws Exception
    {
        // The stock is read first so the +1 check below does not depend on the seed's value.
        double stock = StandIn.stock("TS-200-L");
        send("search_order", "{\"orderId\":\"5006\"}");
        JsonNode view = await("client_show_action").get("data");
        assertEquals(5006, view.at("/orderData/_dataArray/id").asInt());
        // The order row starts with an original quantity of 2 in the returns view.
        assertEquals(2, view.at("/orderStockReversalItemList/OrderStockReversalItemList/_dataList/OrderStockReversalItem/0/_dataArray/originalQuantiy").asInt());

        // Creating a return before any item is registered is answered with an error status
        // message, and the process stays open for the retry.
        send("order_return_create", "{\"returnReason\":1,\"packageNumber\":\"\",\"returnStatus\":\"9\",\"isReverseStock\":true}");
        assertTrue(await("client_status_message").get("is_error").asBoolean());
        // The first registered item gets number 1.
        assertEquals(1, send("order_return_register_item", ITEM_OF_5006).at("/response/registeredItemId").asInt());
        send("order_return_create", "{\"returnReason\":1,\"packageNumber\":\"\",\"returnStatus\":\"9\",\"isReverseStock\":true}");
        await("client_process_finished");

        // Searching 5006 with both types finds the order and its new return.
        assertEquals(2, hits("{\"orderId\":\"5006\",\"showTypes\":[\"order\",\"returns\"]}"));
        // With isReverseStock true, one unit is booked back: the reversal counts 1 and the stock
        // of TS-200-L rises by exactly 1.
        assertEquals(1, reversal(5006).get("reversedQuantity").asInt());
        assertEquals(stock + 1, StandIn.stock("TS-200-L"), 0);
    }

    @Test
    public void severalHitsThenAChosenReturnIsChangedWithoutStockReversal() throws Exception
    {
        // Customer 3 has two orders, so the page gets a result list instead of the returns view
        // that a single hit opens.
        send("search_order", "{\"customerId\":\"3\"}");
        assertEquals(2, await("client_order_search_results").get("nSearchResults").asInt());
        // 5005 is an existing return, so creating on it changes that return rather than making a
        // new one.
        send("set_orders", "{\"orderIdList\":[5005]}");
        JsonNode view = await("client_show_action").get("data");
        assertEquals("returns", view.at("/orderData/_dataArray/orderType").asText());

        // The row's parent is 50041, a row of order 5004, whose reversal is checked below.
        send("order_return_register_item", "{\"registeredItemId\":0,\"quantity\":1,\"itemId\":101,\"itemVariationId\":1011,\"rowComment\":\"\","
                + "\"rowStatus\":1,\"rowPercent\":0,\"orderItemId\":50051,\"parentOrderItemId\":50041,\"storageLocation\":101,\"warehouseId\":1}");
        // returnStatus is sent as the string "9.1"; isReverseStock false means no stock is booked
        // back.
        send("order_return_create", "{\"returnReason\":2,\"packageNumber\":\"RT-1\",\"returnStatus\":\"9.1\",\"isReverseStock\":false}");
        await("client_process_finished");

        assertEquals(9.1, StandIn.order(5005).get("orderStatus").asDouble(), 0);
        // Without stock reversal, the parent order 5004's reversal item still shows 0 reversed.
        assertEquals(0, reversal(5004).get("reversedQuantity").asInt());
    }

    @Test
    public void backToSearchDiscardAndSearchCreateAndSearch() throws Exception
    {
        send("search_order", "{\"customerId\":\"3\"}");
        await("client_order_search_results");
        send("set_orders", "{\"orderIdList\":[5004]}");
        assertEquals("OrderReturns", await("client_show_action").get("processActionType").asText());

        // Going back shows SearchOrder again and sends the earlier results once more, first hit
        // 5004.
        send("order_return_back_to_search", "{}");
        assertEquals("SearchOrder", await("client_show_action").get("processActionType").asText());
        assertEquals(5004, await("client_order_search_results").at("/searchResults/OrderSearchClientResult/0/_dataArray/id").asInt());
        send("set_orders", "{\"orderIdList\":[5004]}");
        await("client_show_action");

        // Discards the open view and searches 5006: a SearchOrder action is shown, then the
        // returns view of 5006, since a single hit opens it directly.
        send("order_return_discard_and_search", "{\"orderId\":\"5006\"}");
        assertEquals("SearchOrder", await("client_show_action").get("processActionType").asText());
        assertEquals(5006, await("client_show_action").at("/data/orderData/_dataArray/id").asInt());

        send("order_return_register_item", ITEM_OF_5006);
        // The return is created, then the search for 5006 runs. lastOrderReturnId carries the new
        // return's id 5007, and the search finds two hits: the order and that return.
        send("order_return_create_and_search", "{\"returnReason\":1,\"packageNumber\":\"\",\"returnStatus\":\"9\",\"orderId\":\"5006\"}");
        assertEquals(5007, await("client_show_action").at("/data/lastOrderReturnId").asInt());
        assertEquals(2, await("client_order_search_results").get("nSearchResults").asInt());
    }

    @Test
    public void continueWithoutOrdersOpensTheReturnsViewEmpty() throws Exception
    {
        // Continuing without orders opens the returns view with no orderData in its data.
        send("continue_without_orders", "{}");
        JsonNode view = await("client_show_action");
        assertEquals("OrderReturns", view.get("processActionType").asText());
        assertFalse(view.get("data").has("orderData"));
    }

    @Test
    public void aCreatedReturnNotifiesTheRequestsListenersOnce()
    {
        // Needs no server or page: a listener is registered under request id 991, and a response
        // with that id and the name OrderCreate is executed, which must call onResponseAction
        // exactly once.
        final AtomicInteger actions = new AtomicInteger();
        PlentyClientCallbackController.getInstance().addResponseListener(991, new PlentyClientCommunicationCallback()
        {
            public void onResponseAction(PlentyActionBase responseAction) { actions.incrementAndGet(); }

            public void onResponse(PlentyClientCommunicationResponse<?> response) { }
        });
        // The "id" entry ties the response to the listener registered under 991.
        LinkedHashMap<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("id", 991);
        response.put("name", "OrderCreate");
        PlentyClientAction_OrderCreate action = new PlentyClientAction_OrderCreate();
        action.setResponseData(response);
        action.execute();
        assertEquals(1, actions.get());
    }
}
