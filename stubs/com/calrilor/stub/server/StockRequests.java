// Stands in for the shop system's server, which can't be had: item search, reorder and stock intake requests.
package com.calrilor.stub.server;

import static com.calrilor.stub.server.Store.*;

import com.calrilor.stub.server.ShopServer.Handler;
import com.calrilor.stub.server.ShopServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Requests: item searches, reorders, intakes, new items and variations, receipts. */
final class StockRequests {
    private StockRequests() {
    }

    static void register(Map<String, Handler> h) {
        h.put("ItemSearchStockList:read", StockRequests::searchStock);
        h.put("ReorderItemList:read", StockRequests::reorderItems);
        h.put("StockIntake:intake", StockRequests::freeIntake);
        h.put("IntakeReorderItem:intake", q -> reorderIntake(q.i("reorderItemId"), q.d("intakeQuantity"),
                q.i("storageLocation"), q.p("receiptNumber")));
        h.put("ClientAdapterReorder:readForClient", StockRequests::reorder);
        h.put("IntakeReorderItemList:intake", StockRequests::reorderIntakeList);
        h.put("ItemSearchClient:read", StockRequests::searchClient);
        h.put("ClientIntakeVariationPreview:read", StockRequests::variationPreview);
        h.put("ClientIntakeDetail:read", StockRequests::intakeDetail);
        h.put("ClientAdapterItemNew:write", StockRequests::newItem);
        h.put("AttributeItemVariation:save", StockRequests::newVariation);
        h.put("AttributeItemVariationDetailsList:save", StockRequests::variationDetails);
        h.put("ClientAdapterStockReceiptList:write", StockRequests::receipt);
    }

    // ---- item data as the search results carry it

    static ObjectNode itemData(ObjectNode it, ObjectNode v, int warehouseId) {
        JsonNode price = it.path("priceSets").path(0), supplier = it.path("suppliers").path(0);
        return obj("itemId", i(it, "id"), "attributeValueSetId", i(v, "attributeValueSetId"), "variationId", i(v, "id"),
                "variationName", s(v, "name"), "variationNumber", s(v, "number"), "attributeFrontEndName", s(v, "name"),
                "itemNo", s(it, "itemNo"), "itemName", s(it, "name"), "name", OrderRequests.rowLabel(it, v),
                "ean", s(v, "ean"), "ean2", s(v, "ean2"), "ean3", s(v, "ean3"), "ean4", s(v, "ean4"),
                "isbn", s(it, "isbn"), "imageUrl", s(it, "imageUrl"), "model", s(it, "model"),
                "priceId", i(price, "id"), "price", d(price, "price"), "storageLocation", bestLocation(v, warehouseId),
                "supplierId", i(supplier, "supplierId"),
                "company", s(byId("suppliers", i(supplier, "supplierId")), "company"),
                "purchasePrice", d(supplier, "purchasePrice"), "supplierItemNumber", s(supplier, "supplierItemNumber"),
                "stockNet", stockNet(v, warehouseId), "barcodeList", OrderRequests.barcodes(v));
    }

    static ObjectNode itemLists(ObjectNode it, ObjectNode v, int warehouseId) {
        ArrayNode prices = M.createArrayNode(), suppliers = M.createArrayNode();
        it.path("priceSets").forEach(p -> prices.add(entry(obj("id", i(p, "id"), "price", d(p, "price")))));
        for (JsonNode sup : it.path("suppliers")) {
            suppliers.add(entry(obj("supplierId", i(sup, "supplierId"),
                    "company", s(byId("suppliers", i(sup, "supplierId")), "company"),
                    "purchasePrice", d(sup, "purchasePrice"), "supplierItemNumber", s(sup, "supplierItemNumber"))));
        }
        return obj("PriceSetList", container("PriceSet", prices),
                "ItemSupplierList", container("ItemSupplier", suppliers),
                "Producer", entry(it.path("producer").isObject() ? it.get("producer") : obj()),
                "ItemStorageLocationList", entry(locations(it, v, warehouseId)));
    }

    /** Location suggestions: set on the item, holding the variation, or holding nothing at all. */
    private static ObjectNode locations(ObjectNode it, ObjectNode v, int warehouseId) {
        ObjectNode manual = obj(), used = obj(), free = obj();
        for (JsonNode loc : it.path("storageLocations")) {
            manual.put(loc.asText(), locationName(warehouseId, loc.asInt()));
        }
        for (Iterator<Map.Entry<String, JsonNode>> e = stockOf(v, warehouseId).fields(); e.hasNext();) {
            Map.Entry<String, JsonNode> loc = e.next();
            if (loc.getValue().asDouble() > 0) {
                used.put(loc.getKey(), locationName(warehouseId, Integer.parseInt(loc.getKey())));
            }
        }
        ObjectNode wh = warehouse(warehouseId);
        for (Iterator<String> names = wh == null ? new ArrayList<String>().iterator()
                : wh.path("storageLocations").fieldNames(); names.hasNext();) {
            String loc = names.next();
            boolean empty = true;
            for (ObjectNode other : variations()) {
                empty &= stockOf(other, warehouseId).path(loc).asDouble() <= 0;
            }
            if (empty) {
                free.put(loc, locationName(warehouseId, Integer.parseInt(loc)));
            }
        }
        return obj("manualSelectedStorageLocation", manual, "newStorageLocation", free, "usedStorageLocation", used);
    }

    private static boolean hasCode(ObjectNode it, ObjectNode v, String code) {
        boolean hit = false;
        for (String own : new String[] {s(v, "ean"), s(v, "ean2"), s(v, "ean3"), s(v, "ean4"), s(it, "isbn")}) {
            hit |= !code.isEmpty() && code.equals(own);
        }
        for (JsonNode b : v.path("barcodes")) {
            hit |= !code.isEmpty() && code.equals(s(b, "code"));
        }
        return hit;
    }

    private static boolean contains(String text, String part) {
        return !part.isEmpty() && text.toLowerCase().contains(part.toLowerCase());
    }

    private static boolean same(Req q, String key, JsonNode n, String field) {
        return q.i(key) != 0 && q.i(key) == i(n, field);
    }

    // ---- simple intake search: any field may match

    private static void searchStock(Req q) {
        int warehouseId = q.i("warehouseId");
        ArrayNode out = M.createArrayNode();
        for (ObjectNode v : variations()) {
            ObjectNode it = item(i(v, "itemId"));
            String label = OrderRequests.rowLabel(it, v);
            if (same(q, "itemId", it, "id") || same(q, "variationId", v, "id")
                    || !q.p("itemNo").isEmpty() && q.p("itemNo").equalsIgnoreCase(s(it, "itemNo"))
                    || !q.p("variationNumber").isEmpty() && q.p("variationNumber").equalsIgnoreCase(s(v, "number"))
                    || hasCode(it, v, q.p("ean")) || hasCode(it, v, q.p("isbn"))
                    || hasCode(it, v, q.p("variationBarcode"))
                    || contains(label, q.p("itemName")) || contains(label, q.p("variationFullText"))) {
                out.add(entry(itemData(it, v, warehouseId), itemLists(it, v, warehouseId)));
            }
        }
        q.outList.set("ItemSearchStock", out);
    }

    // ---- stock intake search: every given field must match

    private static void searchClient(Req q) {
        String code = q.p("variationBarcode") + q.p("barcode") + q.p("itemEan");
        String number = q.p("itemNumber") + q.p("variationNumber");
        String text = q.p("itemFullText") + q.p("variationFullText");
        String supplierNo = q.p("supplierNumber");
        int warehouseId = q.i("warehouseId") > 0 ? q.i("warehouseId") : i(setting(), "warehouseId");
        boolean any = !(code + number + text + supplierNo).isEmpty() || q.i("itemId") != 0 || q.i("variationId") != 0;
        List<ObjectNode> hits = new ArrayList<>();
        for (ObjectNode v : any ? variations() : new ArrayList<ObjectNode>()) {
            ObjectNode it = item(i(v, "itemId"));
            boolean supplierHit = supplierNo.isEmpty();
            for (JsonNode sup : it.path("suppliers")) {
                supplierHit |= supplierNo.equalsIgnoreCase(s(sup, "supplierItemNumber"));
            }
            if (supplierHit && (code.isEmpty() || hasCode(it, v, code))
                    && (q.i("itemId") == 0 || same(q, "itemId", it, "id"))
                    && (q.i("variationId") == 0 || same(q, "variationId", v, "id"))
                    && (number.isEmpty() || number.equalsIgnoreCase(s(it, "itemNo"))
                            || number.equalsIgnoreCase(s(v, "number")))
                    && (text.isEmpty() || contains(OrderRequests.rowLabel(it, v), text))) {
                hits.add(v);
            }
        }
        int offset = Math.min(q.i("offset"), hits.size()), rowCount = q.i("rowCount") > 0 ? q.i("rowCount") : 10;
        ArrayNode out = M.createArrayNode();
        for (ObjectNode v : hits.subList(offset, Math.min(offset + rowCount, hits.size()))) {
            ObjectNode it = item(i(v, "itemId"));
            out.add(entry(itemData(it, v, warehouseId), itemLists(it, v, warehouseId)));
        }
        q.outArray.put("numRows", hits.size());
        q.outList.set("ItemSearchClientResult", out);
    }

    private static ObjectNode variationOf(Req q) {
        return need(variation(q.i("itemId"), q.i("variationId"), q.i("attributeValueSetId")), "item " + q.p("itemId"));
    }

    // ---- variation preview and intake detail

    private static void variationPreview(Req q) {
        int itemId = q.i("itemId") > 0 ? q.i("itemId") : i(variation(q.i("variationId")), "itemId");
        ObjectNode it = need(item(itemId), "item " + itemId), list = obj(), variationList = obj();
        int warehouseId = q.i("warehouseId"), rowCount = q.i("rowCount") > 0 ? q.i("rowCount") : 10, n = 0;
        for (JsonNode v : it.path("variations")) {
            if (n++ >= q.i("offset") && list.size() < rowCount) {
                ObjectNode data = itemData(it, (ObjectNode) v, warehouseId);
                list.set(s(v, "attributeValueSetId"), data);
                variationList.set(s(v, "id"), data);
            }
        }
        q.outArray.put("numRows", it.path("variations").size());
        q.outArray.set("list", list);
        q.outArray.set("variationList", variationList);
    }

    private static void intakeDetail(Req q) {
        ObjectNode v = variationOf(q), it = item(i(v, "itemId")), stock = obj();
        int warehouseId = q.i("warehouseId");
        q.outArray.setAll(itemData(it, v, warehouseId));
        stockOf(v, warehouseId).fields().forEachRemaining(e -> stock.put(e.getKey(), e.getValue().asDouble()));
        q.outArray.set("stockByLocation", stock);
        ObjectNode lists = itemLists(it, v, warehouseId);
        if ("true".equals(q.p("withPriceSet"))) {
            q.outList.set("PriceSetList", lists.get("PriceSetList"));
            q.outList.set("ItemSupplierList", lists.get("ItemSupplierList"));
        }
        if ("true".equals(q.p("withStorageLocation"))) {
            q.outList.set("ItemStorageLocationList", lists.get("ItemStorageLocationList"));
        }
    }

    // ---- reorders and intakes

    private static ObjectNode reorderOfLine(int lineId) {
        for (JsonNode r : list("reorders")) {
            if (byId(r.path("items"), lineId) != null) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    /** Open lines (reorderStatus -2) of the item, narrowed by variation, price, supplier and warehouse. */
    private static void reorderItems(Req q) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode r : list("reorders")) {
            for (JsonNode l : r.path("items")) {
                boolean hit = i(l, "itemId") == q.i("itemId")
                        && (q.p("attributeValueSet").isEmpty() || q.i("attributeValueSet") == i(l, "attributeValueSet"))
                        && (q.i("priceId") == 0 || same(q, "priceId", l, "priceId"))
                        && (q.i("supplierId") == 0 || same(q, "supplierId", r, "supplierId"))
                        && (q.i("warehouseId") == 0 || same(q, "warehouseId", r, "warehouseId"))
                        && (q.i("reorderStatus") != -2 || d(l, "delivered") < d(l, "quantity"));
                if (hit && out.size() < Math.max(1, q.i("rowCount"))) {
                    out.add(entry(obj("reorderId", i(r, "id"), "reorderItemId", i(l, "id"), "status", i(r, "status"),
                            "type", s(r, "type"), "itemId", i(l, "itemId"), "priceId", i(l, "priceId"),
                            "attributeValueSet", i(l, "attributeValueSet"), "purchasePrice", d(l, "purchasePrice"),
                            "supplierItemNumber", s(l, "supplierItemNumber"),
                            "deliveredValueOfItems", d(l, "delivered"),
                            "quantity", d(l, "quantity"), "insertedDatetime", s(l, "inserted"))));
                }
            }
        }
        q.outList.set("ReorderItem", out);
    }

    /** Raises stock at a location of the warehouse and records the receipt line. */
    private static void intake(ObjectNode v, int warehouseId, int location, double quantity, ObjectNode receipt) {
        needStockModule();
        if (quantity <= 0) {
            throw fail(1, "invalid intake quantity " + quantity);
        }
        needLocation(warehouseId, location);
        addStock(v, warehouseId, location, quantity);
        list("receipts").add(receipt.put("variationId", i(v, "id")).put("quantity", quantity)
                .put("storageLocation", location).put("date", now()));
    }

    /** Books a delivery of a reorder line into stock and raises its delivered quantity. */
    static ObjectNode reorderIntake(int lineId, double quantity, int location, String receiptNumber) {
        ObjectNode r = need(reorderOfLine(lineId), "reorder item " + lineId), l = byId(r.path("items"), lineId);
        ObjectNode v = need(variation(i(l, "itemId"), i(l, "variationId"), i(l, "attributeValueSet")), "item");
        ObjectNode receipt = obj("receiptNumber", receiptNumber, "reorderItemId", lineId);
        intake(v, i(r, "warehouseId"), location, quantity, receipt);
        l.put("delivered", d(l, "delivered") + quantity);
        boolean complete = true;
        for (JsonNode line : r.path("items")) {
            complete &= d(line, "delivered") >= d(line, "quantity");
        }
        r.put("status", complete ? 4 : 3);
        return v;
    }

    private static void reorderIntakeList(Req q) {
        for (JsonNode e : entries(q.list, "IntakeReorderItem", null)) {
            JsonNode a = e.path("_dataArray");
            reorderIntake(i(a, "reorderItemId"), d(a, "intakeQuantity"), i(a, "storageLocation"), q.p("receiptNumber"));
        }
    }

    private static void freeIntake(Req q) {
        intake(variationOf(q), q.i("warehouseId"), q.i("storageLocationId"), q.d("quantity"),
                obj("receiptNumber", q.p("orderNumber"), "supplierId", q.i("dealerId")));
    }

    private static void reorder(Req q) {
        ObjectNode r = byId("reorders", q.i("id"));
        if (r == null) {
            return;
        }
        int warehouseId = i(r, "warehouseId");
        double delivered = 0, open = 0;
        ArrayNode lines = M.createArrayNode();
        for (JsonNode l : r.path("items")) {
            ObjectNode v = need(variation(i(l, "itemId"), i(l, "variationId"), i(l, "attributeValueSet")), "item");
            ObjectNode it = item(i(l, "itemId")), where = locations(it, v, warehouseId);
            JsonNode main = it.path("variations").path(0), barcode = v.path("barcodes").path(0);
            delivered += d(l, "delivered");
            open += Math.max(0, d(l, "quantity") - d(l, "delivered"));
            lines.add(entry(obj("reorderItemId", i(l, "id"), "itemId", i(it, "id"), "variationId", i(v, "id"),
                    "itemName", s(it, "name"), "itemNumber", s(it, "itemNo"), "variationNumber", s(v, "number"),
                    "variationString", s(v, "name"), "attributeValueSet", i(v, "attributeValueSetId"),
                    "quantity", d(l, "quantity"), "deliveredValueOfItems", d(l, "delivered"),
                    "stockNetto", stockNet(v, warehouseId), "itemEAN1", s(main, "ean"), "itemEAN2", s(main, "ean2"),
                    "itemEAN3", s(main, "ean3"), "itemEAN4", s(main, "ean4"), "variationEAN1", s(v, "ean"),
                    "variationEAN2", s(v, "ean2"), "variationEAN3", s(v, "ean3"), "variationEAN4", s(v, "ean4"),
                    "barcode", s(barcode, "code"), "barcodeName", s(barcode, "name"), "barcodeType", s(barcode, "type"),
                    "barcodeList", OrderRequests.barcodes(v),
                    "storageLocationManual", where.get("manualSelectedStorageLocation"),
                    "storageLocationFree", where.get("newStorageLocation"),
                    "storageLocationUsed", where.get("usedStorageLocation"))));
        }
        JsonNode sup = byId("suppliers", i(r, "supplierId"));
        String status = label("reorderStatuses", i(r, "status"));
        q.outArray.setAll(obj("id", i(r, "id"), "warehouseLabel", s(warehouse(warehouseId), "name"),
                "status", i(r, "status"), "statusLabel", status == null ? "" : status, "marking", i(r, "marking"),
                "type", s(r, "type"), "dateOfOrdered", s(r, "dateOfOrdered"), "dateOfPayment", s(r, "dateOfPayment"),
                "ownerName", userName(i(r, "ownerId")), "cacheDeliveredItems", delivered, "cacheOpenItems", open));
        q.outList.set("ClientAdapterSupplier", entry(obj("company", s(sup, "company"),
                "contactPerson", s(sup, "contactPerson"), "firstname", s(sup, "firstname"),
                "lastname", s(sup, "lastname"),
                "phoneNumber", s(sup, "phoneNumber"), "faxNumber", s(sup, "faxNumber"))));
        q.outList.set("ClientAdapterReorderItemList", container("ClientAdapterReorderItem", lines));
    }

    // ---- new items and variations

    private static void newItem(Req q) {
        int priceId = 0;
        for (JsonNode it : list("items")) {
            if (s(it, "itemNo").equalsIgnoreCase(q.p("itemNumber"))) {
                throw fail(1, "item number " + q.p("itemNumber") + " exists");
            }
            priceId = Math.max(priceId, nextId(it.path("priceSets")));
        }
        if (q.p("name").isEmpty()) {
            throw fail(1, "item name missing");
        }
        ObjectNode it = list("items").addObject().put("id", nextId(list("items"))).put("itemNo", q.p("itemNumber"))
                .put("name", q.p("name"));
        arr(it, "attributeIds").addAll((ArrayNode) M.valueToTree(ids(q.n("attributeIdsList"))));
        arr(it, "priceSets").add(obj("id", priceId, "price", q.d("price")));
        arr(it, "variations").add(obj("id", nextId(variations()), "itemId", i(it, "id"),
                "attributeValueSetId", 0, "number", q.p("itemNumber"), "name", "", "ean", q.p("ean")));
        q.outArray.put("id", i(it, "id")).put("ean", q.p("ean")).put("itemNo", q.p("itemNumber"));
    }

    /** A variation of the item for a new set of attribute values; its id is the new attribute value set id. */
    private static void newVariation(Req q) {
        ObjectNode it = need(item(q.i("itemId")), "item " + q.p("itemId"));
        List<Integer> valueIds = ids(q.n("attribute_value_ids"));
        List<String> names = new ArrayList<>();
        for (int valueId : valueIds) {
            JsonNode value = null;
            for (JsonNode attribute : list("attributes")) {
                value = value != null ? value : byId(attribute.path("values"), valueId);
            }
            names.add(s(need(value, "attribute value " + valueId), "name"));
        }
        if (valueIds.isEmpty()) {
            throw fail(1, "no attribute values");
        }
        int setId = 0;
        for (ObjectNode v : variations()) {
            if (i(v, "itemId") == i(it, "id") && ids(v.get("attributeValueIds")).equals(valueIds)) {
                throw fail(1, "variation exists");
            }
            setId = Math.max(setId, i(v, "attributeValueSetId"));
        }
        ObjectNode v = arr(it, "variations").addObject().put("id", nextId(variations()))
                .put("itemId", i(it, "id")).put("attributeValueSetId", setId + 1)
                .put("number", s(it, "itemNo") + "-" + (setId + 1)).put("name", String.join(", ", names));
        v.set("attributeValueIds", M.valueToTree(valueIds));
        q.outArray.put("id", setId + 1);
        q.outList.set("AttributeItemVariation", entry(itemData(it, v, i(setting(), "warehouseId"))));
    }

    private static void variationDetails(Req q) {
        for (JsonNode e : entries(q.list, "AttributeItemVariationDetails", null)) {
            JsonNode a = e.path("_dataArray");
            ObjectNode v = need(variation(i(a, "itemId"), 0, i(a, "attributeValueSetId")), "variation");
            v.put("availability", i(a, "availability"));
            if (!s(a, "ean").isEmpty()) {
                v.put("ean", s(a, "ean"));
            }
            if (!s(a, "variationNo").isEmpty()) {
                v.put("number", s(a, "variationNo"));
            }
        }
    }

    // ---- receipt

    /** Books each receipt line (a reorder line or a free one) and answers the booked items for labels. */
    private static void receipt(Req q) {
        ArrayNode booked = M.createArrayNode();
        for (JsonNode e : entries(q.list, "ClientAdapterStockReceiptList", null)) {
            JsonNode a = e.path("_dataArray");
            int warehouseId = i(a, "warehouseId") > 0 ? i(a, "warehouseId") : q.i("warehouseId");
            int location = i(a, "storageLocation");
            ObjectNode v;
            if (i(a, "reorderItemId") > 0) {
                v = reorderIntake(i(a, "reorderItemId"), d(a, "intakeQuantity"), location, q.p("receiptNumber"));
            } else {
                v = need(variation(i(a, "itemId"), i(a, "variationId"), i(a, "attributeValueSetId")), "item");
                intake(v, warehouseId, location, d(a, "intakeQuantity"), obj("receiptNumber", q.p("receiptNumber"),
                        "reasonId", q.i("reasonId"), "supplierId", i(a, "supplierId")));
            }
            ObjectNode it = item(i(v, "itemId"));
            ObjectNode data = itemData(it, v, warehouseId).put("intakeQuantity", d(a, "intakeQuantity"))
                    .put("storageLocation", location);
            booked.add(entry(data, itemLists(it, v, warehouseId)));
        }
        q.outList.set("ClientAdapterStockReceipt", booked);
    }
}
