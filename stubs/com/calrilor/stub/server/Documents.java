// Stands in for the shop system's server, which can't be had: the documents of client/pdf (PDF via PDFBox, CSV, XML).
package com.calrilor.stub.server;

import static com.calrilor.stub.server.Store.*;

import com.calrilor.stub.server.ShopServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Documents made from the data. Per-order types give one PDF (one page) per order id; the
 * others give one file: a PDF with a page per order, label or item, CSV for FiBu and Polling, XML
 * for Pain.
 */
final class Documents {
    /** Per-order document types and their titles. */
    private static final Map<String, String> PER_ORDER = new LinkedHashMap<>();

    static {
        String[] types = {"PDFInvoice", "Rechnung", "PDFDeliveryNote", "Lieferschein",
                "PDFReturnNote", "Retourenschein", "PDFCorrectionDocument", "Korrekturbeleg",
                "PDFRepairBill", "Reparaturschein", "PDFOrderConfirmation", "Auftragsbestaetigung",
                "PDFDunningLetter", "Mahnung", "PDFOffer", "Angebot", "PDFCreditNote", "Gutschrift",
                "OrderReturnsLabel", "Retourenetikett", "RegisterShipment", "Versandetikett",
                "PDFSuccessConfirmation", "Erfolgsbestaetigung", "PDFPickupDelivery", "Abholauftrag"};
        for (int j = 0; j < types.length; j += 2) {
            PER_ORDER.put(types[j], types[j + 1]);
        }
    }

    private Documents() {
    }

    static void read(Req q) throws IOException {
        String type = q.p("pdfType");
        ArrayNode out = M.createArrayNode();
        List<Integer> ids = ids(q.n("orderIds"));
        if (PER_ORDER.containsKey(type)) {
            for (int id : ids) {
                ObjectNode o = order(id);
                ObjectNode errors = obj();
                String content = "";
                if (o == null) {
                    errors.put("0", "order " + id + " not found");
                } else {
                    try (PDDocument doc = new PDDocument()) {
                        page(doc, PER_ORDER.get(type) + " " + numberFor(type, o, q), orderLines(o, type));
                        content = base64(doc);
                    }
                }
                out.add(content(String.valueOf(id), content, "pdf", errors));
            }
        } else {
            String[] file = singleFile(type, ids, q);
            out.add(content(ids.isEmpty() ? "0" : String.valueOf(ids.get(0)), file[0], file[1], obj()));
        }
        q.outList.set("LogisticPdfContent", out);
    }

    private static ObjectNode content(String id, String base64, String type, ObjectNode errors) {
        ObjectNode e = entry(obj("id", id, "base64Content", base64, "contentType", type, "errors", errors));
        e.put("_dataName", "LogisticPdfContent");
        return e;
    }

    /** The document's number; an invoice gets one on first print, a shipment its package number. */
    private static String numberFor(String type, ObjectNode o, Req q) {
        if ("PDFInvoice".equals(type) && s(o, "invoiceNumber").isEmpty()) {
            int next = i(setting(), "nextInvoiceNumber") > 0 ? i(setting(), "nextInvoiceNumber") : 1;
            setting().put("nextInvoiceNumber", next + 1);
            o.put("invoiceNumber", "RE-" + now().substring(0, 4) + "-" + next);
        }
        if ("RegisterShipment".equals(type)) {
            if (s(o, "packageNumber").isEmpty()) {
                o.put("packageNumber", String.format("%020d", 340000000000000000L + i(o, "id")));
            }
            o.put("shippingProvider", q.p("shippingProvider")).put("shipmentRegistered", now());
            return s(o, "packageNumber");
        }
        return "PDFInvoice".equals(type) ? s(o, "invoiceNumber") : String.valueOf(i(o, "id"));
    }

    private static List<String> orderLines(JsonNode o, String type) {
        JsonNode c = customer(i(o, "customerId"));
        List<String> lines = new ArrayList<>();
        String parent = i(o, "parentId") > 0 ? " zu Auftrag " + i(o, "parentId") : "";
        lines.add("Auftrag " + i(o, "id") + parent + ", Datum " + s(o, "dateOfEntry"));
        lines.add(s(c, "company"));
        lines.add(s(c, "firstName") + " " + s(c, "lastname"));
        lines.add(s(c, "street") + " " + s(c, "houseNumber"));
        lines.add(s(c, "zipCode") + " " + s(c, "city"));
        lines.add("");
        if (!type.endsWith("Label") && !"RegisterShipment".equals(type)) {
            for (JsonNode r : o.path("rows")) {
                JsonNode it = item(i(r, "itemId")), v = variation(i(r, "variationId"));
                lines.add(String.format("%6.0f x  %-12s %-40s %10.2f", d(r, "quantity"), s(it, "itemNo"),
                        OrderRequests.rowLabel(it, v), d(r, "quantity") * d(r, "price")));
            }
            lines.add(String.format("Versandkosten %52.2f", d(o, "shippingCosts")));
            lines.add(String.format("Summe %60.2f", OrderRequests.total(o)));
        }
        lines.add("Paketnummer: " + s(o, "packageNumber"));
        return lines;
    }

    /** {base64 content, content type} of a document that comes as one file. */
    private static String[] singleFile(String type, List<Integer> ids, Req q) throws IOException {
        List<ObjectNode> orders = new ArrayList<>();
        for (int id : ids) {
            orders.add(need(order(id), "order " + id));
        }
        switch (type) {
            case "FiBu":
            case "Polling":
                return new String[] {text(csv(type, orders, q)), "csv"};
            case "Pain":
                return new String[] {text(pain(orders, q)), "xml"};
            default:
                try (PDDocument doc = new PDDocument()) {
                    if ("PDFAddressLabel".equals(type)) {
                        orders.forEach(o -> page(doc, "Adressetikett", orderLines(o, "Label").subList(1, 5)));
                    } else if ("PDFItemLabel".equals(type)) {
                        itemLabels(doc, q);
                    } else if ("ContentDocument".equals(type)) {
                        JsonNode d = need(byId("contentDocuments", q.i("documentId")), "document " + q.p("documentId"));
                        page(doc, s(d, "title"), List.of(s(d, "text").split("\n")));
                    } else if (type.endsWith("Picklist") || "PDFPacklist".equals(type)) {
                        boolean picklist = type.endsWith("Picklist");
                        page(doc, picklist ? "Pickliste" : "Packliste", pickLines(orders, picklist));
                    } else {
                        throw fail(1, "unknown document type " + type);
                    }
                    return new String[] {base64(doc), "pdf"};
                }
        }
    }

    /** Rows of all orders; a picklist sorts them by storage location. */
    private static List<String> pickLines(List<ObjectNode> orders, boolean byLocation) {
        List<String[]> rows = new ArrayList<>();
        for (ObjectNode o : orders) {
            for (JsonNode r : o.path("rows")) {
                ObjectNode v = variation(i(r, "variationId"));
                int warehouseId = i(o, "warehouseId");
                String location = locationName(warehouseId, v == null ? 0 : bestLocation(v, warehouseId));
                rows.add(new String[] {location, String.format("%-14s %6d %6.0f x  %s", location, i(o, "id"),
                        d(r, "quantity"), OrderRequests.rowLabel(item(i(r, "itemId")), v))});
            }
        }
        if (byLocation) {
            rows.sort((a, b) -> a[0].compareTo(b[0]));
        }
        List<String> lines = new ArrayList<>();
        rows.forEach(r -> lines.add(r[1]));
        return lines;
    }

    /** idHash "item-attributeValueSet-count" (or "variation-count" for new items), order rows, or the rows of orderIds. */
    private static void itemLabels(PDDocument doc, Req q) {
        List<String[]> labels = new ArrayList<>();
        for (String part : q.p("idHash").split(",")) {
            String[] f = part.trim().split("-");
            ObjectNode v = f.length == 3 ? variation(Integer.parseInt(f[0]), 0, Integer.parseInt(f[1]))
                    : f.length == 2 ? variation(Integer.parseInt(f[0])) : null;
            if (v != null) {
                labels.add(new String[] {String.valueOf(i(v, "id")), f[f.length - 1]});
            }
        }
        for (int rowId : ids(q.n("orderRowId"))) {
            for (JsonNode o : list("orders")) {
                JsonNode r = row(o, rowId);
                if (r != null) {
                    labels.add(new String[] {s(r, "variationId"), s(r, "quantity")});
                }
            }
        }
        for (int orderId : ids(q.n("orderIds"))) {
            for (JsonNode r : need(order(orderId), "order " + orderId).path("rows")) {
                labels.add(new String[] {s(r, "variationId"), s(r, "quantity")});
            }
        }
        if (labels.isEmpty()) {
            throw fail(1, "no items for item labels");
        }
        for (String[] label : labels) {
            ObjectNode v = variation(Integer.parseInt(label[0])), it = item(i(v, "itemId"));
            String location = q.p("storage_location").isEmpty()
                    ? locationName(q.i("warehouseId"), bestLocation(v, q.i("warehouseId"))) : q.p("storage_location");
            for (int n = 0; n < Math.max(1, (int) Double.parseDouble(label[1])); n++) {
                page(doc, OrderRequests.rowLabel(it, v), List.of("Artikelnummer " + s(it, "itemNo"),
                        "Variante " + s(v, "number"), "EAN " + s(v, "ean"), "Lagerort " + location));
            }
        }
    }

    private static String csv(String type, List<ObjectNode> orders, Req q) {
        String sep = q.p("csvSeparator").isEmpty() ? ";" : q.p("csvSeparator");
        boolean fibu = "FiBu".equals(type);
        StringBuilder out = new StringBuilder();
        if (fibu || "1".equals(q.p("addHeaderRow"))) {
            out.append(fibu ? String.join(sep, "Auftrag", "Rechnung", "Datum", "Kunde", "Name", "Betrag", "Zahlungsart")
                    : String.join(sep, "Auftrag", "Paketnummer", "Firma", "Name", "Strasse", "PLZ", "Ort", "Gewicht",
                            "Versanddienst")).append("\r\n");
        }
        for (ObjectNode o : orders) {
            ObjectNode data = OrderRequests.orderData(o);
            String name = (s(data, "firstName") + " " + s(data, "lastName")).trim();
            out.append(fibu ? String.join(sep, s(o, "id"), s(o, "invoiceNumber"), s(o, "dateOfEntry"),
                    s(o, "customerId"), name, String.format("%.2f", OrderRequests.total(o)),
                    s(byId("paymentMethods", i(o, "methodOfPayment")), "name"))
                    : String.join(sep, s(o, "id"), s(o, "packageNumber"), s(data, "companyName"), name,
                            s(data, "street") + " " + s(data, "houseNumber"), s(data, "zipCode"), s(data, "city"),
                            s(data, "orderWeight"), s(data, "parcelServiceName"))).append("\r\n");
        }
        return out.toString();
    }

    /**
     * A SEPA transfer (001) or direct debit (008) file with one transaction per order. Debits are
     * grouped by the order's debit method (CORE/B2B of the customer's mandate) and sequence type
     * (FRST for a first debit, else the order's payment method); the request's values stand in
     * where an order has none.
     */
    private static String pain(List<ObjectNode> orders, Req q) {
        boolean debit = "008".equals(q.p("painType"));
        String party = debit ? "Dbtr" : "Cdtr", own = debit ? "Cdtr" : "Dbtr";
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        double sum = 0;
        for (ObjectNode o : orders) {
            JsonNode c = customer(i(o, "customerId"));
            ObjectNode data = OrderRequests.orderData(o);
            double amount = OrderRequests.total(o);
            sum += amount;
            String method = or(s(data, "sepaDirectDebitMethod"), q.p("sepaDebitMethod"));
            String sequence = i(data, "isFirstDebitPayment") == 1 || "1".equals(q.p("sepaIsFirstDebit")) ? "FRST"
                    : or(s(data, "sepaPaymentMethod"), q.p("sepaPaymentMethod"));
            String instructed = "<InstdAmt Ccy=\"EUR\">" + String.format("%.2f", amount) + "</InstdAmt>";
            groups.computeIfAbsent(debit ? method + "/" + sequence : "", k -> new StringBuilder())
                    .append(tag(debit ? "DrctDbtTxInf" : "CdtTrfTxInf", tag("PmtId", leaf("EndToEndId", s(o, "id")))
                    + (debit ? instructed + tag("DrctDbtTx", tag("MndtRltdInf", leaf("MndtId", s(c, "mandate"))))
                            : tag("Amt", instructed))
                    + tag(party + "Agt", tag("FinInstnId", leaf("BIC", s(c, "bic"))))
                    + tag(party, leaf("Nm", s(c, "firstName") + " " + s(c, "lastname")))
                    + tag(party + "Acct", tag("Id", leaf("IBAN", s(c, "iban"))))
                    + tag("RmtInf", leaf("Ustrd", OrderRequests.usage(q.p("usage"), o)))));
        }
        String header = tag("GrpHdr", leaf("MsgId", "" + System.currentTimeMillis())
                + leaf("CreDtTm", now().replace(' ', 'T')) + leaf("NbOfTxs", "" + orders.size())
                + leaf("CtrlSum", String.format("%.2f", sum)) + tag("InitgPty", leaf("Nm", q.p("companyName"))));
        StringBuilder payments = new StringBuilder();
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            String[] type = g.getKey().split("/");
            payments.append(tag("PmtInf", leaf("PmtMtd", debit ? "DD" : "TRF")
                    + (debit ? tag("PmtTpInf", tag("SvcLvl", leaf("Cd", "SEPA")) + tag("LclInstrm", leaf("Cd", type[0]))
                            + leaf("SeqTp", type[1])) : "")
                    + tag(own, leaf("Nm", q.p("companyName"))) + tag(own + "Acct", tag("Id", leaf("IBAN", q.p("iban"))))
                    + tag(own + "Agt", tag("FinInstnId", leaf("BIC", q.p("bic"))))
                    + (debit ? tag("CdtrSchmeId", tag("Id", tag("PrvtId", tag("Othr", leaf("Id", q.p("identityNumber"))))))
                            : "")
                    + g.getValue()));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:"
                + or(q.p("painVersion"), debit ? "pain.008.001.02" : "pain.001.001.03") + "\">"
                + tag(debit ? "CstmrDrctDbtInitn" : "CstmrCdtTrfInitn", header + payments) + "</Document>\n";
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    private static String tag(String name, String children) {
        return "<" + name + ">" + children + "</" + name + ">";
    }

    private static String leaf(String name, String text) {
        return tag(name, text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    private static String text(String v) {
        return Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** One A4 page: a title and lines of text in a fixed-width font. */
    private static void page(PDDocument doc, String title, List<String> lines) {
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
            cs.beginText();
            cs.setFont(PDType1Font.HELVETICA_BOLD, 16);
            cs.newLineAtOffset(50, 780);
            cs.showText(latin1(title));
            cs.setFont(PDType1Font.COURIER, 9);
            cs.setLeading(13);
            cs.newLine();
            cs.newLine();
            for (String line : lines) {
                cs.showText(latin1(line));
                cs.newLine();
            }
            cs.endText();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fonts' encoding holds Latin-1 only; other characters become '?'. */
    private static String latin1(String v) {
        return v.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?");
    }
}
