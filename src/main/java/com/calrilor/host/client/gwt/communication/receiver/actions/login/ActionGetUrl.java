/*
 * Handles the login request from the embedded page, reading a nested user-data map from the
 * "getUrl" key. A "checkURL" entry only probes that system for its SOAP description and adds it to
 * the saved system list. Otherwise the credentials are collected, a reachable https or http base
 * URL is chosen, and the code either logs in over REST and loads the client page or returns an
 * admin URL carrying the encoded login data. The instance fields filled by execute are read later
 * by loginWithREST, getFullUrl and toJsonString, so those helpers only give useful results after
 * execute has set them.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.login;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.lib.config.format.ContentFormatJSON;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.main.CalriLorClient;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Get all login data and saves it
 */
public class ActionGetUrl implements GwtAction {


    private static Logger logger = Logger.getLogger("CalriLor");

    public static final String CHECK_URL = "checkURL";

    public static final String URL = "url";

    public static final String IS_LOGIN = "getUrl";

    public static final String IS_TERRA_LOGIN = "terraLogin";

    public static final String SELECTED_USER = "selectedUser";

    public static final String SELECTED_PASSWORD = "selectedPassword";

    public static final String SELECTED_SYSTEM = "selectedSystem";

    public static final String SELECTED_LANGUAGE = "selectedLanguage";

    public static final int LOGIN_TYPE_AUTO = 1;

    /**
     * Milliseconds; checkForRestLogin and checkBasicConnection use it for the connect, socket and
     * connection-request timeouts.
     */
    private static final int TIMEOUT = 20000;

    /**
     * These fields live on the instance and are not reset per call, so a key missing from a later
     * request keeps the value from an earlier one.
     */
    private String username = "";

    private String password = "";

    private String systemurl = "";

    private String lang = "";

    /**
     * Starts at 0 and is set to LOGIN_TYPE_AUTO before any URL is built, so the encoded login JSON
     * carries 1.
     */
    private Integer loginType = 0;

    private boolean terraLogin = false;

    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {
        GwtResponse response = new GwtResponse();

        // If the nested map is absent or empty, nothing is checked and an empty response is
        // returned.
        LinkedHashMap<String, Object> userDataMap = PlentyLinkedHashMapHelper
                .getStringObjectHashMapFromObject(json.get(IS_LOGIN));
        if (!userDataMap.isEmpty()) {
            logger.info("Is proxy enabled?: " + LoginConfigAdapter.getInstance().getProxyEnabled());
            if (LoginConfigAdapter.getInstance().getProxyEnabled()) {
                logger.info("Proxy: " + LoginConfigAdapter.getInstance().getProxyHost() + ":"
                        + LoginConfigAdapter.getInstance().getProxyPort());
            }
            // Entries are handled in map order, and a checkURL entry returns at once. Keys after
            // it are never read, while keys before it have already updated the fields.
            for (Map.Entry<String, Object> entry : userDataMap.entrySet()) {


                if (entry.getKey().equals(CHECK_URL)) {
                    systemurl = (String) entry.getValue();
                    logger.info("check systemUrl: " + systemurl);
                    // for http urls try the ssl connection first
                    if (systemurl.startsWith("http://")) {
                        String sslSystemUrl = systemurl.replace("http://", "https://");
                        if (isPlentySystem(sslSystemUrl)) {
                            systemurl = sslSystemUrl;
                        } else {
                            logger.info("falling back to http");
                        }
                    }
                    String url = systemurl;
                    // Probes the chosen form again before saving, so an https URL that just passed
                    // is requested a second time.
                    if (isPlentySystem(systemurl)) {
                        CalriLorClient.getInstance().getUserLoginData().addSystemToList(url);
                        CalriLorClient.getInstance().getUserLoginData().saveConfig();

                        response.addResponse(CHECK_URL, url);
                        response.addSuccess(true);
                    } else {
                        response.addSuccess(false);
                    }
                    return response;
                }
                if (entry.getKey().equals(SELECTED_USER)) {
                    username = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }
                if (entry.getKey().equals(SELECTED_PASSWORD)) {
                    password = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }

                if (entry.getKey().equals(SELECTED_SYSTEM)) {
                    systemurl = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                    logger.info("selected systemUrl: " + systemurl);
                }

                if (entry.getKey().equals(SELECTED_LANGUAGE)) {
                    lang = PlentyLinkedHashMapHelper.parseToString(entry.getValue());
                }

                if (entry.getKey().equals(IS_TERRA_LOGIN)) {
                    terraLogin = PlentyLinkedHashMapHelper.parseToBoolean(entry.getValue());
                }
            }

            // The loop has finished, so the fields now hold the submitted credentials, system and
            // language.
            loginType = LOGIN_TYPE_AUTO;

            String httpsUrl = null;
            String httpUrl = null;
            boolean hasHttps = false;
            if (!systemurl.startsWith("https://") && !systemurl.startsWith("http://")) {
                // check with https
                systemurl = "https://" + systemurl;
                httpsUrl = systemurl;
            } else {
                if (systemurl.startsWith("https://")) {
                    // check with https
                    httpsUrl = systemurl;
                } else if (systemurl.startsWith("http://")) {
                    // check with http
                    httpUrl = systemurl;
                    // check with https
                    httpsUrl = systemurl.replace("http://", "https://");
                }
            }

            // The https candidate is tried first, and the http candidate is only tried if it
            // fails.
            if (httpsUrl != null && checkBasicConnection(httpsUrl)) {
                logger.info("'" + httpsUrl + "' is valid!");
                hasHttps = true;
            } else {
                if (httpUrl != null && checkBasicConnection(httpUrl)) {
                    logger.info("'" + httpUrl + "' is valid!");
                } else {
                    logger.error("URL not valid!");
                    // The start page is loaded here with a logoutSuccess code, and the method
                    // returns before the current system URL or language is recorded.
                    response.addSuccess(false);

                    // redirect to start page with error 7
                    PlentyBrowser.getMainBrowser().loadURL(PlentyBrowser.getStartURL() + "?logoutSuccess=7");
                    return response;
                }
            }

            // Defaults to failure; only the admin-URL branch below turns it into success.
            response.addSuccess(false);

            if (hasHttps) {
                systemurl = httpsUrl;
            } else {
                systemurl = httpUrl;
            }
            // Cleared so that only a successful REST login in this call leaves a client URL
            // stored.
            LoginConfigAdapter.getInstance().setAngularLoginURL(null);

            // REST login needs the terraLogin flag, plus "/rest/login" answering a GET with 405
            // and "/plenty/terra/" answering with 200. Otherwise the admin URL path is used.
            if (terraLogin && checkForRestLogin(systemurl + "/rest/login", 405)
                    && checkForRestLogin(systemurl + "/plenty/terra/", 200)) {

                logger.info("Login with REST! " + systemurl);
                // The returned URL, either the client page or the start page with an error code,
                // is loaded into the main browser, and success stays false in both cases.
                String loginUrl = loginWithREST();
                if (loginUrl != null) {
                    PlentyBrowser.getMainBrowser().loadURL(loginUrl);
                    response.addSuccess(false);
                }
            } else {

                // getFullUrl also overwrites systemurl with the finished admin URL.
                response.addResponse(URL, getFullUrl());

                response.addSuccess(true);
            }


            // Taken from the candidates rather than from systemurl, because systemurl may now hold
            // the full admin URL with its query.
            String currentSystemUrl;
            if (hasHttps) {
                currentSystemUrl = httpsUrl;
            } else {
                currentSystemUrl = httpUrl;
            }
            CalriLorClient.getInstance().setCurrentSystemURL(currentSystemUrl);
            CalriLorClient.getInstance().setSelectedLanguage(lang);
        }
        return response;
    }

    /**
     * Posts the username and password as a form to "<base>/rest/login". A non-200 status, a
     * missing accessToken or refreshToken, or any exception yields the start page with
     * logoutSuccess=1. On success both tokens are stored, and the terra client URL is saved and
     * returned.
     */
    private String loginWithREST() {

        try {
            CloseableHttpClient client = HttpClients.createDefault();

            // proofURLFormat returns the base with a trailing slash, so "rest/login" joins
            // directly to it.
            HttpPost httpPost = new HttpPost(proofURLFormat(systemurl) + "rest/login");

            HttpClientContext context = HttpClientContext.create();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));

            httpPost.setEntity(new UrlEncodedFormEntity(params));
            // Sends the embedded browser's user agent so the server sees the same client as the
            // page.
            httpPost.setHeader("User-Agent", PlentyBrowser.getUserAgent());

            logger.debug("Send request!");
            CloseableHttpResponse response = client.execute(httpPost, context);
            logger.debug("Got response!");
            if (response.getStatusLine().getStatusCode() != 200) {
                // A 401 only adds a specific log line; every non-200 status returns the same start
                // URL.
                if (response.getStatusLine().getStatusCode() == 401) {
                    logger.error("Login failed, wrong credentials!");
                }
                return PlentyBrowser.getStartURL() + "?logoutSuccess=1";
            } else {
                logger.info("Login response code: " + response.getStatusLine().getStatusCode());

                ObjectMapper om = new ObjectMapper();

                JsonNode node = om.readValue(EntityUtils.toString(response.getEntity()), JsonNode.class);

                String accessToken = "";

                if (node.has("accessToken")) {
                    accessToken = node.get("accessToken").asText();


                    // The access token is stored before the refresh token is checked, so a
                    // response with only an access token leaves it stored even though this returns
                    // the error URL.
                    LoginConfigAdapter.getInstance().setAccessToken(accessToken);

                } else {
                    return PlentyBrowser.getStartURL() + "?logoutSuccess=1";
                }
                if (node.has("refreshToken")) {
                    String refreshToken = node.get("refreshToken").asText();


                    LoginConfigAdapter.getInstance().setRefreshToken(refreshToken);

                } else {
                    return PlentyBrowser.getStartURL() + "?logoutSuccess=1";
                }
                logger.debug("Tokens received!");
            }
        } catch (Exception e) {
            logger.error(e);
            return PlentyBrowser.getStartURL() + "?logoutSuccess=1";
        }
        logger.debug("Logged in with REST!");
        LoginConfigAdapter.getInstance().setAngularLoginURL(proofURLFormat(systemurl) + "plenty/terra/client");
        return proofURLFormat(systemurl) + "plenty/terra/client";

    }

    public String getFullUrl() {

        if (PlentyClientMainCore.getInstance().getUseBranche().length() > 0) {

            systemurl = proofURLFormat(systemurl) + "plenty/ui_" + PlentyClientMainCore.getInstance().getUseBranche()
                    + "/admin.html";
        } else {
            systemurl = proofURLFormat(systemurl) + "plenty/ui/admin.html";
        }

        try {
            String loadParams = "&load=" + PlentyClientMainCore.getInstance().getLoadParam() + "&lang=" + lang;

            // The login JSON from toJsonString is Base64-encoded so it fits in a query parameter.
            // If this throws, the URL has no "?login=" part and any later parameters start with
            // "&".
            String encodedLogin = DatatypeConverter.printBase64Binary(toJsonString().getBytes());
            systemurl += "?login=" + encodedLogin + loadParams;

        } catch (Exception e) {
            logger.error("bad encoding type");
            logger.error("", e);
        }

        // These flags only add parameters after the login query.
        if (PlentyClientMainCore.getInstance().getGwtLogging()) {
            systemurl += "&log_level=DEBUG";
        }
        if (PlentyClientMainCore.getInstance().getUseCodeserver()) {
            systemurl += "&gwt.codesvr=127.0.0.1:9997";
        }

        return systemurl;

    }

    /**
     * Builds the login payload in a fixed key order (username, password, lang, loginType) and
     * serializes it with ContentFormatJSON.
     */
    public String toJsonString() {
        LinkedHashMap<String, Object> loginParams = new LinkedHashMap<String, Object>();
        loginParams.put("username", username);
        loginParams.put("password", password);
        loginParams.put("lang", lang);
        loginParams.put("loginType", loginType);

        return new String(ContentFormatJSON.getInstance().translateToFormat(loginParams));
    }

    /**
     * Check if the host is available for a rest login
     *
     * @param checkURL
     * @param expectetResponseCode
     * @return true if the URL responds with the expected response code
     */
    public static boolean checkForRestLogin(String checkURL, int expectetResponseCode) {

        // Only an exact match with the expected code passes. Redirects are not followed, so a 301
        // or 302 counts as a mismatch, and any exception gives false.
        try {

            logger.info("Check against '" + checkURL);
            RequestConfig params = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
                    .setConnectionRequestTimeout(TIMEOUT).build();
            CloseableHttpClient client;

            client = HttpClients.custom().disableRedirectHandling().build();

            HttpGet httpGet = new HttpGet(checkURL);

            httpGet.setProtocolVersion(HttpVersion.HTTP_1_1);
            httpGet.setConfig(params);

            HttpResponse response = client.execute(httpGet);
            int responseCode = response.getStatusLine().getStatusCode();


            logger.info("Response: " + responseCode);
            if (responseCode != expectetResponseCode) {
                return false;
            }


        } catch (Exception e) {
            logger.error(e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Check if the host is available for HTTP Requests basic methods.
     *
     * @param checkURL
     * @return true: if the URL is valid or URL respond with code 301, 302 (moved in url)
     */
    public static boolean checkBasicConnection(String checkURL) {

        try {

            String checkedURL = proofURLFormat(checkURL);
            // With a proxy enabled, the answer comes entirely from
            // CalriLorClient.checkProxySettings and no request is made here.
            if (LoginConfigAdapter.getInstance().getProxyEnabled()) {
                return CalriLorClient.checkProxySettings(checkedURL);
            }
            // check with http verb
            URL url = new URL(checkedURL);

            RequestConfig params = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
                    .setConnectionRequestTimeout(TIMEOUT).build();
            CloseableHttpClient client;

            client = HttpClients.custom().disableRedirectHandling().build();

            HttpGet httpGet = new HttpGet(url.toURI());
            httpGet.setConfig(params);
            httpGet.setProtocolVersion(HttpVersion.HTTP_1_1);

            HttpResponse response = client.execute(httpGet);

            // Redirects are disabled, so a moved response is counted as reachable instead of being
            // followed; any other status gives false.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    || response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY
                    || response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                return true;
            }

        } catch (Exception e) {
            logger.error("", e);
            return false;
        }
        return false;
    }

    public static String proofURLFormat(String url) {
        String result;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            result = "http://" + url;
        } else {
            result = url;
        }
        if (result.contains("plenty/")) {
            int i = result.indexOf("plenty/");
            result = result.substring(0, i);
        }

        if (result.charAt(result.length() - 1) != '/') {
            result += '/';
        }
        return result;
    }

    /**
     * Checks if the provided url belongs to a plenty system by requesting the soap api description.
     *
     * @param url
     *            to check
     * @return true if the request answers with code 200 and an xml content type
     */
    private static boolean isPlentySystem(String url) {
        url += "/plenty/api/soap/latest/?xml";

        HttpClient client = HttpClients.custom().disableRedirectHandling().build();
        RequestConfig.Builder configBuilder = RequestConfig.custom();

        // The proxy and its credentials are set only when the proxy is enabled and both username
        // and password are non-empty; otherwise the request goes out without a proxy in its
        // config.
        if (LoginConfigAdapter.getInstance().getProxyEnabled()
                && !LoginConfigAdapter.getInstance().getProxyUsername().isEmpty()
                && !LoginConfigAdapter.getInstance().getProxyPassword().isEmpty()) {

            logger.info("Set proxy username and password!");
            CredentialsProvider provider = new BasicCredentialsProvider();
            provider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
                    LoginConfigAdapter.getInstance().getProxyUsername(),
                    LoginConfigAdapter.getInstance().getProxyPassword()));

            // A non-numeric port makes Integer.parseInt throw NumberFormatException before the try
            // below, so it propagates to the caller.
            HttpHost proxy = new HttpHost(LoginConfigAdapter.getInstance().getProxyHost(),
                    Integer.parseInt(LoginConfigAdapter.getInstance().getProxyPort()));
            configBuilder.setProxy(proxy);

            client = HttpClients.custom().setDefaultCredentialsProvider(provider).disableRedirectHandling().build();
        }

        HttpGet httpGet = new HttpGet(url);
        httpGet.setConfig(configBuilder.build());

        HttpResponse response = null;

        try {
            response = client.execute(httpGet);
            // The content type must equal "application/xml" exactly, so a header such as
            // "application/xml; charset=UTF-8" gives false.
            return response.getStatusLine().getStatusCode() == 200
                    && response.getEntity().getContentType().getValue().equals(ContentType.APPLICATION_XML.getMimeType());

        } catch (IOException e) {
            logger.error(e);
            return false;
        }
    }
}
