package com.calrilor.host.logistic;

import static com.calrilor.host.logistic.StandIn.await;
import static com.calrilor.host.logistic.StandIn.order;
import static com.calrilor.host.logistic.StandIn.run;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.main.TestHome;
import com.calrilor.printer.Printing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The document processes of the server stand-in's seed: 10 "Belege" (every document kind, saved)
 * and 11 "Versandanmeldung" (dialog, filter, shipment registration, polling file and the pickup and
 * success documents). The seed saves to target/documents, a folder of these tests, and prints the
 * invoices with printer config 1 (here the CUPS queue PDF on the macOS path, see Printing).
 */
public class DocumentsTest
{
    /**
     * Relative, so it resolves against the working directory of the test JVM.
     */
    private static final File SAVED = new File("target/documents");

    @BeforeClass
    public static void printerConfigOne() throws Exception
    {
        Printing.macOs();
        TestHome.startProgram();
        // Writes printer config 1 to the queue PDF, paper A4, with the Cups plugin; the answer's
        // save_success must be true.
        assertTrue(send("write_printer_data_config", "{\"printer_config_id\":1,\"printer_config_name\":\"Belege\",\"printer_name\":\"PDF\","
                + "\"paper_size\":\"A4\",\"printer_plugin\":\"Cups\"}").at("/response/save_success").asBoolean());
    }

    @Before
    public void freshServerLoginAndFolder() throws Exception
    {
        StandIn.start();
        if (SAVED.exists())
        {
            try (Stream<Path> all = Files.walk(SAVED.toPath()))
            {
                // Reverse order deletes files before their folders, because File.delete does not
                // remove a folder that still has contents.
                all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // mkdirs returns true only when it creates the folder, so this also proves the old one was
        // removed.
        assertTrue(SAVED.mkdirs());
    }

    @Test
    public void everyDocumentKindIsSavedForTheShippedOrders() throws Exception
    {
        // Takes a snapshot of the PDFs that already exist, so newPdf can pick out the one this run
        // printed.
        Set<String> printed = Printing.pdfs();
        // The start result must be valid, and await then holds the test until the program reports
        // that the process has finished.
        assertTrue(run(10).get("is_valid").asBoolean());
        await("client_process_finished");
        assertTrue(Printing.newPdf(printed).getName().endsWith(".pdf"));

        // Per-order documents: one file for each of the orders 5004 and 5006.
        for (String name : new String[] {"Rechnung", "Retourenschein", "Korrekturbeleg", "Reparaturschein", "Auftragsbestaetigung",
                "Mahnung", "Angebot", "Gutschrift", "Retourenetikett"})
        {
            List<String> texts = saved(name + "_1.pdf");
            // Exactly two files per kind, one for each of the two orders; the kind's name is the
            // failure message.
            assertEquals(name, 2, texts.size());
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Auftrag 5004")) && texts.stream().anyMatch(t -> t.contains("Auftrag 5006")));
        }
        assertTrue(saved("Rechnung_1.pdf").stream().anyMatch(t -> t.contains("Rechnung RE-2024-4")));
        // One file for all orders.
        assertTrue(saved("Adressetikett_1.pdf").get(0).contains("Marta Schulz"));
        assertTrue(saved("Artikeletikett_1.pdf").get(0).contains("Variante TS-200-L"));
        assertTrue(saved("Packliste_1.pdf").get(0).contains("5006"));
        assertTrue(saved("Pickliste_1.pdf").get(0).contains("Akkuschrauber"));
        assertTrue(saved("Lagerpickliste_1.pdf").get(0).contains("Kaffeebecher"));
        assertTrue(saved("AGB_1.pdf").get(0).contains("Allgemeine Geschaeftsbedingungen"));
    }

    @Test
    public void theDhlOrderIsRegisteredAndThePollingFileListsItsPackageNumber() throws Exception
    {
        run(11);
        // Process 11 first asks for confirmation, and answering "ok" lets it go on.
        assertEquals("Sendungen jetzt anmelden?", await("client_show_sub_action").at("/data/text").asText());
        send("close_dialog_message", "{\"clicked_button\":\"ok\"}");
        await("client_process_finished");

        // The filter leaves the DHL order 5001; the DPD order 5002 is not registered.
        String packageNumber = order(5001).get("packageNumber").asText();
        // The twenty-digit number ends in the order number 5001.
        assertEquals("00340000000000005001", packageNumber);
        assertEquals("", order(5002).get("packageNumber").asText());
        assertTrue(saved("Versandetikett_1.pdf").get(0).contains("Versandetikett " + packageNumber));

        List<String> polling = Files.readAllLines(file("Polling_1.csv").toPath(), StandardCharsets.UTF_8);
        // A header line plus one line per order; the order that was not registered keeps an empty
        // package-number field, as in "5002;;".
        assertEquals(3, polling.size());
        assertTrue(polling.get(0).startsWith("Auftrag;Paketnummer;"));
        assertTrue(polling.get(1).startsWith("5001;" + packageNumber + ";"));
        assertTrue(polling.get(2).startsWith("5002;;"));
        // Two pickup documents and two success documents, one of each per order.
        assertEquals(2, saved("Abholauftrag_1.pdf").size());
        assertEquals(2, saved("Erfolgsbestaetigung_1.pdf").size());
    }

    /** The texts of the saved PDFs of this name (each in a folder of its own). */
    private static List<String> saved(String name) throws IOException
    {
        try (Stream<Path> all = Files.walk(SAVED.toPath()))
        {
            // Compares the whole file name, so looking up "Rechnung_1.pdf" does not also pick up
            // other documents.
            return all.filter(p -> p.getFileName().toString().equals(name)).map(p -> {
                try (PDDocument doc = PDDocument.load(p.toFile()))
                {
                    return new PDFTextStripper().getText(doc);
                }
                catch (IOException e)
                {
                    // Wrapped as unchecked because a lambda inside map cannot throw a checked
                    // IOException.
                    throw new IllegalStateException(e);
                }
            }).collect(Collectors.toList());
        }
    }

    private static File file(String name) throws IOException
    {
        try (Stream<Path> all = Files.walk(SAVED.toPath()))
        {
            List<Path> found = all.filter(p -> p.getFileName().toString().equals(name)).collect(Collectors.toList());
            // Exactly one match is required, with the file name as the failure message.
            assertEquals(name, 1, found.size());
            return found.get(0).toFile();
        }
    }
}
