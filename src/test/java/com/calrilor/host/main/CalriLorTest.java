/*
 * Tests the program's start and its login actions against one running instance shared by the
 * class: startProgram runs once, and before each test the login.conf is rewritten and loaded
 * again. Each test calls an action with send and checks its JSON reply. Through loginConf it also
 * checks what the program wrote to the file. State kept in the program's singletons, such as the
 * GUI-ready flag and plentyId, is set directly before a test where its change is to be observed.
 */
package com.calrilor.host.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.calrilor.host.main.TestHome.send;

import com.calrilor.core.lib.gwt.actions.GwtActions;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.lib.io.Config;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program once as CalriLor.main does (needs a display, e.g. Xvfb) with a login.conf in a
 * temporary home, then drives the page's actions through the bridge the program set on window.
 */
public class CalriLorTest
{
    private static String configDir;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        // configDir comes first: TestHome.configDir moves user.home into a new temporary folder
        // unless it already lies under the temp dir or a target path, and asserts the program's
        // config dir is under it.
        configDir = TestHome.configDir();
        TestHome.startProgram();
    }

    /** Each test starts from this login.conf. */
    @Before
    public void loadLoginConf() throws Exception
    {
        // Writing the file is not enough on its own; the adapter is loaded again so the last
        // test's in-memory changes are gone too.
        TestHome.resetLoginConf();
    }

    private static Map<String, Object> loginConf()
    {
        // Reads the file anew on each call, so asserts see what the program saved, not what it
        // holds in memory.
        return Config.loadConfig(configDir + "login.conf");
    }

    @Test
    public void startUpOpensTheMainWindowWithTheBrowserView() throws Exception
    {
        assertNotNull(TestHome.mainView());
        assertTrue(new File(configDir + "cache").isDirectory());
        assertTrue(new File(configDir + "temp").isDirectory());
        assertTrue(GwtActions.getInstance().contains("getSystemData"));
        assertTrue(GwtActions.getInstance().contains("init_processing"));
    }

    @Test
    public void systemDataAndLastLoginComeFromLoginConf() throws Exception
    {
        JsonNode systems = send("getSystemData", "{\"getSystemData\":true}");
        assertTrue(systems.get("success").asBoolean());
        assertEquals("secret", systems.at("/response/https:~1~1shop.test/anna").asText());

        JsonNode last = send("getLastSelectedLoginData", "{\"getLastLoginData\":true}");
        assertEquals("anna", last.at("/response/lastSelectedUser").asText());
        assertEquals("secret", last.at("/response/lastSelectedPassword").asText());
        assertEquals("https://shop.test", last.at("/response/lastSelectedSystem").asText());
        assertTrue(last.at("/response/lastSelectedTerra").asBoolean());
    }

    @Test
    public void savedLoginDataIsStoredThenDeleted() throws Exception
    {
        send("saveSelectedLoginData", "{\"saveLoginData\":{\"selectedUser\":\"bob\",\"selectedPassword\":\"pw\","
                + "\"selectedSystem\":\"https://other.test\",\"selectedLanguage\":\"de\",\"selectedTerraLogin\":false}}");
        // The saved system's entry is a map of user to password, printed here as {bob=pw}.
        assertEquals("{bob=pw}", String.valueOf(((Map<?, ?>) loginConf().get("systemDataMap")).get("https://other.test")));
        assertEquals("https://other.test", loginConf().get("lastSelectedSystem"));

        // With deleteSystem 1 the whole system key goes, not only the user, and
        // lastSelectedSystem, which the save had set to that system, becomes empty.
        JsonNode deleted = send("deleteSelectedLoginData", "{\"deleteLoginData\":{\"system\":\"https://other.test\",\"user\":\"bob\",\"deleteSystem\":1}}");
        assertTrue(deleted.get("success").asBoolean());
        assertEquals("bob", deleted.at("/response/user").asText());
        assertFalse(((Map<?, ?>) loginConf().get("systemDataMap")).containsKey("https://other.test"));
        assertEquals("", loginConf().get("lastSelectedSystem"));
    }

    /** A loopback endpoint answering the system check over http; a TLS attempt is closed at once. */
    private static ServerSocket systemEndpoint() throws Exception
    {
        return TestHome.loopback(socket -> {
            // 0x16 is the first byte of a TLS handshake record; returning lets loopback's
            // try-with-resources close the socket without an answer.
            if (socket.getInputStream().read() == 0x16)
            {
                return;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // Only a request line carrying the check path counts; reading up to the first empty
            // line skips the headers before the answer is written.
            boolean check = in.readLine().contains(" /plenty/api/soap/latest/?xml ");
            while (!in.readLine().isEmpty())
            {
                // the headers
            }
            // The check path gets 200 with an XML content type and anything else gets 404; both
            // answers have no body and close the connection.
            socket.getOutputStream().write(((check ? "HTTP/1.1 200 OK\r\nContent-Type: application/xml" : "HTTP/1.1 404 Not Found")
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        });
    }

    @Test
    public void checkUrlAddsAReachableSystemOnly() throws Exception
    {
        try (ServerSocket server = systemEndpoint())
        {
            String url = "http://127.0.0.1:" + server.getLocalPort();
            // A reachable system is both reported back and added to systemDataMap.
            JsonNode checked = send("getUrl", "{\"getUrl\":{\"checkURL\":\"" + url + "\"}}");
            assertTrue(checked.get("success").asBoolean());
            assertEquals(url, checked.at("/response/checkURL").asText());
            assertTrue(((Map<?, ?>) loginConf().get("systemDataMap")).containsKey(url));

            // Under /shop the request line no longer has the check path right after the method's
            // space, so the endpoint answers 404 and success is false.
            JsonNode wrong = send("getUrl", "{\"getUrl\":{\"checkURL\":\"" + url + "/shop\"}}");
            assertFalse(wrong.get("success").asBoolean());
        }
    }

    @Test
    public void guiReadyMapsThePlentyIdToTheLastSystem() throws Exception
    {
        // The flag is cleared first so the test sees notify_gui_ready set it.
        PlentyClientBase.getInstance().setGwtReady(false);
        JsonNode ready = send("notify_gui_ready", "{\"gwtIndexGuiReady\":true,\"isNewItem\":true,\"plentyId\":4711}");
        assertTrue(ready.get("success").asBoolean());
        assertTrue(PlentyClientBase.getInstance().isGwtReady());
        assertEquals("4711", PlentyClientMainCore.getInstance().plentyId);
        // The plentyId 4711 is kept as a string and mapped in plentyIdMap to the last selected
        // system.
        assertEquals(LoginConfigAdapter.getInstance().getLastSelectedSystem(), ((Map<?, ?>) loginConf().get("plentyIdMap")).get("4711"));
    }

    @Test
    public void aLoginConfWithoutTheIdAndAutoLoginMapsLoadsAndMapsThePlentyId() throws Exception
    {
        // A login.conf with no plentyIdMap and no userAutoLoginMap is loaded into the adapter
        // before the notice; the map is still created and written.
        Files.write(Paths.get(configDir + "login.conf"), ("{\"lastSelectedSystem\":\"https://shop.test\","
                + "\"systemDataMap\":{\"https://shop.test\":{\"anna\":\"secret\"}}}").getBytes(StandardCharsets.UTF_8));
        LoginConfigAdapter.getInstance().loadConfig();
        PlentyClientBase.getInstance().setGwtReady(false);
        assertTrue(send("notify_gui_ready", "{\"gwtIndexGuiReady\":true,\"isNewItem\":true,\"plentyId\":4711}").get("success").asBoolean());
        assertEquals("https://shop.test", ((Map<?, ?>) loginConf().get("plentyIdMap")).get("4711"));
    }

    @Test
    public void logoutLeavesTheSystemAndLoadsTheLoginPage() throws Exception
    {
        // Both values are set first so the logout can be seen resetting them to false and an empty
        // id.
        PlentyClientBase.getInstance().setGwtReady(true);
        PlentyClientMainCore.getInstance().plentyId = "4711";
        send("logout", "{\"logout\":true,\"reason\":\"2\"}");
        assertFalse(PlentyClientBase.getInstance().isGwtReady());
        assertEquals("", PlentyClientMainCore.getInstance().plentyId);
        // the login page the program starts with on this OS
        assertEquals(PlentyBrowser.getStartURL() + "?logoutSuccess=2", PlentyBrowser.getMainBrowser().getURL());
    }

    @Test
    public void aMissingConfigFileEndsTheProgramWithCode2() throws Exception
    {
        // The child JVM runs CalriLor in this directory with the test home and shares this
        // process's output; a config file that does not exist ends it with exit code 2, and a
        // child still running after 60 s fails the test.
        assertEquals(2, TestHome.child(null, null, CalriLor.class, "-configFile:" + configDir + "missing.properties"));
    }
}
