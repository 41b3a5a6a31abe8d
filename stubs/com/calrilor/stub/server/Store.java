// Stands in for the shop system's server, which can't be had: its data, kept in memory and seeded from one JSON file.
package com.calrilor.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The data tree (orders, customers, items, reorders, picklists, processes, users, sessions) and
 * the JSON helpers the request handlers share. Callers hold {@link #LOCK}.
 */
final class Store {
    static final ObjectMapper M = new ObjectMapper();
    static final Object LOCK = new Object();
    static ObjectNode root = M.createObjectNode();

    /** A server error answered in the envelope's exception list. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Store() {
    }

    static void load(File seed) throws IOException {
        root = (ObjectNode) M.readTree(seed);
        for (JsonNode it : list("items")) {
            for (JsonNode v : it.path("variations")) {
                ((ObjectNode) v).put("itemId", i(it, "id"));
            }
        }
    }

    // ---- JSON helpers

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    static String s(JsonNode n, String k) {
        JsonNode v = n == null ? null : n.get(k);
        return v == null || v.isNull() ? "" : v.isValueNode() ? v.asText() : v.toString();
    }

    static double d(JsonNode n, String k) {
        return number(s(n, k));
    }

    /** The number a text holds, else 0. */
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonNode n, String k) {
        return (int) d(n, k);
    }

    static ObjectNode obj(Object... kv) {
        ObjectNode o = M.createObjectNode();
        for (int j = 0; j < kv.length; j += 2) {
            o.set((String) kv[j], kv[j + 1] instanceof JsonNode ? (JsonNode) kv[j + 1] : M.valueToTree(kv[j + 1]));
        }
        return o;
    }

    static ArrayNode arr(ObjectNode o, String name) {
        JsonNode a = o.get(name);
        return a != null && a.isArray() ? (ArrayNode) a : o.putArray(name);
    }

    static ObjectNode child(ObjectNode o, String name) {
        JsonNode c = o.get(name);
        return c != null && c.isObject() ? (ObjectNode) c : o.putObject(name);
    }

    static ArrayNode list(String name) {
        return arr(root, name);
    }

    static ObjectNode byId(Iterable<? extends JsonNode> a, int id) {
        for (JsonNode n : a) {
            if (i(n, "id") == id) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    static ObjectNode byId(String coll, int id) {
        return byId(list(coll), id);
    }

    static <T> T need(T found, String what) {
        if (found == null) {
            throw fail(1, what + " not found");
        }
        return found;
    }

    static int nextId(Iterable<? extends JsonNode> a) {
        int max = 0;
        for (JsonNode n : a) {
            max = Math.max(max, i(n, "id"));
        }
        return max + 1;
    }

    static boolean remove(ArrayNode a, JsonNode n) {
        for (Iterator<JsonNode> it = a.iterator(); it.hasNext();) {
            if (it.next() == n) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Ids from a JSON list, a map's values, a number or a text like "1,2,3". */
    static List<Integer> ids(JsonNode v) {
        List<Integer> ids = new ArrayList<>();
        if (v == null || v.isNull()) {
            return ids;
        }
        if (v.isContainerNode()) {
            v.forEach(e -> ids.addAll(ids(e)));
            return ids;
        }
        for (String part : v.asText().split("[,;\\s]+")) {
            try {
                ids.add((int) Double.parseDouble(part));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return ids;
    }

    static List<String> texts(JsonNode v) {
        List<String> out = new ArrayList<>();
        if (v != null && v.isContainerNode()) {
            v.forEach(e -> out.add(e.asText()));
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One record as the server sends it: {_dataArray, _dataList}. */
    static ObjectNode entry(JsonNode a, JsonNode l) {
        return obj("_dataArray", a, "_dataList", l == null ? obj() : l);
    }

    static ObjectNode entry(JsonNode a) {
        return entry(a, null);
    }

    /** A named list inside a data list: {_dataArray:{}, _dataList:{name:[entries]}}. */
    static ObjectNode container(String name, ArrayNode entries) {
        return entry(obj(), obj(name, entries));
    }

    /**
     * The entries sent under dataList[name], either as a plain list or wrapped as a container whose
     * _dataList holds them under child.
     */
    static List<JsonNode> entries(JsonNode dataList, String name, String child) {
        JsonNode n = dataList == null ? null : dataList.get(name);
        if (n != null && n.isObject() && child != null) {
            n = n.path("_dataList").get(child);
        }
        List<JsonNode> out = new ArrayList<>();
        if (n != null && n.isContainerNode()) {
            n.forEach(out::add);
        }
        return out;
    }

    // ---- domain look-ups

    static ObjectNode setting() {
        return child(root, "settings");
    }

    static ObjectNode order(int id) {
        return byId("orders", id);
    }

    static ObjectNode row(JsonNode order, int rowId) {
        return order == null ? null : byId(order.path("rows"), rowId);
    }

    static ObjectNode customer(int id) {
        return byId("customers", id);
    }

    static ObjectNode item(int id) {
        return byId("items", id);
    }

    static List<ObjectNode> variations() {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode it : list("items")) {
            it.path("variations").forEach(v -> out.add((ObjectNode) v));
        }
        return out;
    }

    static ObjectNode variation(int id) {
        return byId(variations(), id);
    }

    /** By variation id, else by item id and attribute value set id. */
    static ObjectNode variation(int itemId, int variationId, int attributeValueSetId) {
        if (variationId > 0) {
            return variation(variationId);
        }
        ObjectNode it = item(itemId);
        if (it == null) {
            return null;
        }
        for (JsonNode v : it.path("variations")) {
            if (i(v, "attributeValueSetId") == attributeValueSetId) {
                return (ObjectNode) v;
            }
        }
        return null;
    }

    static String userName(int id) {
        return s(byId("users", id), "name");
    }

    static String label(String map, double key) {
        for (Iterator<Map.Entry<String, JsonNode>> it = root.path(map).fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            if (Double.parseDouble(e.getKey()) == key) {
                return e.getValue().asText();
            }
        }
        return null;
    }

    static void needStockModule() {
        if (!setting().path("stockModuleActive").asBoolean(true)) {
            throw fail(200, "stock module not active");
        }
    }

    // ---- stock

    static ObjectNode stockOf(ObjectNode variation, int warehouseId) {
        return child(child(variation, "stock"), String.valueOf(warehouseId));
    }

    static double stockNet(ObjectNode variation, int warehouseId) {
        double sum = 0;
        for (JsonNode q : stockOf(variation, warehouseId)) {
            sum += q.asDouble();
        }
        return sum;
    }

    static void addStock(ObjectNode variation, int warehouseId, int location, double quantity) {
        ObjectNode st = stockOf(variation, warehouseId);
        String key = String.valueOf(location);
        st.put(key, st.path(key).asDouble() + quantity);
        list("stockMovements").add(obj("date", now(), "variationId", i(variation, "id"), "warehouseId", warehouseId,
                "storageLocation", location, "quantity", quantity));
    }

    /** The location holding most of the variation in the warehouse, else 0 (the standard location). */
    static int bestLocation(ObjectNode variation, int warehouseId) {
        int best = 0;
        double most = 0;
        for (Iterator<Map.Entry<String, JsonNode>> it = stockOf(variation, warehouseId).fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().asDouble() > most) {
                most = e.getValue().asDouble();
                best = Integer.parseInt(e.getKey());
            }
        }
        return best;
    }

    static ObjectNode warehouse(int id) {
        return byId("warehouses", id);
    }

    static void needLocation(int warehouseId, int location) {
        ObjectNode wh = warehouse(warehouseId);
        if (wh == null || location != 0 && !wh.path("storageLocations").has(String.valueOf(location))) {
            throw fail(25, "storage location " + location + " is not in warehouse " + warehouseId);
        }
    }

    static String locationName(int warehouseId, int location) {
        ObjectNode wh = warehouse(warehouseId);
        return location == 0 || wh == null ? "Standard" : s(wh.path("storageLocations"), String.valueOf(location));
    }
}
