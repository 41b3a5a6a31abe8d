/*
 * Runs three seeded logistics processes against a freshly started server and checks what the
 * server holds afterwards. Each test starts a process with StandIn.run and answers the dialogs
 * seen in the page log. It then waits for client_process_finished and reads orders, mails or saved
 * documents back. StandIn.await moves a mark forward through the page log, so the awaits must come
 * in the order the page receives those calls.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.order;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.logistic.StandIn.server;
import static com.calrilor.host.logistic.StandIn.stock;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The seed's processes 7 "Versand zuruecknehmen" (the order changes of ChangeOrder), 8
 * "Zahlungseingang" (payment and e-mail) and 9 "SEPA und Buchhaltung" (direct debits, FiBu export,
 * refund transfers), run through the page's part.
 */
public class OrderChangePaymentSepaTest
{
    /**
     * StandIn.start restarts the server with the seed data and logs in again, so no test sees
     * another test's orders, mails or payments.
     */
    @Before
    public void freshServerAndLogin() throws Exception
    {
        StandIn.start();
    }

    @Test
    public void orderChangesReachTheServerAndRemovedOrdersSkipTheRest() throws Exception
    {
        run(7);
        JsonNode dialog = await("client_show_sub_action");
        assertEquals("Warenausgang der Auftraege zuruecknehmen?", dialog.at("/data/text").asText());
        // Answers the confirmation with ok, so the process goes on to its end.
        send("close_dialog_message", "{\"clicked_button\":\"ok\"}");
        await("client_process_finished");

        // Both orders must carry the same changed flag, owner, shipping costs, parcel service and
        // payment method, with goods issue reset to 0.
        for (int id : new int[] {5004, 5006})
        {
            JsonNode o = order(id);
            assertEquals(2, o.get("orderFlag").asInt());
            assertEquals(2, o.get("owner").asInt());
            assertEquals(12.90, o.get("shippingCosts").asDouble(), 0.001);
            assertEquals(2, o.get("parcelService").asInt());
            assertEquals(6, o.get("methodOfPayment").asInt());
            assertEquals(0, o.get("goodIssueStatus").asInt());
            // RemoveFromProcess took the orders out before the status change
            assertEquals(7, o.get("orderStatus").asInt());
        }
        // StandIn.stock reads the net stock of the variation in warehouse 1 as the server holds it
        // after the run.
        assertEquals(43, stock("KB-100"), 0.001);
    }

    @Test
    public void paymentsAreBookedAndMailedOnceAndASecondPaymentIsRefused() throws Exception
    {
        run(8);
        await("client_process_finished");
        for (int id : new int[] {4901, 4902})
        {
            assertEquals(1, order(id).get("paymentStatus").asInt());
            // Exactly one mail per order, with the order id in its subject, e.g. "Zahlung zu
            // Auftrag 4901 erhalten".
            JsonNode mails = server("email/email_send/model", "PlentySendEmail", "read", "{\"orderId\":" + id + "}").at("/_dataList/PlentySendEmail");
            assertEquals(1, mails.size());
            assertEquals("Zahlung zu Auftrag " + id + " erhalten", mails.at("/0/_dataArray/subject").asText());
        }

        // A second run pays the same orders again. The server refuses this, and the error status
        // message ends with ", " followed by the double-payment error code.
        run(8);
        JsonNode refused = await("client_status_message");
        assertTrue(refused.get("is_error").asBoolean());
        // The whole log entry is the failure message, so a mismatch shows what the page was sent.
        assertTrue(refused.toString(), refused.get("message").asText().endsWith(", " + ErrorCodes.CREATE_PAYMENT_SERVER_EXCEPTION_DOUBLE_PAYMENTS.getErrorCode()));
        await("client_process_finished");
        // After the refused second run, order 4901 holds two mails on the server, one per run.
        assertEquals(2, server("email/email_send/model", "PlentySendEmail", "read", "{\"orderId\":4901}").at("/_dataList/PlentySendEmail").size());
    }

    @Test
    public void sepaFilesAndTheFiBuExportHoldTheOrdersData() throws Exception
    {
        // Empties target/documents and creates it again; the process saves there, and the count of
        // three below needs no files left from earlier runs.
        StandIn.clear("target/documents");
        run(9);
        await("client_process_finished");

        List<Path> files = StandIn.files("target/documents");
        // One direct-debit file, one FiBu export and one refund-transfer file.
        assertEquals(3, files.size());
        String debits = text(files, "Lastschriften.xml"), fibu = text(files, "FiBu.csv"), refunds = text(files, "Erstattungen.xml");
        // Order 4901 must be a CORE recurring debit of 24.80 EUR under mandate M-1001. The other
        // debit must be a B2B first debit under M-1002, with the remittance text "Auftrag 4902
        // Kunde 2".
        assertTrue(debits, debits.contains("<LclInstrm><Cd>CORE</Cd></LclInstrm><SeqTp>RCUR</SeqTp>")
                && debits.contains("<EndToEndId>4901</EndToEndId></PmtId><InstdAmt Ccy=\"EUR\">24.80</InstdAmt><DrctDbtTx><MndtRltdInf><MndtId>M-1001</MndtId>")
                && debits.contains("<LclInstrm><Cd>B2B</Cd></LclInstrm><SeqTp>FRST</SeqTp>")
                && debits.contains("<MndtId>M-1002</MndtId>") && debits.contains("<Ustrd>Auftrag 4902 Kunde 2</Ustrd>"));
        // Rows are separated by CRLF and fields by semicolons, starting with the order id and the
        // invoice number. The CRLF on both sides checks that 4901's row is complete as written.
        assertTrue(fibu, fibu.contains("\r\n4901;RE-2024-7;2024-05-04 10:30:00;1;Anna Berger;24.80;Lastschrift\r\n")
                && fibu.contains("\r\n4902;RE-2024-8;"));
        // The refund file uses the pain.001.001.03 credit-transfer format and holds exactly one
        // transfer, for return 5005.
        assertTrue(refunds, refunds.contains("pain.001.001.03") && refunds.contains("<NbOfTxs>1</NbOfTxs>")
                && refunds.contains("<IBAN>DE89370400440532013000</IBAN>") && refunds.contains("<Ustrd>Erstattung Retoure 5005</Ustrd>"));
    }

    /**
     * Path.endsWith compares whole name elements, so name must be the full file name. The first
     * match is read as UTF-8; if none matches, an AssertionError lists the files found.
     */
    private static String text(List<Path> files, String name) throws Exception
    {
        for (Path file : files)
        {
            if (file.endsWith(name))
            {
                return new String(Files.readAllBytes(file), "UTF-8");
            }
        }
        throw new AssertionError("no " + name + " in " + files);
    }
}
