package com.calrilor.host.logistic;

import static com.calrilor.host.main.TestHome.JSON;
import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.main.TestHome;
import com.calrilor.stub.server.ShopServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The program started once per JVM (TestHome.startProgram), a fresh server stand-in (seed data)
 * per test on a free port, logged in as the login form would (getUrl, then the UI page loads and the
 * stand-in page reports ready), and the page's log to wait on.
 */
final class StandIn
{
    private static final File SEED = new File("stubs/com/calrilor/stub/server/seed.json");
    private static HttpServer server;
    private static String uiUrl;
    private static int mark;

    private StandIn()
    {
    }

    /** Program (once), fresh server data and a new login; later awaits look only at what follows. */
    static synchronized void start() throws Exception
    {
        if (server == null)
        {
            TestHome.startProgram();
            server = ShopServer.start(0, SEED);
        }
        else
        {
            send("client_cancel_execution", "{}");
            int port = server.getAddress().getPort();
            server.stop(0);
            server = ShopServer.start(port, SEED);
        }
        if (!system().equals(CalriLorClient.getInstance().getCurrentSystemURL()))
        {
            // The login form: getUrl checks the system (https first, which takes a while here) and gives the UI page.
            uiUrl = send("getUrl", "{\"getUrl\":{\"selectedUser\":\"lager\",\"selectedPassword\":\"lager\",\"selectedSystem\":\""
                    + system() + "\",\"selectedLanguage\":\"en\",\"terraLogin\":false}}").at("/response/url").asText();
        }
        PlentyClientBase.getInstance().setGwtReady(false);
        mark = log().size();
        PlentyBrowser.getMainBrowser().loadURL(uiUrl);
        await("→ notify_gui_ready");
        assertTrue(PlentyClientBase.getInstance().isGwtReady());
    }

    static String system()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Asks the server stand-in directly (seeded session of user 1) with a read; the first result's data. */
    static JsonNode server(String module, String dataName, String read, String searchParams) throws Exception
    {
        String envelope = "{\"requests\":[{\"_moduleName\":\"" + module + "\",\"_dataName\":\"" + dataName
                + "\",\"_commandStack\":[{\"type\":\"read\",\"command\":\"" + read + "\"}],\"_searchParams\":" + searchParams
                + "}],\"meta\":{\"id\":1,\"token\":\"csrf-lager\"}}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(system() + "/plenty/api/ui.php"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("Cookie", "SID_PLENTY_1=sid-lager; SID_PLENTY_ADMIN_1=admin-sid-lager")
                .POST(HttpRequest.BodyPublishers.ofString("request=" + URLEncoder.encode(envelope, StandardCharsets.UTF_8))).build();
        return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).at("/resultObjects/0/_data/0");
    }

    /** An order as the server holds it now. */
    static JsonNode order(int id) throws Exception
    {
        return server("client/orders", "LogisticOrderList", "read", "{\"orderId\":" + id + "}").at("/_dataList/LogisticOrder/0/_dataArray");
    }

    /** Loads the process (init_processing, warehouse 1, user 1) and starts it; the steps the page was shown. */
    static JsonNode run(int processId) throws Exception
    {
        send("init_processing", "{\"logisticProcessId\":" + processId + ",\"warehouseId\":1,\"userId\":1}");
        JsonNode steps = await("client_process_steps");
        send("start_process_execution", "{}");
        return steps;
    }

    /** The net stock of a variation in warehouse 1, as the server holds it now. */
    static double stock(String variationNumber) throws Exception
    {
        return server("item/search/item_search_client", "ItemSearchClient", "read", "{\"variationNumber\":\"" + variationNumber
                + "\",\"warehouseId\":1}").at("/_dataList/ItemSearchClientResult/0/_dataArray/stockNet").asDouble();
    }

    /** The delivered quantity of a reorder line, as the server holds it now. */
    static double delivered(int reorderId, int reorderItemId) throws Exception
    {
        for (JsonNode line : server("client/adapter/reorder", "ClientAdapterReorder", "readForClient", "{\"id\":" + reorderId + "}")
                .at("/_dataList/ClientAdapterReorderItemList/_dataList/ClientAdapterReorderItem"))
        {
            if (line.at("/_dataArray/reorderItemId").asInt() == reorderItemId)
            {
                return line.at("/_dataArray/deliveredValueOfItems").asDouble();
            }
        }
        throw new AssertionError("no reorder line " + reorderItemId);
    }

    /** An empty folder for the documents the seed's processes save (the folder must exist for them). */
    static void clear(String folder) throws IOException
    {
        if (new File(folder).exists())
        {
            try (Stream<Path> paths = Files.walk(Paths.get(folder)))
            {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(Paths.get(folder));
    }

    /** The files saved below a folder, sorted by path. */
    static List<Path> files(String folder) throws IOException
    {
        try (Stream<Path> paths = Files.walk(Paths.get(folder)))
        {
            return paths.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static List<String> log()
    {
        return PlentyBrowser.getMainBrowser().getPage().getLog();
    }

    /** The parameters of the next page log entry named so (a client_* call) after the last one awaited; 20 s at most. */
    static JsonNode await(String name) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        int from = mark;
        while (System.currentTimeMillis() < end)
        {
            List<String> log = log();
            for (; mark < log.size(); mark++)
            {
                if (log.get(mark).startsWith(name + " "))
                {
                    String line = log.get(mark++).substring(name.length() + 1);
                    return JSON.readTree(line.contains(" ⇒ ") ? line.substring(0, line.indexOf(" ⇒ ")) : line);
                }
            }
            Thread.sleep(20);
        }
        fail("no " + name + " in " + log().subList(from, log().size()));
        return null;
    }
}
