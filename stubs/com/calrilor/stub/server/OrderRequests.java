// Stands in for the shop system's server, which can't be had: process, order, picklist, note and serial requests.
package com.calrilor.stub.server;

import static com.calrilor.stub.server.Store.*;

import com.calrilor.stub.server.ShopServer.Handler;
import com.calrilor.stub.server.ShopServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Requests: process definitions, orders, returns, picklists, order changes, notes, serials. */
final class OrderRequests {
    private OrderRequests() {
    }

    static void register(Map<String, Handler> h) {
        h.put("LogisticProcessStepList:readFull", OrderRequests::processSteps);
        h.put("LogisticOrderList:read", OrderRequests::orderList);
        h.put("OrderSearchClient:read", OrderRequests::orderSearch);
        h.put("OrderCreate:createReturns", OrderRequests::createReturns);
        h.put("OrderCreate:createReturnsWithoutParent", OrderRequests::createReturns);
        h.put("ClientAdapterReturns:update", OrderRequests::updateReturns);
        h.put("OrderStockReversal:read", OrderRequests::reversalData);
        h.put("OrderStockReversal:reverseStock", OrderRequests::reverseStock);
        h.put("FulfillmentPickingOrder:create", OrderRequests::pickingOrderCreate);
        h.put("FulfillmentPickingOrder:closeMultiple", OrderRequests::pickingOrderClose);
        h.put("PicklistRange:read", q -> q.outArray.setAll(need(byId("picklistRanges", q.i("id")), "picklist range")));
        h.put("Picklist:read", OrderRequests::picklistOpen);
        h.put("Picklist:write", OrderRequests::picklistCreate);
        h.put("Picklist:closePicklist", OrderRequests::picklistChange);
        h.put("Picklist:delete", OrderRequests::picklistChange);
        h.put("Picklist:removeOrder", OrderRequests::picklistChange);
        h.put("PicklistOrder:updateStatus", OrderRequests::picklistChange);
        h.put("Order:update", q -> need(order(q.i("id")), "order").put("packageNumber", q.p("packagenum")));
        for (String action : new String[] {"ChangeStatus", "ChangeFlag", "ChangeOwner", "BookOutgoingItems",
                "ReverseOutgoingItems", "ChangeParcelService", "ChangeParcelServicePreset", "ChangePaymentMethod"}) {
            h.put("OrderGroupAction" + action + ":write", OrderRequests::groupAction);
        }
        h.put("PlentySendEmail:sendToOrder", OrderRequests::sendEmail);
        h.put("PlentySendEmail:sendToOrderList", OrderRequests::sendEmail);
        h.put("PlentySendEmail:read", OrderRequests::sentEmails);
        h.put("PaymentCreateDebit:create", OrderRequests::createDebit);
        h.put("OrderInformationList:read", OrderRequests::orderNotes);
        h.put("OrderInformationList:write", OrderRequests::addOrderNotes);
        h.put("CustomerNoteList:read", OrderRequests::customerNotes);
        h.put("CustomerName:read", OrderRequests::customerName);
        h.put("SerialNumberList:read", OrderRequests::serialNumbers);
        h.put("Serial2OrderItem:updateSerialNumbers", OrderRequests::updateSerialNumbers);
    }

    // ---- process definition

    private static void processSteps(Req q) {
        ObjectNode process = byId("processes", q.i("processId"));
        ArrayNode steps = M.createArrayNode();
        for (JsonNode st : process == null ? M.createArrayNode() : process.path("steps")) {
            ArrayNode actions = M.createArrayNode();
            st.path("actions").forEach(a -> actions.add(action(a, i(st, "id"))));
            ObjectNode data = obj("id", i(st, "id"), "processId", i(process, "id"), "stepType", s(st, "stepType"),
                    "name", s(st, "name"), "position", i(st, "position"), "autoRunNext", i(st, "autoRunNext"),
                    "configuration", config(st));
            ObjectNode list = obj("LogisticProcessStepActionList", container("LogisticProcessStepAction", actions));
            steps.add(entry(data, list));
        }
        q.outList.set("LogisticProcessStep", steps);
    }

    private static ObjectNode action(JsonNode a, int stepId) {
        ArrayNode subs = M.createArrayNode(), errors = M.createArrayNode();
        for (JsonNode sa : a.path("subActions")) {
            subs.add(entry(obj("id", i(sa, "id"), "stepActionId", i(a, "id"), "position", i(sa, "position"),
                    "type", s(sa, "type"), "macAddressRequired", sa.path("macAddressRequired").asBoolean(),
                    "configuration", config(sa))));
        }
        a.path("errorActions").forEach(e -> errors.add(action(e, stepId)));
        ObjectNode data = obj("id", i(a, "id"), "processStepId", stepId, "position", i(a, "position"),
                "type", s(a, "type"), "configuration", config(a));
        return entry(data, obj("LogisticProcessStepSubActionList", container("LogisticProcessStepSubAction", subs),
                "LogisticProcessStepActionList", container("LogisticProcessStepAction", errors)));
    }

    private static JsonNode config(JsonNode n) {
        return n.path("configuration").isObject() ? n.get("configuration") : obj();
    }

    // ---- orders of a step or by id

    private static void orderList(Req q) {
        List<ObjectNode> found = new ArrayList<>();
        if (q.n("orderId") == null && q.n("orderIds") == null) {
            JsonNode step = null;
            for (JsonNode p : list("processes")) {
                step = step != null ? step : byId(p.path("steps"), q.i("stepId"));
            }
            JsonNode filter = step == null ? null : step.path("orderFilter");
            for (JsonNode o : step == null ? M.createArrayNode() : list("orders")) {
                if (matches(o, filter)) {
                    found.add((ObjectNode) o);
                }
            }
        } else {
            for (int id : ids(q.n("orderIds") != null ? q.n("orderIds") : q.n("orderId"))) {
                ObjectNode o = order(id);
                if (o != null && (q.i("allowDeliveries") == 1 || !"delivery".equals(s(o, "type")))) {
                    found.add(o);
                }
            }
        }
        ArrayNode orders = M.createArrayNode();
        int picklistId = 0;
        for (ObjectNode o : found) {
            ArrayNode rows = M.createArrayNode();
            o.path("rows").forEach(r -> rows.add(entry(rowData(r))));
            orders.add(entry(orderData(o), obj("LogisticOrderRow", rows)));
            ObjectNode pl = openPicklistOf(i(o, "id"));
            picklistId = pl != null && i(pl, "userId") == q.userId ? i(pl, "id") : picklistId;
        }
        q.outArray.put("picklistId", picklistId);
        q.outList.set("LogisticOrder", orders);
    }

    /** Step filter: status (list of numbers), type (list of texts), warehouseId. */
    private static boolean matches(JsonNode o, JsonNode f) {
        boolean status = f.path("status").size() == 0, type = f.path("type").size() == 0;
        for (JsonNode st : f.path("status")) {
            status |= st.asDouble() == d(o, "status");
        }
        type |= texts(f.path("type")).contains(s(o, "type"));
        return status && type && (i(f, "warehouseId") == 0 || i(f, "warehouseId") == i(o, "warehouseId"));
    }

    static ObjectNode openPicklistOf(int orderId) {
        for (JsonNode pl : list("picklists")) {
            for (JsonNode po : pl.path("orders")) {
                if (i(pl, "status") == 3 && i(po, "orderId") == orderId) {
                    return (ObjectNode) pl;
                }
            }
        }
        return null;
    }

    static double total(JsonNode o) {
        double sum = d(o, "shippingCosts");
        for (JsonNode r : o.path("rows")) {
            sum += d(r, "quantity") * d(r, "price");
        }
        return Math.round(sum * 100) / 100.0;
    }

    static double paid(JsonNode o) {
        double sum = 0;
        for (JsonNode p : list("payments")) {
            sum += i(p, "orderId") == i(o, "id") ? d(p, "amount") : 0;
        }
        return sum;
    }

    static ObjectNode preset(int presetId) {
        for (JsonNode ps : list("parcelServices")) {
            ObjectNode preset = byId(ps.path("presets"), presetId);
            if (preset != null) {
                return preset.deepCopy().put("parcelServiceId", i(ps, "id"));
            }
        }
        return null;
    }

    static ObjectNode orderData(JsonNode o) {
        JsonNode c = customer(i(o, "customerId")), ps = byId("parcelServices", i(o, "parcelService"));
        JsonNode preset = preset(i(o, "parcelServicePreset"));
        double weight = 0, total = total(o), paid = paid(o);
        for (JsonNode r : o.path("rows")) {
            weight += d(r, "quantity") * d(item(i(r, "itemId")), "weight");
        }
        String label = label("orderStatuses", d(o, "status"));
        ObjectNode picklist = openPicklistOf(i(o, "id"));
        return obj("orderId", i(o, "id"), "orderStatus", d(o, "status"), "orderFlag", i(o, "flag"),
                "orderType", s(o, "type"), "owner", i(o, "owner"), "referrer", d(o, "referrer"),
                "clientStore", i(o, "clientStore"), "goodIssueStatus", i(o, "goodsIssue"),
                "paymentStatus", paid >= total ? 1 : 0, "methodOfPayment", i(o, "methodOfPayment"),
                "parcelService", i(o, "parcelService"), "parcelServicePreset", i(o, "parcelServicePreset"),
                "shippingDestination", i(c, "countryId"),
                "paymentProgress", total == 0 ? 100 : (int) Math.min(100, paid * 100 / total),
                "orderStatusLabel", label == null ? "" : label, "dateOfEntry", s(o, "dateOfEntry"),
                "dateOfOutgoingGoods", s(o, "dateOfOutgoingGoods"), "dateOfDelivery", s(o, "dateOfDelivery"),
                "dateOfDeliveryNew", s(o, "dateOfDelivery"), "dateOfPayment", s(o, "dateOfPayment"),
                "packageAmount", i(o, "packageAmount"), "parcelServiceFlag", i(o, "parcelServiceFlag"),
                "parcelServiceName", s(ps, "name"),
                "parcelServicePresetName", s(preset, "name"), "customerId", i(o, "customerId"),
                "companyName", s(c, "company"), "firstName", s(c, "firstName"), "lastName", s(c, "lastname"),
                "street", s(c, "street"), "houseNumber", s(c, "houseNumber"), "zipCode", s(c, "zipCode"),
                "city", s(c, "city"), "customerCountryId", i(c, "countryId"), "shippingCountry", i(c, "countryId"),
                "isPackstation", i(o, "isPackstation"), "isExpress", i(preset, "isExpress"),
                "sepaDirectDebitMandate", s(c, "mandate").isEmpty() ? 0 : 1,
                "sepaDirectDebitMethod", s(c, "sepaDirectDebitMethod"), "sepaPaymentMethod", s(o, "sepaPaymentMethod"),
                "containsIbanAndBic", s(c, "iban").isEmpty() || s(c, "bic").isEmpty() ? 0 : 1,
                "isFirstDebitPayment", i(o, "isFirstDebitPayment"), "invoiceAmount", total,
                "shippingCosts", d(o, "shippingCosts"),
                "orderWeight", (int) weight, "customerClassId", i(c, "classId"),
                "picklistId", picklist == null ? 0 : i(picklist, "id"), "warehouseId", i(o, "warehouseId"),
                "mail", s(c, "mail"), "packageNumber", s(o, "packageNumber"), "invoiceNumber", s(o, "invoiceNumber"),
                "parentId", i(o, "parentId"));
    }

    static ObjectNode rowData(JsonNode r) {
        ObjectNode it = item(i(r, "itemId")), v = variation(i(r, "variationId"));
        return obj("orderRowId", i(r, "id"), "itemId", i(r, "itemId"), "variationId", i(r, "variationId"),
                "variationNumber", s(v, "number"), "priceId", i(r, "priceId"),
                "attributeValueSetId", i(v, "attributeValueSetId"), "attributeValueSetHash", s(v, "name"),
                "quantity", d(r, "quantity"), "weight", i(it, "weight"), "rowLabel", rowLabel(it, v),
                "externalItemId", s(it, "externalId"), "itemImage", s(it, "imageUrl"),
                "producerName", s(it == null ? null : it.path("producer"), "name"),
                "isSerialnumberAllowed", i(it, "serialNumbersAllowed"), "itemNumber", s(it, "itemNo"),
                "ean1", s(v, "ean"), "ean2", s(v, "ean2"), "ean3", s(v, "ean3"), "ean4", s(v, "ean4"),
                "isbn", s(it, "isbn"), "barcodeList", barcodes(v), "price", d(r, "price"),
                "parentOrderItemId", i(r, "parentOrderItemId"));
    }

    static String rowLabel(JsonNode it, JsonNode v) {
        return s(it, "name") + (s(v, "name").isEmpty() ? "" : ", " + s(v, "name"));
    }

    /** Barcodes keyed by their id, each with the keys the order row and reorder readers use. */
    static ObjectNode barcodes(JsonNode v) {
        ObjectNode out = obj();
        for (JsonNode b : v == null ? M.createArrayNode() : v.path("barcodes")) {
            out.set(s(b, "id"), obj("id", i(b, "id"), "code", s(b, "code"), "barcode", s(b, "code"),
                    "barcodeName", s(b, "name"), "barcodeType", s(b, "type")));
        }
        return out;
    }

    // ---- order search, returns and stock reversal

    private static void orderSearch(Req q) {
        List<String> show = texts(q.n("showTypes")), selectable = texts(q.n("selectableTypes"));
        String orderId = q.p("orderId"), customerNo = q.p("customerNumber"), pack = q.p("paketnumber"),
                invoice = q.p("invoiceNumber");
        int customerId = q.i("customerId");
        boolean any = !orderId.isEmpty() || customerId > 0 || !customerNo.isEmpty() || !pack.isEmpty()
                || !invoice.isEmpty();
        ArrayNode hits = M.createArrayNode();
        for (JsonNode o : any ? list("orders") : M.createArrayNode()) {
            JsonNode c = customer(i(o, "customerId"));
            boolean hit = (orderId.isEmpty() || orderId.equals(s(o, "id")) || orderId.equals(s(o, "parentId")))
                    && (customerId == 0 || customerId == i(o, "customerId"))
                    && (customerNo.isEmpty() || customerNo.equals(s(c, "number")))
                    && (pack.isEmpty() || pack.equals(s(o, "packageNumber")))
                    && (invoice.isEmpty() || invoice.equals(s(o, "invoiceNumber")));
            if (hit && (show.isEmpty() || show.contains(s(o, "type")))) {
                String label = label("orderStatuses", d(o, "status"));
                hits.add(entry(obj("id", i(o, "id"), "orderType", s(o, "type"), "parentId", i(o, "parentId"),
                        "status", d(o, "status"), "statusLabel", label == null ? "" : label,
                        "customerId", i(o, "customerId"), "customerNumber", s(c, "number"),
                        "customerName", (s(c, "firstName") + " " + s(c, "lastname")).trim(), "company", s(c, "company"),
                        "dateOfEntry", s(o, "dateOfEntry"), "packageNumber", s(o, "packageNumber"),
                        "invoiceNumber", s(o, "invoiceNumber"), "invoiceAmount", total(o),
                        "isSelectable", selectable.isEmpty() || selectable.contains(s(o, "type")) ? 1 : 0)));
            }
        }
        q.outArray.put("numRows", hits.size());
        q.outList.set("OrderSearchClientResult", hits);
    }

    /** Quantity of a parent row already in returns orders, leaving out one row of them. */
    private static double returned(JsonNode parent, int parentRowId, JsonNode except) {
        double sum = 0;
        for (JsonNode o : list("orders")) {
            for (JsonNode r : "returns".equals(s(o, "type")) && i(o, "parentId") == i(parent, "id") ? o.path("rows")
                    : M.createArrayNode()) {
                sum += r != except && i(r, "parentOrderItemId") == parentRowId ? d(r, "quantity") : 0;
            }
        }
        return sum;
    }

    private static void returnsHeader(ObjectNode ret, Req q) {
        int reason = q.i("returnsReason");
        if (reason != 0 && byId("returnReasons", reason) == null) {
            throw fail(2001, "invalid return reason " + reason);
        }
        if (!q.p("status").isEmpty()) {
            if (label("orderStatuses", q.d("status")) == null) {
                throw fail(2006, "invalid status " + q.p("status"));
            }
            ret.put("status", q.d("status"));
        }
        ret.put("returnsReason", reason).put("returnsCode", q.p("returnsCode"));
    }

    /** Adds or changes one returns row after checking it against what is left of the parent row. */
    private static void returnsRow(ObjectNode ret, JsonNode parent, ObjectNode row, JsonNode a, JsonNode w) {
        double quantity = d(a, "quantity");
        int parentRowId = i(a, "parentOrderItemId");
        ObjectNode parentRow = row(parent, parentRowId);
        if (quantity <= 0) {
            throw fail(2102, "invalid quantity " + quantity);
        }
        if (parent != null && parentRow == null) {
            throw fail(2101, "order item " + parentRowId + " not in order " + i(parent, "id"));
        }
        if (parentRow != null && quantity > d(parentRow, "quantity") - returned(parent, parentRowId, row)) {
            throw fail(2103, "quantity " + quantity + " exceeds what is left of order item " + parentRowId);
        }
        if (w != null && (d(w, "rowPercent") < 0 || d(w, "rowPercent") > 100)) {
            throw fail(2112, "invalid row percent");
        }
        ObjectNode v = need(parentRow != null ? variation(i(parentRow, "variationId"))
                : variation(i(a, "itemId"), i(a, "itemVariationId"), 0), "item " + i(a, "itemId"));
        if (row == null) {
            row = arr(ret, "rows").addObject().put("id", nextIdInOrders("rows"));
        }
        row.put("itemId", i(v, "itemId")).put("variationId", i(v, "id")).put("quantity", quantity)
                .put("parentOrderItemId", parentRowId).put("price", d(parentRow, "price"))
                .put("priceId", i(parentRow, "priceId"));
        if (w != null) {
            row.put("rowStatus", i(w, "rowStatus")).put("rowComment", s(w, "rowComment"))
                    .put("rowPercent", d(w, "rowPercent"));
        }
    }

    /** The next id of the rows or notes, counted across all orders. */
    private static int nextIdInOrders(String part) {
        int next = 1;
        for (JsonNode o : list("orders")) {
            next = Math.max(next, nextId(o.path(part)));
        }
        return next;
    }

    private static void createReturns(Req q) {
        ObjectNode parent = null;
        if (!q.command.endsWith("WithoutParent")) {
            parent = order(q.i("parentOrderId"));
            if (parent == null || "returns".equals(s(parent, "type"))) {
                throw fail(2005, "invalid parent order " + q.p("parentOrderId"));
            }
        }
        List<JsonNode> items = entries(q.list, "OrderCreateItemsList", "OrderCreateItem");
        if (items.isEmpty()) {
            throw fail(2050, "no items in list");
        }
        ObjectNode ret = list("orders").addObject().put("id", nextId(list("orders"))).put("type", "returns")
                .put("parentId", parent == null ? 0 : i(parent, "id")).put("status", d(setting(), "returnsStatus"))
                .put("dateOfEntry", now()).put("customerId", i(parent, "customerId"))
                .put("warehouseId", parent == null ? i(setting(), "warehouseId") : i(parent, "warehouseId"))
                .put("owner", q.userId).put("methodOfPayment", i(parent, "methodOfPayment"))
                .put("parcelService", i(parent, "parcelService"));
        returnsHeader(ret, q);
        for (JsonNode e : items) {
            returnsRow(ret, parent, null, e.path("_dataArray"), e.get("_writeParams"));
        }
        q.outArray.set("resultOrder", entry(orderData(ret).put("id", i(ret, "id"))));
    }

    private static void updateReturns(Req q) {
        ObjectNode ret = order(q.i("orderId"));
        if (ret == null || !"returns".equals(s(ret, "type"))) {
            throw fail(2005, "no returns order " + q.p("orderId"));
        }
        returnsHeader(ret, q);
        for (JsonNode e : entries(q.list, "OrderUpdateItemList", "OrderItem")) {
            JsonNode a = e.path("_dataArray");
            returnsRow(ret, order(i(ret, "parentId")), row(ret, i(a, "id")), a, e.get("_writeParams"));
        }
    }

    private static void reversalData(Req q) {
        ObjectNode o = need(order(q.i("orderId")), "order " + q.p("orderId"));
        ArrayNode items = M.createArrayNode();
        for (JsonNode r : i(o, "goodsIssue") == 1 ? o.path("rows") : M.createArrayNode()) {
            ObjectNode v = variation(i(r, "variationId"));
            items.add(entry(obj("itemId", i(r, "itemId"), "variationId", i(r, "variationId"),
                    "priceId", i(r, "priceId"), "valueSetId", i(v, "attributeValueSetId"), "quantity", d(r, "quantity"),
                    "originalQuantiy", d(r, "quantity"), "reversedQuantity", d(r, "reversedQuantity"),
                    "warehouseId", r.has("warehouseId") ? i(r, "warehouseId") : i(o, "warehouseId"),
                    "storageLocation", i(r, "storageLocation"), "orderId", i(o, "id"), "orderItemId", i(r, "id"),
                    "parentOrderItemId", i(r, "parentOrderItemId"))));
        }
        q.outArray.put("orderType", s(o, "type")).put("orderId", i(o, "id"));
        q.outList.set("OrderStockReversalItemList", container("OrderStockReversalItem", items));
    }

    /** Books each line back into stock, at most what was issued and not yet reversed. */
    private static void reverseStock(Req q) {
        needStockModule();
        for (JsonNode e : entries(q.list, "OrderStockReversalItemList", "OrderStockReversalItem")) {
            JsonNode a = e.path("_dataArray");
            ObjectNode o = order(i(a, "orderId"));
            ObjectNode r = need(row(o, i(a, "orderItemId")), "order item " + i(a, "orderItemId"));
            int warehouseId = i(a, "warehouseId") > 0 ? i(a, "warehouseId") : i(r, "warehouseId");
            int location = i(a, "storageLocation") > 0 ? i(a, "storageLocation") : i(r, "storageLocation");
            needLocation(warehouseId, location);
            double left = i(o, "goodsIssue") == 1 ? d(r, "quantity") - d(r, "reversedQuantity") : 0;
            double n = Math.min(d(a, "quantity"), left);
            if (n > 0) {
                addStock(need(variation(i(r, "variationId")), "variation"), warehouseId, location, n);
                r.put("reversedQuantity", d(r, "reversedQuantity") + n);
            }
        }
    }

    // ---- picking orders; picklists

    private static void pickingOrderCreate(Req q) {
        List<Integer> orderIds = ids(q.n("orderIds"));
        for (int id : orderIds) {
            need(order(id), "order " + id);
        }
        ObjectNode po = list("pickingOrders").addObject().put("id", nextId(list("pickingOrders"))).put("status", "open")
                .put("userId", q.userId).put("orderBy", q.p("orderBy")).put("created", now());
        orderIds.forEach(arr(po, "orderIds")::add);
        q.outArray.put("id", i(po, "id"));
    }

    private static void pickingOrderClose(Req q) {
        for (int id : ids(q.n("pickingOrderIds"))) {
            need(byId("pickingOrders", id), "picking order " + id).put("status", "closed")
                    .put("closedBy", q.i("processUserId")).put("closed", now());
        }
    }

    private static ObjectNode openPicklistOfUser(int userId) {
        for (JsonNode pl : list("picklists")) {
            if (i(pl, "status") == 3 && i(pl, "userId") == userId) {
                return (ObjectNode) pl;
            }
        }
        return null;
    }

    private static void picklistOut(Req q, ObjectNode pl) {
        ArrayNode orders = M.createArrayNode();
        pl.path("orders").forEach(po -> orders.add(entry(po.deepCopy())));
        q.outArray.put("id", i(pl, "id")).put("rangeId", i(pl, "rangeId")).put("picklistStatus", i(pl, "status"));
        q.outList.set("PicklistOrderList", container("PicklistOrder", orders));
    }

    private static void picklistOpen(Req q) {
        ObjectNode pl = openPicklistOfUser(q.i("userId") > 0 ? q.i("userId") : q.userId);
        if (pl != null) {
            picklistOut(q, pl);
        }
    }

    /** A new open picklist; each order gets a box numbered from the range's minimum up. */
    private static void picklistCreate(Req q) {
        int userId = q.i("userId") > 0 ? q.i("userId") : q.userId;
        if (openPicklistOfUser(userId) != null) {
            throw fail(10, "an open picklist exists for user " + userId);
        }
        ObjectNode range = need(byId("picklistRanges", q.i("rangeId")), "picklist range " + q.p("rangeId"));
        Set<Integer> used = new HashSet<>();
        int boxId = 0;
        for (JsonNode pl : list("picklists")) {
            for (JsonNode po : pl.path("orders")) {
                boxId = Math.max(boxId, i(po, "boxId"));
                if (i(pl, "status") == 3 && i(pl, "rangeId") == i(range, "id")) {
                    used.add(i(po, "boxNumber"));
                }
            }
        }
        ObjectNode pl = list("picklists").addObject().put("id", nextId(list("picklists"))).put("userId", userId)
                .put("rangeId", i(range, "id")).put("status", 3).put("created", now());
        int box = i(range, "rangeMin");
        for (int orderId : ids(q.n("orderIds"))) {
            need(order(orderId), "order " + orderId);
            while (used.contains(box)) {
                box++;
            }
            if (box > i(range, "rangeMax")) {
                throw fail(11, "no free box left in range " + s(range, "rangeName"));
            }
            used.add(box);
            arr(pl, "orders").add(obj("boxId", ++boxId, "boxNumber", box, "orderId", orderId, "orderStatus", 0));
        }
        picklistOut(q, pl);
    }

    private static void picklistChange(Req q) {
        ObjectNode pl = need(byId("picklists", q.i("picklistId") > 0 ? q.i("picklistId") : q.i("id")), "picklist");
        List<Integer> ids = ids(q.n("orderIds"));
        for (Iterator<JsonNode> orders = arr(pl, "orders").iterator(); orders.hasNext();) {
            JsonNode po = orders.next();
            if ("closePicklist".equals(q.command) && q.i("removeOpenOrders") == 1 && i(po, "orderStatus") == 0
                    || "removeOrder".equals(q.command) && ids.contains(i(po, "orderId"))) {
                orders.remove();
            } else if ("updateStatus".equals(q.command) && i(po, "orderId") == q.i("orderId")) {
                ((ObjectNode) po).put("orderStatus", q.i("newPicklistOrderStatus"));
            }
        }
        if ("closePicklist".equals(q.command)) {
            pl.put("status", 1).put("closed", now());
        } else if ("delete".equals(q.command)) {
            remove(list("picklists"), pl);
        }
    }

    // ---- group actions

    private static void groupAction(Req q) {
        List<ObjectNode> orders = new ArrayList<>();
        for (int id : ids(q.n("idList"))) {
            orders.add(need(order(id), "order " + id));
        }
        String action = q.dataName.substring("OrderGroupAction".length());
        if (action.contains("OutgoingItems")) {
            needStockModule();
        }
        ObjectNode preset = preset(q.i("parcelServicePresetId")), ps = byId("parcelServices", q.i("parcelServiceId"));
        for (ObjectNode o : orders) {
            switch (action) {
                case "ChangeStatus":
                    need(label("orderStatuses", q.d("status")), "order status " + q.p("status"));
                    o.put("status", q.d("status"));
                    arr(o, "statusHistory")
                            .add(obj("status", q.d("status"), "date", now(), "source", q.p("statusChangeSource")));
                    break;
                case "ChangeFlag":
                    o.put("flag", q.i("flagId"));
                    break;
                case "ChangeOwner":
                    o.put("owner", i(need(byId("users", q.i("userId")), "user " + q.p("userId")), "id"));
                    break;
                case "BookOutgoingItems":
                    bookGoodsIssue(o);
                    break;
                case "ReverseOutgoingItems":
                    reverseGoodsIssue(o);
                    break;
                case "ChangeParcelService":
                    o.put("parcelService", i(need(ps, "parcel service " + q.p("parcelServiceId")), "id"))
                            .put("parcelServicePreset", i(ps.path("presets").path(0), "id"));
                    break;
                case "ChangeParcelServicePreset":
                    need(preset, "parcel service preset " + q.p("parcelServicePresetId"));
                    o.put("parcelService", i(preset, "parcelServiceId")).put("parcelServicePreset", i(preset, "id"))
                            .put("shippingCosts", q.i("shippingCalculation") == 1 ? d(preset, "shippingCosts")
                                    : q.d("shippingCosts"));
                    break;
                default:
                    need(byId("paymentMethods", q.i("mopId")), "payment method " + q.p("mopId"));
                    o.put("methodOfPayment", q.i("mopId"));
            }
        }
    }

    /** Takes each row out of the order's warehouse, from the location holding most of it. */
    static void bookGoodsIssue(ObjectNode o) {
        if (i(o, "goodsIssue") == 1 || "returns".equals(s(o, "type"))) {
            return;
        }
        int warehouseId = i(o, "warehouseId");
        for (JsonNode r : o.path("rows")) {
            ObjectNode v = variation(i(r, "variationId"));
            if (v != null) {
                int location = bestLocation(v, warehouseId);
                addStock(v, warehouseId, location, -d(r, "quantity"));
                ((ObjectNode) r).put("warehouseId", warehouseId).put("storageLocation", location)
                        .put("reversedQuantity", 0);
            }
        }
        o.put("goodsIssue", 1).put("dateOfOutgoingGoods", now());
    }

    private static void reverseGoodsIssue(ObjectNode o) {
        if (i(o, "goodsIssue") != 1) {
            return;
        }
        for (JsonNode r : o.path("rows")) {
            ObjectNode v = variation(i(r, "variationId"));
            if (v != null) {
                addStock(v, i(r, "warehouseId"), i(r, "storageLocation"), d(r, "quantity") - d(r, "reversedQuantity"));
                ((ObjectNode) r).put("reversedQuantity", 0);
            }
        }
        o.put("goodsIssue", 0).put("dateOfOutgoingGoods", "");
    }

    // ---- email, payment

    private static void sendEmail(Req q) {
        JsonNode template = need(byId("emailTemplates", q.i("templateId")), "email template " + q.p("templateId"));
        for (int id : ids(q.n("sendToOrder".equals(q.command) ? "orderId" : "orderList"))) {
            ObjectNode o = need(order(id), "order " + id);
            list("emails").add(obj("id", nextId(list("emails")), "templateId", i(template, "id"), "orderId", id,
                    "to", s(customer(i(o, "customerId")), "mail"),
                    "subject", s(template, "subject").replace("$OrderID", String.valueOf(id)), "sent", now()));
        }
    }

    /** The outbox: the e-mails sent to an order. */
    private static void sentEmails(Req q) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode e : list("emails")) {
            if (i(e, "orderId") == q.i("orderId")) {
                out.add(entry(e.deepCopy()));
            }
        }
        q.outList.set("PlentySendEmail", out);
    }

    private static void createDebit(Req q) {
        if (byId("paymentMethods", q.i("mopId")) == null) {
            throw fail(6, "invalid payment method " + q.p("mopId"));
        }
        List<Integer> ids = ids(q.n("orderIdList"));
        for (int id : ids) {
            if (order(id) == null) {
                throw fail(7, "invalid order id " + id);
            }
            if (paid(order(id)) >= total(order(id))) {
                throw fail(8, "payment exists for order " + id);
            }
        }
        if (ids.isEmpty()) {
            throw fail(7, "no order ids");
        }
        for (int id : ids) {
            ObjectNode o = order(id);
            list("payments").add(obj("id", nextId(list("payments")), "orderId", id, "mopId", q.i("mopId"),
                    "amount", total(o) - paid(o), "bookingText", usage(q.p("bookingText"), o), "date", now()));
            o.put("dateOfPayment", now());
        }
    }

    /** A usage text with its placeholders [OID], [CID] and [INV] filled from the order. */
    static String usage(String text, JsonNode o) {
        return text.replace("[OID]", s(o, "id")).replace("[CID]", s(o, "customerId"))
                .replace("[INV]", s(o, "invoiceNumber"));
    }

    // ---- notes and names

    private static void orderNotes(Req q) {
        ObjectNode o = need(order(q.i("orderId")), "order " + q.p("orderId"));
        int type = q.i("infoType");
        List<JsonNode> notes = new ArrayList<>();
        o.path("notes").forEach(notes::add);
        // Oldest first; limitBy LAST puts the newest first (the program shows the first five).
        notes.sort((a, b) -> s(a, "date").compareTo(s(b, "date")) * ("LAST".equals(q.p("limitBy")) ? -1 : 1));
        ArrayNode out = M.createArrayNode();
        for (JsonNode n : notes) {
            if (type == 0 || type == 1 && i(n, "isFromCustomer") == 0 || type == 2 && i(n, "isFromCustomer") == 1) {
                out.add(entry(obj("id", i(n, "id"), "orderId", i(o, "id"), "date", s(n, "date"),
                        "information", s(n, "information"),
                        "informationWithoutHTML", s(n, "information").replaceAll("<[^>]*>", ""),
                        "isFromCustomer", i(n, "isFromCustomer"), "userId", i(n, "userId"),
                        "userName", q.i("loadUserName") == 1 ? userName(i(n, "userId")) : "")));
            }
        }
        q.outList.set("OrderInformation", out);
    }

    private static void addOrderNotes(Req q) {
        for (JsonNode e : entries(q.list, "OrderInformation", null)) {
            JsonNode a = e.path("_dataArray");
            ObjectNode o = need(order(i(a, "orderId")), "order " + i(a, "orderId"));
            if (s(a, "information").trim().isEmpty()) {
                throw fail(1, "empty order note");
            }
            arr(o, "notes").add(obj("id", nextIdInOrders("notes"), "date", now(), "information", s(a, "information"),
                    "isFromCustomer", i(a, "isFromCustomer"),
                    "userId", i(a, "userId") > 0 ? i(a, "userId") : q.userId));
        }
    }

    private static void customerNotes(Req q) {
        ObjectNode c = customer(q.i("customerId"));
        ArrayNode out = M.createArrayNode();
        for (JsonNode n : c == null ? M.createArrayNode() : c.path("notes")) {
            out.add(entry(obj("id", i(n, "id"), "customerId", i(c, "id"), "userId", i(n, "userId"),
                    "userName", userName(i(n, "userId")), "inserted", i(n, "inserted"),
                    "customerNote", s(n, "customerNote"))));
        }
        q.outList.set("CustomerNote", out);
    }

    private static void customerName(Req q) {
        ObjectNode c = need(customer(q.i("customerId")), "customer " + q.p("customerId"));
        String name = (s(c, "firstName") + " " + s(c, "lastname")).trim();
        q.outArray.setAll(obj("customerId", i(c, "id"),
                "customerName", s(c, "company").isEmpty() ? name : s(c, "company"), "company", s(c, "company"),
                "contactPerson", s(c, "contactPerson"), "firstName", s(c, "firstName"), "lastname", s(c, "lastname")));
    }

    // ---- serial numbers

    private static void serialNumbers(Req q) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode sn : list("serialNumbers")) {
            if (i(sn, "itemId") == q.i("itemId") && (q.i("orderItemId") == 0 || i(sn, "rowId") == q.i("orderItemId"))) {
                out.add(entry(sn.deepCopy()));
            }
        }
        q.outList.set("SerialNumber", out);
    }

    /** Sets the serial numbers of an order row; codes 101 not allowed, 102 unknown, 103 used, 104 not saved. */
    private static void updateSerialNumbers(Req q) {
        int rowId = q.i("orderItemId");
        ObjectNode o = null, r = null;
        for (JsonNode order : list("orders")) {
            ObjectNode found = row(order, rowId);
            if (found != null) {
                o = (ObjectNode) order;
                r = found;
            }
        }
        need(r, "order item " + rowId);
        int itemId = i(r, "itemId");
        if (i(item(itemId), "serialNumbersAllowed") != 1) {
            throw fail(101, "serial numbers not allowed for item " + itemId);
        }
        List<String> keys = texts(q.n("serialNumbers"));
        for (JsonNode sn : list("serialNumbers")) {
            if (i(sn, "rowId") == rowId && !keys.contains(s(sn, "serialKey"))) {
                ((ObjectNode) sn).put("orderId", 0).put("rowId", 0);
            }
        }
        int n = 0;
        for (String key : keys) {
            ObjectNode sn = null;
            for (JsonNode candidate : list("serialNumbers")) {
                boolean same = i(candidate, "itemId") == itemId && s(candidate, "serialKey").equals(key);
                sn = same ? (ObjectNode) candidate : sn;
            }
            if (sn == null && q.i("newSerialNumbersAllowed") != 1) {
                throw fail(102, key);
            }
            if (sn != null && i(sn, "rowId") != 0 && i(sn, "rowId") != rowId) {
                throw fail(103, key);
            }
            if (++n > d(r, "quantity")) {
                throw fail(104, key);
            }
            if (sn == null) {
                sn = list("serialNumbers").addObject().put("id", nextId(list("serialNumbers"))).put("itemId", itemId)
                        .put("serialKey", key).put("inserted", now());
            }
            sn.put("orderId", i(o, "id")).put("rowId", rowId);
        }
    }
}
