package com.calrilor.printer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.main.LogisticsPlugin.GwtPrinterActions;
import com.calrilor.host.main.TestHome;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * What the printing tests share: the macOS path, printer configs written through the settings
 * action, and the outputs of the CUPS queues set up by .ci/printers.sh (the PDFs of cups-pdf, the
 * job attributes CUPS keeps, the bytes the ZPL listener received).
 */
public final class Printing
{
    private static final long WAIT_MS = 60000;

    /**
     * Lets SystemProperties take the macOS path (plug-ins CUPS, PDFBox, ZPL; application dir = working
     * dir). Works only in a JVM where SystemProperties is still unused. Returns the config dir.
     */
    public static String macOs() throws Exception
    {
        TestHome.asOs("Mac OS X", SystemProperties::getInstance);
        assertTrue("SystemProperties was used before: each test class needs its own JVM", SystemProperties.getInstance().isOsMac());
        return SystemProperties.getInstance().getConfigDir();
    }

    /** Runs a printer action as the page does and returns its JSON answer. */
    public static JsonNode action(GwtPrinterActions action, Object... keyValues) throws IOException
    {
        LinkedHashMap<String, Object> json = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2)
            json.put((String) keyValues[i], keyValues[i + 1]);
        return TestHome.JSON.readTree(action.getAction().execute(json).toJSONString());
    }

    /** The print data of one file as the printing step hands it to PrinterPlugin.printFiles. */
    public static LinkedHashMap<String, Object> printFilesData(int configId, int copies, File file, String actionType, Integer... orderIds)
    {
        LinkedHashMap<String, Object> subConfig = new LinkedHashMap<String, Object>();
        subConfig.put("printerConfigId", configId);
        subConfig.put("copies", copies);
        HashMap<String, Object> fileObj = new HashMap<String, Object>();
        fileObj.put("filePath", file.getPath());
        fileObj.put("fileName", file.getName());
        fileObj.put("actionType", actionType);
        fileObj.put("orderIds", new ArrayList<Integer>(Arrays.asList(orderIds)));
        LinkedHashMap<String, Object> printData = new LinkedHashMap<String, Object>();
        printData.put("subConfig", subConfig);
        printData.put("fileList", new ArrayList<HashMap<String, Object>>(Arrays.asList(fileObj)));
        return printData;
    }

    /** A PDF of two A4 pages with a line of text each. */
    public static File twoPages(String name) throws IOException
    {
        File file = new File(System.getProperty("user.home"), name);
        PDDocument doc = new PDDocument();
        for (int i = 1; i <= 2; i++)
        {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            content.beginText();
            content.setFont(PDType1Font.HELVETICA, 24);
            content.newLineAtOffset(72, 700);
            content.showText("Page " + i);
            content.endText();
            content.close();
        }
        doc.save(file);
        doc.close();
        return file;
    }

    /** Waits for a modal dialog to show and presses its default button (Print in a print dialog). */
    public static void pressDefaultButton() throws Exception
    {
        JDialog dialog = TestHome.window(JDialog.class, d -> d.isModal() && d.getRootPane().getDefaultButton() != null);
        TestHome.onEdt(dialog.getRootPane().getDefaultButton()::doClick);
    }

    /** Where the first page of a PDF has ink, in pixels at 36 dpi. */
    public static Rectangle ink(File pdf) throws IOException
    {
        PDDocument doc = PDDocument.load(pdf);
        BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, 36, ImageType.GRAY);
        doc.close();
        Rectangle ink = null;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xFF) < 240)
                    ink = ink == null ? new Rectangle(x, y, 1, 1) : ink.union(new Rectangle(x, y, 1, 1));
        return ink;
    }

    /** cups-pdf's output folder: Out in cups-pdf.conf, ${HOME} and ${USER} of the submitting user. */
    public static File pdfOutDir() throws IOException
    {
        String out = "${HOME}/PDF";
        for (String line : Files.readAllLines(Paths.get("/etc/cups/cups-pdf.conf")))
            if (line.startsWith("Out "))
                out = line.substring(4).trim();
        String user = System.getProperty("user.name");
        String home = System.getenv("HOME");
        for (String line : Files.readAllLines(Paths.get("/etc/passwd")))
            if (line.startsWith(user + ":"))
                home = line.split(":")[5];
        return new File(out.replace("${HOME}", home).replace("${USER}", user));
    }

    /** Names of the files cups-pdf has written so far. */
    public static Set<String> pdfs() throws IOException
    {
        String[] names = pdfOutDir().list();
        return names == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(names));
    }

    /** Waits until the PDF queue is idle and cups-pdf has written a file not in before. */
    public static File newPdf(Set<String> before) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end)
        {
            Set<String> now = pdfs();
            now.removeAll(before);
            if (!now.isEmpty() && run("lpstat", "-o", "PDF").trim().isEmpty())
                return new File(pdfOutDir(), now.iterator().next());
            Thread.sleep(200);
        }
        fail("cups-pdf wrote nothing to " + pdfOutDir());
        return null;
    }

    /** The attributes CUPS keeps for the job that wrote a cups-pdf file, "name (type) = value" a line. */
    public static String jobAttributes(File pdf) throws Exception
    {
        return run("ipptool", "-tv", "ipp://localhost/jobs/" + jobId(pdf), "/usr/share/cups/ipptool/get-job-attributes.test");
    }

    /** The document CUPS spooled for the job that wrote a cups-pdf file (kept a day by default; root only). */
    public static String jobDocument(File pdf) throws Exception
    {
        return new String(Files.readAllBytes(Paths.get(String.format("/var/spool/cups/d%05d-001", jobId(pdf)))), StandardCharsets.ISO_8859_1);
    }

    /** The CUPS job id in the name of a cups-pdf file. */
    private static int jobId(File pdf)
    {
        Matcher m = Pattern.compile("job_(\\d+)\\.pdf$").matcher(pdf.getName());
        assertTrue(pdf.getName(), m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The file the ZPL listener writes to. */
    public static File zplOut()
    {
        String path = System.getenv("CALRILOR_ZPL_OUT");
        return new File(path == null ? "/tmp/calrilor-zpl.out" : path);
    }

    /** What the listener received beyond the given length, once it holds the given number of formats. */
    public static String zplAfter(long length, int formats) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MS;
        String received = "";
        while (System.currentTimeMillis() < end)
        {
            byte[] all = zplOut().exists() ? Files.readAllBytes(zplOut().toPath()) : new byte[0];
            received = new String(all, (int) Math.min(length, all.length), (int) Math.max(0, all.length - length), StandardCharsets.ISO_8859_1);
            if (received.split("\\^XZ", -1).length > formats)
                return received;
            Thread.sleep(200);
        }
        fail("the ZPL listener got " + received.length() + " bytes in " + zplOut() + " (see .ci/printers.sh, CALRILOR_ZPL_OUT)");
        return null;
    }

    public static String run(String... command) throws Exception
    {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor(30, TimeUnit.SECONDS);
        return out;
    }
}
