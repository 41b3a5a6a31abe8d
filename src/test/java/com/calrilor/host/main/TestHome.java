package com.calrilor.host.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.chromium.JSFunction;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Points user.home at a temporary folder before the program's SystemProperties reads it, so the
 * tests never touch the real config folder; starts the program once for all test classes of a JVM,
 * talks to it as the page does and finds its windows.
 */
public final class TestHome
{
    public static final ObjectMapper JSON = new ObjectMapper();
    private static boolean started;

    public static String configDir() throws IOException
    {
        String home = System.getProperty("user.home");
        if (!home.startsWith(new File(System.getProperty("java.io.tmpdir")).getAbsolutePath()) && !home.contains("target"))
        {
            System.setProperty("user.home", Files.createTempDirectory("calrilor-home").toString());
        }
        String configDir = SystemProperties.getInstance().getConfigDir();
        assertTrue("config dir outside the test home: " + configDir, configDir.startsWith(System.getProperty("user.home")));
        return configDir;
    }

    /** Starts the program as CalriLor.main does (needs a display, e.g. Xvfb), once per JVM. */
    public static synchronized void startProgram() throws Exception
    {
        if (!started)
        {
            writeLoginConf();
            // The machine id (first line of userid) that the server stand-in's process configurations name.
            Files.write(Paths.get(configDir() + "userid"), "STAND-IN-CLIENT\n".getBytes(StandardCharsets.UTF_8));
            // Other tests of this JVM may have left arguments in the shared container.
            ArgumentContainer.getInstance().removeArg("-configFile");
            CalriLor.main(new String[0]);
            started = true;
        }
    }

    /** Writes the login.conf the tests start from and loads it into the program's LoginConfigAdapter. */
    public static void resetLoginConf() throws IOException
    {
        writeLoginConf();
        LoginConfigAdapter.getInstance().loadConfig();
    }

    /** The login.conf the tests start from: one system with one user, no proxy, the default PDF options. */
    private static void writeLoginConf() throws IOException
    {
        Files.write(Paths.get(configDir() + "login.conf"), ("{\"lastSelectedUser\":\"anna\",\"userAutoLoginMap\":{},"
                + "\"lastSelectedSystem\":\"https://shop.test\",\"lastSelectedLanguage\":\"en\","
                + "\"systemDataMap\":{\"https://shop.test\":{\"anna\":\"secret\"}},\"plentyIdMap\":{},"
                + "\"lastSelectedUserForSystem\":{},\"proxyHost\":\"\",\"proxyPort\":\"\",\"proxyUsername\":\"\","
                + "\"proxyPassword\":\"\",\"proxyEnabled\":\"false\",\"loginToAngular\":true,\"pdfInternalPreview\":true,"
                + "\"pdfSystemPreview\":false,\"pdfChromiumPrintdialog\":true,\"pdfAlternatePrintdialog\":false,"
                + "\"pdfDefaultPlugin\":true,\"pdfApachePdfBoxPlugin\":false}").getBytes(StandardCharsets.UTF_8));
    }

    /** What the page does: window.app.sendMessageLocal(name, params, callback); the callback's response. */
    public static JsonNode send(String action, String params) throws Exception
    {
        JSValue app = PlentyBrowser.getMainBrowser().executeJavaScriptAndReturnValue("window").asObject().getProperty("app");
        String[] reply = new String[1];
        ((PlentyBrowser.JavascriptBridge) app.asJavaObject()).sendMessageLocal(action, params, new JSFunction()
        {
            @Override
            public JSValue invoke(JSObject thisObject, Object... args)
            {
                reply[0] = (String) args[0];
                return null;
            }
        });
        return JSON.readTree(reply[0]);
    }

    /**
     * Runs the call with os.name set to os and puts the real name back at once, as a JVM running
     * under another OS name breaks the JDK; SystemProperties keeps the OS of its first use.
     */
    public static <T> T asOs(String os, Callable<T> call) throws Exception
    {
        String real = System.getProperty("os.name");
        System.setProperty("os.name", os);
        try
        {
            return call.call();
        }
        finally
        {
            System.setProperty("os.name", real);
        }
    }

    /** Runs on the event thread and waits, so what was queued before has run. */
    public static void onEdt(Runnable runnable) throws Exception
    {
        SwingUtilities.invokeAndWait(runnable);
    }

    /** The first showing window of the type that passes the check, waiting up to 30 s for it. */
    public static <T extends Window> T window(Class<T> type, Predicate<T> check) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            onEdt(() -> { });
            for (Window window : Window.getWindows())
            {
                if (type.isInstance(window) && window.isShowing() && check.test(type.cast(window)))
                {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type.getSimpleName());
    }

    /** The first component of the type in the tree that passes the check, else null. */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> check)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child) && check.test(type.cast(child)))
            {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, check) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The browser view of the program's main window, null when it has none. */
    public static BrowserView mainView() throws Exception
    {
        return find(window(JFrame.class, f -> "calrilor".equals(f.getTitle())), BrowserView.class, v -> true);
    }

    /** What a loopback server does with one connection. */
    public interface Handler
    {
        void handle(Socket socket) throws Exception;
    }

    /** A server on a free loopback port that hands its connections one by one to the handler, until it is closed or the handler fails. */
    public static ServerSocket loopback(Handler handler) throws IOException
    {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true)
            {
                try (Socket socket = server.accept())
                {
                    handler.handle(socket);
                }
                catch (Exception e)
                {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** Runs main of the class in a child JVM with the test home in dir (null: here); out gets its output (null: ours). */
    public static int child(File dir, File out, Class<?> main, String... args) throws Exception
    {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir);
        Process process = (out == null ? builder.inheritIO() : builder.redirectErrorStream(true).redirectOutput(out)).start();
        if (!process.waitFor(60, TimeUnit.SECONDS))
        {
            process.destroyForcibly();
            fail(main.getName() + " did not end");
        }
        return process.exitValue();
    }
}
