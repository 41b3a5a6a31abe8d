package com.calrilor.host.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionGetUrl;
import com.calrilor.host.main.TestHome;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CalriLorClientTest
{
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort"};

    @Before
    public void loadLoginConf() throws Exception
    {
        TestHome.resetLoginConf();
    }

    @After
    public void dropProxy() throws Exception
    {
        for (String property : PROXY_PROPERTIES)
        {
            System.clearProperty(property);
        }
        Authenticator.setDefault(null);
        loadLoginConf();
    }

    /** A proxy on loopback that forwards nothing: it refuses tunnels and answers requests itself, 407 without max:pw. */
    private static ServerSocket proxy(List<String> requests) throws Exception
    {
        // The whole header line must match, so only user max with password pw authorizes; base64
        // of "max:pw" is sent as Basic.
        String credentials = "Proxy-Authorization: Basic " + Base64.getEncoder().encodeToString("max:pw".getBytes(StandardCharsets.UTF_8));
        return TestHome.loopback(socket -> {
            // ISO-8859-1 maps each byte to one character, which suits HTTP header lines.
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            requests.add(request);
            boolean authorized = false;
            // Reads headers up to the blank line that ends them; any one line equal to the
            // expected credentials marks the request authorized.
            for (String header = in.readLine(); !header.isEmpty(); header = in.readLine())
            {
                authorized |= header.equals(credentials);
            }
            // Refusing CONNECT means no HTTPS tunnel is ever opened, and the Proxy-Authenticate
            // line tells the client to retry with Basic credentials.
            String status = request.startsWith("CONNECT") ? "403 Forbidden"
                    : authorized ? "200 OK" : "407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"";
            // Content-Length 0 and Connection: close let the client finish without waiting for a
            // body or reusing the socket.
            socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
        });
    }

    @Test
    public void proxySettingsAreSetAndCheckedThroughTheProxy() throws Exception
    {
        // Synchronized because the loopback handler adds to the list from its own thread while the
        // test reads it.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket proxy = proxy(requests))
        {
            String port = String.valueOf(proxy.getLocalPort());
            LoginConfigAdapter.getInstance().setProxyEnabled(true).setProxyHost("127.0.0.1").setProxyPort(port)
                    .setProxyUsername("max").setProxyPassword("pw");
            CalriLorClient.setProxySettings();
            for (String property : PROXY_PROPERTIES)
            {
                assertEquals(property.endsWith("Host") ? "127.0.0.1" : port, System.getProperty(property));
            }
            // The Authenticator gives the saved user only to PROXY-type requests for the proxy's
            // host and port.
            assertEquals("max", Authenticator.requestPasswordAuthentication("127.0.0.1", null, proxy.getLocalPort(), "http", "", "basic",
                    null, Authenticator.RequestorType.PROXY).getUserName());
            // a server that asks gets no proxy credentials
            assertNull(Authenticator.requestPasswordAuthentication("127.0.0.1", null, 8580, "http", "", "basic"));
            // The start-up check asks its fixed outside address through the proxy, which opens no tunnel.
            assertEquals("CONNECT httpbin.org:443 HTTP/1.1", requests.get(0));

            assertTrue(CalriLorClient.checkProxySettings("http://127.0.0.1"));
            LoginConfigAdapter.getInstance().setProxyPassword("wrong");
            assertFalse(CalriLorClient.checkProxySettings("http://127.0.0.1"));
        }
    }

    @Test
    public void theSystemCheckThroughTheProxyKeepsTheSystemsPort() throws Exception
    {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket proxy = proxy(requests))
        {
            LoginConfigAdapter.getInstance().setProxyEnabled(true).setProxyHost("127.0.0.1").setProxyPort(String.valueOf(proxy.getLocalPort()))
                    .setProxyUsername("max").setProxyPassword("pw");
            // as the login checks the system it was given
            assertTrue(ActionGetUrl.checkBasicConnection("http://127.0.0.1:8580"));
            // A request through a proxy carries the absolute URL, so port 8580 stays in it and "/"
            // is added as the path.
            assertEquals("GET http://127.0.0.1:8580/ HTTP/1.1", requests.get(0));
        }
    }
}
