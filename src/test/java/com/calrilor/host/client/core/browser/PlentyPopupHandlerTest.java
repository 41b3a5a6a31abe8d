/*
 * Walks a window.open from the main browser through the popup handler and then through the
 * container it returns, doing by hand the steps the engine would take. The handler decides by the
 * current system URL: a page under it gets a PlentyPopupHandler container, and other pages go to
 * the desktop's browser when it can browse. The test then inserts a browser into the container and
 * loads the page. It checks the popup frame, a PDF download into the program's temp directory, and
 * the Ctrl/Cmd+P and Ctrl/Cmd+W shortcuts, using the key helper shared with
 * PlentyShortcutHandlerTest.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.main.TestHome;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Function;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** window.open as the engine handles it: the program's popup handler, then the popup window it makes. */
public class PlentyPopupHandlerTest
{
    private static final String DOCUMENT = "https://shop.test/plenty/ui/document.html";

    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
    }

    @Before
    public void loadLoginConf() throws Exception
    {
        TestHome.resetLoginConf();
    }

    @Test
    public void aPopupUnderTheSystemUrlGetsAWindowWithDownloadsPrintAndClose() throws Exception
    {
        // Must be set before the handler is called, because the handler compares each popup URL
        // against it.
        CalriLorClient.getInstance().setCurrentSystemURL("https://shop.test");
        Function<PopupParams, PopupContainer> handler = PlentyBrowser.getMainBrowser().getPopupHandler();
        // Other URLs go to the desktop's browser; where it has none, the code opens them in a popup too.
        boolean browse = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
        // This address is outside the system URL, so the result is null exactly when the desktop
        // can browse.
        assertEquals(browse, handler.apply(new PopupParams("http://127.0.0.1:9/elsewhere")) == null);
        PopupContainer container = handler.apply(new PopupParams(DOCUMENT));
        assertTrue(container instanceof PlentyPopupHandler);

        // What the engine does next: a browser for the popup goes into the container, then its page loads.
        Browser popup = new Browser(BrowserType.HEAVYWEIGHT, PlentyBrowser.getMainBrowser().getContext());
        // The bounds given here are 400 by 300, yet the frame checked below is at least 800 by
        // 600, so the popup window does not take these bounds as its size.
        container.insertBrowser(popup, new Rectangle(0, 0, 400, 300));
        // The page loads on the event thread, and the frame is then looked up by its title,
        // "shopvendor - " followed by the page URL.
        TestHome.onEdt(() -> popup.loadURL(DOCUMENT));
        JFrame frame = TestHome.window(JFrame.class, f -> ("shopvendor - " + DOCUMENT).equals(f.getTitle()));
        assertTrue(frame.getWidth() >= 800 && frame.getHeight() >= 600);

        // A one-page PDF written with PDFBox serves as the download source, fetched through its
        // file URI.
        File pdf = File.createTempFile("document", ".pdf");
        try (PDDocument document = new PDDocument())
        {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        DownloadItem download = new DownloadItem(pdf.toURI().toString(), "application/pdf", new File("invoice.pdf"));
        // Once allowed, the download lands in the temp directory under its suggested name,
        // invoice.pdf, and must match the source byte for byte.
        assertTrue(popup.getDownloadHandler().allowDownload(download));
        download.download();
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(Paths.get(SystemProperties.getInstance().getTempDir(), "invoice.pdf")));

        BrowserView view = TestHome.find(frame, BrowserView.class, v -> true);
        // With the alternate print dialog on, Ctrl/Cmd+P prints to a PDF file whose folder is the
        // temp directory.
        LoginConfigAdapter.getInstance().setPdfAlternatePrintdialog(true);
        PlentyShortcutHandlerTest.press(view, KeyEvent.VK_P);
        assertTrue(new File(popup.getPrintJob().getPrintSettings().getPdfFilePath()).getParentFile()
                .equals(new File(SystemProperties.getInstance().getTempDir())));
        PlentyShortcutHandlerTest.press(view, KeyEvent.VK_W);
        // Ctrl/Cmd+W disposes the frame, which makes it no longer displayable.
        assertFalse(frame.isDisplayable());
    }
}
