/*
 * Drives the seed's intake processes end to end against the StandIn server: each test starts it,
 * opens a process with run(n), then pairs each page action sent with send with an await of the
 * client message that follows it. It checks fields of that message or of the direct reply. Results
 * are checked at the end through stock, called with an item number, and delivered, called with a
 * reorder id and one of its line ids.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.delivered;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.stock;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The seed's stock intake processes (in the old item model the page reports): 4 "Wareneingang" (the
 * intake page), 5 "Schnell-Wareneingang" (item scan, reorder match, booking) and 6
 * "Wareneingang Nachbestellung" (intake per reorder).
 */
public class StockIntakeTest
{
    /**
     * Item registration without its closing part: every use appends an intakeQuantity and the
     * closing brace, so the same item, variant, price set, storage location and supplier are
     * registered each time, with registeredItemId 0 in the request.
     */
    private static final String SHIRT_M = "{\"registeredItemId\":0,\"itemId\":102,\"attributeValueSetId\":11,\"itemEan\":\"4012345000017\","
            + "\"purchasePrice\":6.2,\"number\":\"TS-200-M\",\"priceSetId\":202,\"storageLocation\":102,\"supplierId\":2,\"reorderItemId\":0,";

    @Before
    public void freshServerAndLogin() throws Exception
    {
        StandIn.start();
    }

    /**
     * Opens process 4 and waits until the page is told to show the StockIntake action, the state
     * every intake page test starts from.
     */
    private static void intakePage() throws Exception
    {
        run(4);
        assertEquals("StockIntake", await("client_show_action").get("processActionType").asText());
    }

    @Test
    public void intakeSearchPreviewDetailRegisterAndCompleteTheReceipt() throws Exception
    {
        intakePage();
        // The EAN search matches one item and the full text "shirt" two, paged from offset 0 with
        // up to 10 rows.
        send("stock_intake_search_item", "{\"itemEan\":\"4012345000017\"}");
        assertEquals(1, await("client_stock_intake_search_results").get("nSearchResults").asInt());
        send("stock_intake_search_item", "{\"itemFullText\":\"shirt\",\"rowCount\":\"10\",\"offset\":\"0\"}");
        assertEquals(2, await("client_stock_intake_search_results").get("nSearchResults").asInt());
        send("stock_intake_variation_preview", "{\"itemId\":102,\"attributeValueSetId\":11}");
        assertEquals(2, await("client_stock_intake_variation_preview").get("variantList").size());
        send("stock_intake_detail", "{\"itemId\":102,\"attributeValueSetId\":11,\"withPriceSet\":\"true\",\"withStorageLocation\":\"true\"}");
        // The JSON pointer walks the detail's price set list to the id of its first entry, the
        // price set 202 that SHIRT_M also uses.
        assertEquals(202, await("client_stock_intake_detail").at("/stockIntakeDetailDataList/PriceSetList/_dataList/PriceSet/0/_dataArray/id").asInt());

        // Registrations are numbered 1 and 2 in the order they are made; the second, item 101
        // without a variant, is removed again before completion.
        assertEquals(1, send("stock_intake_register_item", SHIRT_M + "\"intakeQuantity\":\"3\"}").at("/response/registeredItemId").asInt());
        assertEquals(2, send("stock_intake_register_item", "{\"registeredItemId\":0,\"itemId\":101,\"attributeValueSetId\":0,\"priceSetId\":201,"
                + "\"storageLocation\":101,\"supplierId\":1,\"intakeQuantity\":\"2\"}").at("/response/registeredItemId").asInt());
        send("stock_intake_unregister_item", "{\"registeredItemId\":2}");
        // Registering the same item again merges into registration 1 instead of opening a third:
        // its 3 plus the new 1 give the totalQuantity of 4.
        JsonNode merged = send("stock_intake_register_item", SHIRT_M + "\"intakeQuantity\":\"1\"}");
        assertEquals(1, merged.at("/response/registeredItemId").asInt());
        assertEquals(4, merged.at("/response/totalQuantity").asInt());
        send("stock_intake_search_registered_item", "{\"registeredItemId\":1}");
        assertEquals(102, await("client_stock_intake_search_results").at("/searchResults/ItemSearchClientResult/0/_dataArray/itemId").asInt());

        // Completing books only the remaining registration: TS-200-M ends at 19, the figure the
        // simple intake test reaches after booking 4, while KB-100 keeps the 40 it has when
        // nothing is booked.
        send("stock_intake_complete", "{}");
        await("client_process_finished");
        assertEquals(19, stock("TS-200-M"), 0);
        assertEquals(40, stock("KB-100"), 0);
    }

    @Test
    public void aNewItemIsFoundAtOnceAndANewVariantIsShown() throws Exception
    {
        intakePage();
        // The new item is answered with a search result at once, so its name can be read without
        // waiting.
        send("stock_intake_new_item", "{\"ean\":\"4000000000001\",\"itemNumber\":\"NEU-1\",\"name\":\"Neuer Artikel\",\"price\":\"5\",\"attributeId\":[1]}");
        assertEquals("Neuer Artikel", await("client_stock_intake_search_results").at("/searchResults/ItemSearchClientResult/0/_dataArray/itemName").asText());

        send("stock_intake_new_variant", "{\"itemId\":102,\"attribute_value_ids\":\"[13]\",\"linkNewValues\":1,\"ean\":\"4012345000031\","
                + "\"variationNo\":\"TS-200-XL\",\"pricesetList\":\"[202]\"}");
        assertEquals("XL", await("client_stock_intake_new_variant").at("/stockIntakeNewVariantDataList/AttributeItemVariation/_dataArray/variationName").asText());
        // The variant is looked up on the server directly, every 100 ms up to 50 times (about 5
        // s), stopping at the first non-zero row count; exactly one row must then be found.
        int found = 0;
        for (int i = 0; i < 50 && found == 0; i++)
        {
            Thread.sleep(100);
            found = StandIn.server("item/search/item_search_client", "ItemSearchClient", "read", "{\"variationNumber\":\"TS-200-XL\"}")
                    .at("/_dataArray/numRows").asInt();
        }
        assertEquals(1, found);
    }

    @Test
    public void simpleIntakeChoosesAnItemMatchesItsOneReorderAndBooks() throws Exception
    {
        run(5);
        assertEquals("ItemScan", await("client_show_sub_action").get("processSubActionType").asText());
        // A search without a match is answered first with an error status and then with the
        // no-items message, after which a second search is still accepted.
        send("search_item_for_stock", "{\"searchString\":\"nothing-like-this\"}");
        assertTrue(await("client_status_message").get("is_error").asBoolean());
        await("client_no_items_found");
        send("search_item_for_stock", "{\"searchString\":\"T-Shirt\"}");
        JsonNode choice = await("client_show_item_selection").get("itemList");
        assertEquals(2, choice.size());
        // The first of the two choices is picked by sending back its selectionKey, as the page
        // would.
        send("set_item_for_stock", "{\"selectionKey\":\"" + choice.at("/0/selectionKey").asText() + "\"}");

        assertEquals("MatchReorder", await("client_show_sub_action").get("processSubActionType").asText());
        // Here reorder 7002 is set without a selection list being awaited, and the booking step
        // follows.
        send("search_reorder_by_item", "{\"priceId\":202,\"supplierId\":2}");
        assertEquals(7002, await("client_set_selected_reorder").get("reorderId").asInt());
        assertEquals("BookIntake", await("client_show_sub_action").get("processSubActionType").asText());
        send("make_intake", "{\"priceId\":202,\"supplierId\":2,\"receiptNo\":\"R-1\",\"quantity\":4,\"storageLocationId\":102}");
        await("client_process_finished");

        assertEquals(4, delivered(7002, 70021), 0);
        assertEquals(19, stock("TS-200-M"), 0);
    }

    @Test
    public void aReorderIsChosenAndAnIntakeQuantityOutOfRangeBooksNothing() throws Exception
    {
        run(5);
        await("client_show_sub_action");
        // The search for KB-100 leads straight to reorder matching, with no item selection
        // awaited.
        send("search_item_for_stock", "{\"searchString\":\"KB-100\"}");
        assertEquals("MatchReorder", await("client_show_sub_action").get("processSubActionType").asText());
        send("search_reorder_by_item", "{\"priceId\":201,\"supplierId\":1}");
        assertEquals(2, await("client_show_reorder_selection").get("reorderList").size());
        send("set_reorder", "{\"reorderItemId\":70031}");
        assertEquals(7003, await("client_set_selected_reorder").get("reorderId").asInt());

        // A quantity of 20000 is rejected with an error status, yet the process still finishes;
        // neither the reorder line nor the stock of 40 changes.
        send("make_intake", "{\"priceId\":201,\"supplierId\":1,\"receiptNo\":\"R-2\",\"quantity\":20000,\"storageLocationId\":101}");
        assertTrue(await("client_status_message").get("is_error").asBoolean());
        await("client_process_finished");
        assertEquals(0, delivered(7003, 70031), 0);
        assertEquals(40, stock("KB-100"), 0);
    }

    @Test
    public void intakePerReorderBooksTheReorderLine() throws Exception
    {
        run(6);
        assertEquals("ReorderScan", await("client_show_sub_action").get("processSubActionType").asText());
        // A reorder number that does not exist, 9999, gives the no-items message before the real
        // number 7001 is searched.
        send("search_reorder", "{\"searchString\":\"9999\"}");
        await("client_no_items_found");
        send("search_reorder", "{\"searchString\":\"7001\"}");
        JsonNode reorder = await("client_show_action").get("data");
        assertEquals("Keramik Nord GmbH", reorder.get("companyName").asText());
        // The reorder's data lists its lines; the second, index 1, is 70012, the line booked
        // below.
        assertEquals(70012, reorder.at("/itemList/1/reorderItemId").asInt());

        assertEquals("BookIntakeReorder", await("client_show_sub_action").get("processSubActionType").asText());
        // itemList is an object keyed by the line's position as a string, here "0", holding the
        // quantity and storage location for that line.
        send("make_intake_reorder", "{\"itemList\":{\"0\":{\"reorderItemId\":70012,\"intakeQuantity\":4,\"storageLocation\":104}}}");
        await("client_process_finished");
        assertEquals(4, delivered(7001, 70012), 0);
        assertEquals(29, stock("NB-400"), 0);
    }
}
