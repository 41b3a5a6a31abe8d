/*
 * Sets up the calrilor host client and holds its shared state. One lazily created instance
 * registers the named page actions with the global GwtActions registry, installs the application
 * and window settings on PlentyClientMainCore, and keeps the login data and the current system
 * URL. getUserLoginData returns null until init has run. The class also builds script commands for
 * the browser page: a debug session cookie and wrapped status messages. The static proxy methods
 * copy the proxy config into JVM system properties and a default Authenticator, then send one test
 * request through the proxy and report whether it answered.
 */
package com.calrilor.host.client.main;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.actions.GwtActions;
import com.calrilor.core.lib.json.JSONObject;
import com.calrilor.host.client.config.UserLoginData;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyAuthenticator;
import com.calrilor.host.client.core.communication.browser.PlentyBrowserCommunicator;
import com.calrilor.host.client.core.natives.browser.base.PlentyCefBrowser;
import com.calrilor.host.client.gwt.communication.receiver.actions.gwt.ActionDummy;
import com.calrilor.host.client.gwt.communication.receiver.actions.gwt.ActionNotifyGuiReady;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionGetLastSelectedUserData;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionGetSystemData;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionGetUrl;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionLogout;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionSaveSelectedLoginData;
import com.calrilor.host.client.gwt.communication.receiver.actions.login.ActionsDeleteUserLoginData;
import com.calrilor.host.client.main.config.PlentyClientApplicationSettings_Calrilor;
import com.calrilor.host.client.main.config.PlentyClientWindowSettings_Calrilor;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticActionController;
import com.calrilor.printer.main.PrinterPlugin;

import java.net.Authenticator;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.Logger;

public class CalriLorClient {

    /**
     * the user data
     */
    private UserLoginData userLoginData;

    /**
     * the singleton instance of this class
     */
    private static CalriLorClient INSTANCE = null;

    /**
     * the browser instance
     */
    private static PlentyCefBrowser      browser                 = new PlentyCefBrowser();

    /**
     * Uses the same logger name as PlentyClientWindowSettings_Calrilor, so both write to one log
     * category.
     */
    private static Logger            logger = Logger.getLogger( "CalriLor" );
    /**
     * Starts as an empty string rather than null, so getCurrentSystemURL returns "" until
     * setCurrentSystemURL is called.
     */
    private              String currentSystemURL = "";

    private CalriLorClient() {
        // nothing here
    }

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static CalriLorClient getInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new CalriLorClient();
        }
        return INSTANCE;
    }

    /**
     * Registers the actions, then creates new login data and installs the calrilor
     * application and window settings. A second call replaces userLoginData with a new object and
     * registers every action name again.
     */
    public void init() {
        // Runs in three steps: register the actions, replace the login data object, then install
        // the settings.
        getInstance().addActions();
        getInstance().userLoginData = new UserLoginData();
        PlentyClientMainCore.getInstance()
                            .setApplicationSettings( new PlentyClientApplicationSettings_Calrilor() );
        // PlentyClientWindowSettings_Calrilor.getInstance builds its object on the first call, so
        // the first init also loads the browser config and reads the screen setup at this point.
        PlentyClientMainCore.getInstance().setClientWindowSettings( PlentyClientWindowSettings_Calrilor
                .getInstance() );
    }

    public void setCurrentSystemURL( String currentSystemURL ) {
        this.currentSystemURL = currentSystemURL;
    }

    public String getCurrentSystemURL() {
        return currentSystemURL;
    }

    /**
     * all supported actions with their handlers are listed here. All the actions will be added on tool start up
     */
    public enum GwtShippingActions {
        /**
         * Each constant creates its handler once, when the enum is initialised, so every
         * registration under a name passes the same handler object.
         */
        GET_SYSTEM_DATA( "getSystemData", new ActionGetSystemData() ),
        GET_LAST_SELECTED_LOGIN_DATA( "getLastSelectedLoginData", new ActionGetLastSelectedUserData() ),
        GET_URL( "getUrl", new ActionGetUrl() ),
        SAVE_SELECTED_LOGIN_DATA( "saveSelectedLoginData", new ActionSaveSelectedLoginData() ),
        DELETE_SELECTED_LOGIN_DATA( "deleteSelectedLoginData", new ActionsDeleteUserLoginData() ),
        LOGOUT( "logout", new ActionLogout() ),
        IS_GUI_READY( "notify_gui_ready", new ActionNotifyGuiReady() ),
        DUMMY_ACTION("dummy_action", new ActionDummy());

        /**
         * Both fields are set only by the constructor and never change afterwards.
         */
        private String    actionName;
        private GwtAction action;

        public String getActionName() {
            return actionName;
        }

        public GwtAction getAction() {
            return action;
        }

        private GwtShippingActions( String actionName, GwtAction action ) {
            this.actionName = actionName;
            this.action = action;
        }
    }

    /**
     * registers all js actions with their names
     */
    private void addActions() {
        // Walks the constants in declaration order and adds each name with its handler, which
        // makes eight add calls for each call of init.
        for ( GwtShippingActions actionEntry : GwtShippingActions.values() ) {
            GwtActions.getInstance().add( actionEntry.getActionName(), actionEntry.getAction() );
        }
    }

    /**
     * @return the user login data
     */
    public UserLoginData getUserLoginData() {
        return userLoginData;
    }

    /**
     * @return the browser object
     */
    public PlentyCefBrowser getBrowser() {
        return browser;
    }

    /**
     * set the language for the calriLor text object
     *
     * @param language
     */
    public void setSelectedLanguage( String language ) {
        // The same language string goes unchanged to PlentyText and to the printer plugin. The
        // plugin receives the action key map from LogisticActionController only after the locale
        // has been switched.
        PlentyText.setLocaleByName( language );
        PrinterPlugin.setActionI18nKeyMap( LogisticActionController.ActionType.getActionI18nKeyMap() );
        PrinterPlugin.saveSelectedLanguage( language );
    }

    public void setPhpStormSessionCookie() {
        // Does nothing unless the main core reports PHP debugging. In that case a javascript URL
        // that sets a debug session cookie with path / is escaped and queued as a command on the
        // browser communicator.
        if ( PlentyClientMainCore.getInstance().isDebugPhp() ) {
            String command = JSONObject
                    .escape( "javascript:(function(){document.cookie='XDEBUG_SESSION='+'PHPSTORM'+';path=/;';})()" );
            PlentyBrowserCommunicator.getInstance().addCommand( command );
            logger.info( "Set PHPStorm session cookie" );
        }
    }

    /**
     * wraps the message with action entry and parameters around the message.
     *
     * @param message
     * @return Returns Message with attached action call.
     */
    public String getCommand( String message, Boolean isError ) {
        // LinkedHashMap keeps insertion order, so toJSONString gets message before is_error and
        // action before params. For example, "Saved" with isError false gives
        // {"action":"client_status_message","params":{"message":"Saved","is_error":false}}. A null
        // isError is stored as a null value.
        LinkedHashMap<String, Object> jsonParam = new LinkedHashMap<String, Object>();
        jsonParam.put( "message", message );
        jsonParam.put( "is_error", isError );

        LinkedHashMap<String, Object> jsonObj = new LinkedHashMap<String, Object>();
        jsonObj.put( "action", "client_status_message" );
        jsonObj.put( "params", jsonParam );

        // The action name appears twice: once as the first call argument, and again inside the
        // JSON text. That JSON text passes through JSONObject.escape before it is placed between
        // the double quotes of the second argument.
        return "__uiActionEntryPoint(\"client_status_message\",\"" + JSONObject
                .escape( JSONObject.toJSONString( jsonObj ) ) + "\");";
    }

    /**
     * Set proxy settings from config file Username and password are also supported
     */
    public static void setProxySettings() {
        if ( LoginConfigAdapter.getInstance().getProxyEnabled() ) {
            // The same host and port go to both the http and the https properties, so the JVM's
            // default networking sends both kinds of connection through one proxy.
            System.setProperty( "http.proxyHost", LoginConfigAdapter.getInstance().getProxyHost() );
            System.setProperty( "https.proxyHost", LoginConfigAdapter.getInstance().getProxyHost() );
            System.setProperty( "http.proxyPort", LoginConfigAdapter.getInstance().getProxyPort() );
            System.setProperty( "https.proxyPort", LoginConfigAdapter.getInstance().getProxyPort() );
            logger.info( "Set proxy to " + LoginConfigAdapter.getInstance()
                                                             .getProxyHost() + ":" + LoginConfigAdapter.getInstance()
                                                                                                       .getProxyPort() );

            // Credentials are installed only when both username and password are non-empty. If
            // only one is set, no Authenticator is installed and nothing is copied to the main
            // core.
            if ( !LoginConfigAdapter.getInstance().getProxyUsername().isEmpty() && !LoginConfigAdapter.getInstance()
                                                                                                      .getProxyPassword()
                                                                                                      .isEmpty() ) {
                logger.info( "Set proxy username and password" );
                Authenticator.setDefault(
                        new PlentyAuthenticator( LoginConfigAdapter.getInstance().getProxyUsername(),
                                                 LoginConfigAdapter.getInstance().getProxyPassword() ) );
                PlentyClientMainCore.getInstance().setProxyUser( LoginConfigAdapter.getInstance().getProxyUsername() );
                PlentyClientMainCore.getInstance()
                                    .setProxyPassword( LoginConfigAdapter.getInstance().getProxyPassword() );
            }

            // The check only logs its result. The properties set above stay in place even when the
            // test request fails.
            if ( checkProxySettings() ) {
                logger.info( "Proxy works!" );
            } else {
                logger.error( "Proxy does not work" );
            }
        } else {
            // With the proxy disabled no properties are touched, so any values set by an earlier
            // call remain in effect.
            logger.info( "No proxy settings set" );
        }
    }

    /**
     * Proxy connection check Sends request to the given host or, if none is given, to https://httpbin.org
     * Returns true if connection is established
     *
     * @return boolean connectionSucceeded
     */
    public static boolean checkProxySettings( String hostUrl ) {
        // With the proxy disabled this returns false at once, without building a client.
        if ( LoginConfigAdapter.getInstance().getProxyEnabled() ) {
            CloseableHttpClient httpClient = HttpClients.custom().build();

            HttpHost targetHost;

            // A null or empty hostUrl falls through to the fixed test host on port 443 over https.
            if ( hostUrl != null && !hostUrl.isEmpty() ) {
                try {
                    URI uri = new URI( hostUrl );
                    // Only the host and the port of hostUrl are kept; its path is dropped.
                    String cleanedUrl = uri.getHost();
                    int port;
                    String scheme;

                    if ( hostUrl.startsWith( "https://" ) ) {
                        port = 443;
                        scheme = "https";
                    } else {
                        port = 80;
                        scheme = "http";
                    }
                    if ( uri.getPort() != -1 ) {
                        port = uri.getPort();
                    }
                    targetHost = new HttpHost( cleanedUrl, port, scheme );
                } catch ( URISyntaxException e ) {
                    // A malformed hostUrl is logged, and the client is closed before false is
                    // returned.
                    logger.error( "", e );
                    closeClient( httpClient );

                    return false;
                }
            } else {
                targetHost = new HttpHost( "httpbin.org", 443, "https" );
            }

            // The path is always "/", so the test only asks whether the target's root answers.
            HttpGet getUrl = new HttpGet( "/" );
            HttpHost proxy;

            try {
                // The proxy port is stored in the config as a string. A non-numeric value is
                // logged and ends the check with false after the client is closed. The proxy
                // itself is always addressed over plain http.
                proxy = new HttpHost( LoginConfigAdapter.getInstance().getProxyHost(),
                                      Integer.parseInt( LoginConfigAdapter.getInstance().getProxyPort() ), "http" );
            } catch ( NumberFormatException nfe ) {
                logger.error( nfe.getMessage() );
                closeClient( httpClient );

                return false;
            }

            // The 10000 ms socket timeout limits how long the request waits for data.
            RequestConfig config = RequestConfig.custom().setSocketTimeout( 10000 ).setProxy( proxy ).build();
            getUrl.setConfig( config );
            getUrl.setProtocolVersion( HttpVersion.HTTP_1_1 );

            // With both username and password set, the client built above is closed and replaced
            // by one whose credentials provider answers any auth scope with these credentials.
            if ( !LoginConfigAdapter.getInstance().getProxyUsername().isEmpty() && !LoginConfigAdapter.getInstance()
                                                                                                       .getProxyPassword()
                                                                                                       .isEmpty() ) {
                logger.debug( "User and password are set for proxy" );
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                credsProvider
                        .setCredentials( AuthScope.ANY, new UsernamePasswordCredentials( LoginConfigAdapter
                                .getInstance().getProxyUsername(), LoginConfigAdapter.getInstance().getProxyPassword
                                () ) );

                closeClient( httpClient );
                httpClient = HttpClients.custom().setDefaultCredentialsProvider( credsProvider ).build();
            }

            boolean proxyWorks;

            try {
                CloseableHttpResponse httpResponse = httpClient.execute( targetHost, getUrl );

                // 200, 301 and 302 all count as success, so a redirect from the target still
                // reports a working proxy.
                if ( httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK || httpResponse.getStatusLine().getStatusCode
                        () == HttpStatus.SC_MOVED_PERMANENTLY || httpResponse.getStatusLine().getStatusCode() == HttpStatus
                        .SC_MOVED_TEMPORARILY ) {
                    proxyWorks = true;
                } else {
                    logger.error( "Error in proxy connection: " + httpResponse.getStatusLine().getStatusCode() );
                    proxyWorks = false;
                }

                httpResponse.close();
            } catch ( Exception e ) {
                // Any exception from the request, such as a timeout, returns false. The finally
                // block still closes the client on that path.
                logger.error( "", e );

                return false;
            } finally {
                try {
                    httpClient.close();
                } catch ( Exception e ) {
                    logger.error( "", e );
                }
            }

            return proxyWorks;
        } else {
            return false;
        }
    }

    /**
     * returns false, if no proxy settings exist, or proxy setting does not work Else true
     *
     * @return boolean is proxy set
     */
    public static boolean checkProxySettings() {
        // Passing null selects the fixed test host.
        return CalriLorClient.checkProxySettings(null);
    }

    /**
     * Logs instead of throwing when closing fails, so each early-return path in checkProxySettings
     * can clean up with one call.
     */
    private static void closeClient( CloseableHttpClient client ) {
        try {
            client.close();
        } catch ( Exception e ) {
            logger.error( "", e );
        }
    }
}
