/*
 * Drives the bridge between page and program as a person would, through the named fields and
 * buttons of the main view's form, against a ShopServer started on a free port from a seed file.
 * form fills and clicks on the event thread, await polls a check for up to 20 seconds, and reply
 * reads the form's reply field; send, from TestHome, calls the program directly for the terra
 * log-in. The program and server start once for the class, and the server is stopped after the
 * last test.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.calrilor.host.main.TestHome.send;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;
import com.calrilor.host.main.TestHome;
import com.calrilor.stub.server.ShopServer;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The page's side of the bridge as a person drives it from the browser view's form (the form calls
 * from a thread of its own, as the engine does): frame bridges, the page's events and the terra log-in
 * against the server stand-in.
 */
public class PlentyBrowserTest
{
    private static HttpServer server;
    private static String system;
    private static Browser browser;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
        // Port 0 lets the system pick a free port; system is then built from the port actually
        // bound.
        server = ShopServer.start(0, new File("stubs/com/calrilor/stub/server/seed.json"));
        system = "http://127.0.0.1:" + server.getAddress().getPort();
        browser = PlentyBrowser.getMainBrowser();
    }

    @AfterClass
    public static void stopServer()
    {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    /** Fills the view's form and clicks the button, as a person does. */
    private static void form(String button, String... namesAndValues) throws Exception
    {
        BrowserView view = TestHome.mainView();
        TestHome.onEdt(() -> {
            // namesAndValues holds name, value pairs, so an odd count would read past the array;
            // each field is found by its component name.
            for (int i = 0; i < namesAndValues.length; i += 2)
            {
                String name = namesAndValues[i];
                Component field = TestHome.find(view, Component.class, c -> name.equals(c.getName()));
                // A combo box takes the value as its selected item; any other field is handled as
                // a text component.
                if (field instanceof JComboBox)
                {
                    ((JComboBox<?>) field).setSelectedItem(namesAndValues[i + 1]);
                }
                else
                {
                    ((JTextComponent) field).setText(namesAndValues[i + 1]);
                }
            }
            // The button is clicked last, once every field holds its value.
            TestHome.find(view, JButton.class, b -> button.equals(b.getText())).doClick();
        });
    }

    /** Waits up to 20 s for the check to pass. */
    private static void await(String what, Callable<Boolean> check) throws Exception
    {
        // Polls up to 200 times at 100 ms, about 20 seconds, stopping early once the check passes.
        for (int i = 0; i < 200 && !check.call(); i++)
        {
            Thread.sleep(100);
        }
        // The check runs once more so a timeout fails with the given description.
        assertTrue(what, check.call());
    }

    private static String reply() throws Exception
    {
        BrowserView view = TestHome.mainView();
        // A one-element array carries the text out of the lambda, which may not assign a local;
        // the read runs on the event thread.
        String[] text = new String[1];
        TestHome.onEdt(() -> text[0] = ((JTextComponent) TestHome.find(view, Component.class, c -> "reply".equals(c.getName()))).getText());
        return text[0];
    }

    /**
     * The 30-second limit covers await's 20 seconds plus the wait for the chooser dialog.
     */
    @Test(timeout = 30000)
    public void theFolderDialogOpensFromTheFormAndItsChoiceComesBack() throws Exception
    {
        File dir = Files.createTempDirectory("form").toFile();
        dir.deleteOnExit();
        // select_file with choose_dir "true" opens a folder chooser; the reply later carries the
        // chosen path.
        form("Send", "method", "sendMessageLocal", "action", "select_file", "params", "{\"path\":\"" + dir + "\",\"choose_dir\":\"true\"}");
        // Takes the dialog that holds a JFileChooser, then the chooser inside it.
        JFileChooser chooser = TestHome.find(TestHome.window(JDialog.class, d -> TestHome.find(d, JFileChooser.class, c -> true) != null),
                JFileChooser.class, c -> true);
        // Selecting and approving on the event thread stands for the person's choice of dir.
        TestHome.onEdt(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        await("the chosen folder in the reply", () -> reply().contains("\"path\":\"" + dir.getPath() + "\""));
    }

    @Test
    public void eachFrameBridgeAnswersThroughTheFrameElement() throws Exception
    {
        form("Send", "method", "sendMessageNew", "action", "read_mac_address", "params", "{}", "frame", "iframeProcess");
        // The log line for a frame's reply starts with ⇐, the frame's name, the action and the
        // start of its JSON.
        await("reply in iframeProcess", () -> browser.getPage().getLog().stream().anyMatch(l -> l.startsWith("⇐ iframeProcess: read_mac_address {")));
        // With a parent frame the log names both, parent first, and the reply's JSON must carry
        // macAddress.
        form("Send", "method", "sendMessageAngular", "action", "read_mac_address", "params", "{}", "parentFrame", "iframeStart", "frame", "iframeProcess");
        await("reply in iframeStart > iframeProcess", () -> browser.getPage().getLog().stream()
                .anyMatch(l -> l.startsWith("⇐ iframeStart > iframeProcess: read_mac_address {") && l.contains("macAddress")));
    }

    @Test
    public void uiReadyClientSetsThePlentyIdAndLogoutClientLoadsTheStartPage() throws Exception
    {
        CalriLorClient.getInstance().setCurrentSystemURL(system);
        browser.loadURL(system + "/");
        // gwtReady is cleared first so the assertion below shows this event set it, not an earlier
        // test.
        PlentyClientBase.getInstance().setGwtReady(false);
        form("Raise", "event", "uiReadyClient", "detail", "{\"plentyId\":17}");
        // The plentyId from the event's detail becomes the document download manager's pId, as
        // text.
        await("plentyId 17", () -> "17".equals(DocumentDownloadManager.getInstance().getpId()));
        assertTrue(PlentyClientBase.getInstance().isGwtReady());

        form("Raise", "event", "logoutClient", "detail", "{}");
        // logoutClient loads the start page with logoutSuccess=2; a failed terra log-in gives 1
        // instead.
        await("start page", () -> (PlentyBrowser.getStartURL() + "?logoutSuccess=2").equals(browser.getURL()));
    }

    private static String terraLogin(String password) throws Exception
    {
        // The getUrl request for user lager on this server with the terra flag set; the answer is
        // turned into text for the success check.
        return send("getUrl", "{\"getUrl\":{\"selectedUser\":\"lager\",\"selectedPassword\":\"" + password + "\",\"selectedSystem\":\""
                + system + "\",\"selectedLanguage\":\"en\",\"terraLogin\":true}}").toString();
    }

    @Test
    public void terraLogInStoresTheTokensAndLoadsTheTerraPage() throws Exception
    {
        // Cleared so the await below shows the terra page's own log-in set gwtReady again.
        PlentyClientBase.getInstance().setGwtReady(false);
        terraLogin("lager");
        String token = LoginConfigAdapter.getInstance().getAccessToken();
        assertNotNull(token);
        assertNotNull(LoginConfigAdapter.getInstance().getRefreshToken());
        // A good log-in stores both tokens and loads the terra client page of the selected system.
        assertEquals(system + "/plenty/terra/client", browser.getURL());
        // The stored access token is also put into the page's local storage under accessToken.
        assertEquals(token, browser.getLocalWebStorage().getItem("accessToken"));
        await("the terra page is logged in", () -> "1".equals(DocumentDownloadManager.getInstance().getpId()) && PlentyClientBase.getInstance().isGwtReady());

        // The terra page relays the program's server calls with the session it got for its token.
        int from = browser.getPage().getLog().size();
        send("init_processing", "{\"logisticProcessId\":2,\"warehouseId\":1,\"userId\":1}");
        // Only log lines after from count, so steps logged earlier cannot pass the check.
        await("process 2's steps from the server", () -> browser.getPage().getLog().stream().skip(from).anyMatch(l -> l.startsWith("client_process_steps ")));
        // Ends the process started above.
        send("client_cancel_execution", "{}");
    }

    @Test
    public void terraLogInWithAWrongPasswordLoadsTheStartPage() throws Exception
    {
        // A wrong password yields no success flag and sends the browser to the start page with
        // logoutSuccess=1.
        assertFalse(terraLogin("wrong").contains("\"success\":true"));
        assertEquals(PlentyBrowser.getStartURL() + "?logoutSuccess=1", browser.getURL());
    }
}
