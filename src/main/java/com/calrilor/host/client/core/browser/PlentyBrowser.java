/*
 * Builds the application's single embedded Chromium browser, puts it in a Swing window and wires
 * the page to Java. getInstance must run first, since initBrowser fills the static mainBrowser
 * that start, the JavascriptBridge and the logout callback all use. start adds browser handlers
 * for keys, context menu, network, script contexts, loads, plugins and popups, then shows the
 * window and loads the local login page. Pages reach Java through the "app" object placed on each
 * script context's window. Each JavascriptBridge method passes its call to PlentyBrowserController
 * and hands the reply to a JavaScript callback.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.client.main.config.PlentyClientWindowSettings_Calrilor;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.DefaultLoadHandler;
import com.teamdev.jxbrowser.chromium.JSArray;
import com.teamdev.jxbrowser.chromium.JSFunction;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoadParams;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.teamdev.jxbrowser.chromium.ProductInfo;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Paths;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class PlentyBrowser
{
  private static Logger logger = Logger.getLogger("CalriLor");
  /**
   * Shared by every instance and nested class; it stays null until getInstance has run
   * initBrowser, so getMainBrowser returns null before that.
   */
  private static Browser mainBrowser = null;
  private static PlentyBrowser INSTANCE = null;
  /**
   * Assigned in start and read by saveWindowParams when the window closes.
   */
  private static JFrame mainWindow = null;

  private PlentyBrowser()
  {
    this.initBrowser();
  }

  /**
   * Creates the instance lazily, so the first call also creates the browser; every later call
   * returns that same object.
   */
  public static PlentyBrowser getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new PlentyBrowser();
    }
    return INSTANCE;
  }

  private void initBrowser()
  {
    // With the -develop argument, Chromium exposes remote debugging on a fixed port; the context
    // menu's DevTools item uses this.
    if(ArgumentContainer.getInstance().hasArg("-develop"))
    {
      BrowserPreferences.setChromiumSwitches("--remote-debugging-port=1338");
    }

    // The user agent, log levels and switches are set before either Browser below is constructed.
    BrowserPreferences.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.106 Safari/537.36 plentyclient");
    LoggerProvider.getBrowserLogger().setLevel(Level.ALL);
    LoggerProvider.getIPCLogger().setLevel(Level.ALL);
    LoggerProvider.getChromiumProcessLogger().setLevel(Level.ALL);
    PlentyBrowserSettings.getInstance().setBrowserFileLogger(); // Setup to log console messages

    // Log system information
    this.logSystemInfo();

    // Heavyweight is the default; only the -lightweightBrowser argument selects the lightweight
    // type, and both use the same shared browser context.
    if (ArgumentContainer.getInstance().hasArg("-lightweightBrowser"))
    {
      mainBrowser = new Browser(BrowserType.LIGHTWEIGHT, PlentyBrowserSettings.getInstance().getBrowserContext());

      logger.debug("Starting browser in lightweight mode");
    }
    else
    {
      mainBrowser = new Browser(BrowserType.HEAVYWEIGHT, PlentyBrowserSettings.getInstance().getBrowserContext());

      logger.debug("Starting browser in heavyweight mode");
    }
  }

  public static Browser getMainBrowser()
  {
    return mainBrowser;
  }

  /**
   * Expects getInstance to have run, because mainBrowser is wrapped at once in the view; it is
   * shown only after all handlers are attached, and the start URL is loaded last.
   */
  public void start()
  {
    mainWindow = new JFrame();
    BrowserView mainBrowserView = new BrowserView(mainBrowser);

    mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    mainWindow.add(mainBrowserView, BorderLayout.CENTER);
    mainWindow.setJMenuBar(PlentyBrowserMenuBar.getInstance().getMenuBar());
    mainWindow.setMinimumSize(new Dimension(1024, 768));
    mainWindow.setLocationRelativeTo(null);
    // The icon path is relative, so it resolves against the working directory at launch.
    mainWindow.setIconImage(new ImageIcon(new File("Contents/Media/plenty_app_32x32.png").getAbsolutePath()).getImage());
    mainWindow.setTitle("calrilor");
    mainWindow.setResizable(true);
    // Saves size, position and maximized state while closing; EXIT_ON_CLOSE then ends the process.
    mainWindow.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        PlentyBrowser.saveWindowParams();
      }
    });

    // Add window shortcuts
    mainBrowserView.setKeyEventsHandler((KeyEvent keyEvent) -> {
      // Returning false leaves the key event unconsumed, so the page still receives it after the
      // shortcut handler sees it.
      PlentyShortcutHandler.getInstance().handleShortcut(mainBrowserView, keyEvent);
      return false;
    });

    mainBrowser.setContextMenuHandler(new PlentyBrowserContextMenu(mainBrowserView));

    NetworkService networkService = mainBrowser.getContext().getNetworkService();
    networkService.setNetworkDelegate(new PlentyNetworkDelegate());

    PlentyClientWindowSettings_Calrilor wSettings = PlentyClientWindowSettings_Calrilor.getInstance();

    // A stored fullscreen flag maximizes the window and ignores the saved size and position.
    if (!wSettings.getFullscreen())
    {
      mainWindow.setSize(wSettings.getBrowserWidth(), wSettings.getBrowserHeight());
      mainWindow.setLocation(wSettings.getBrowserLocationX(), wSettings.getBrowserLocationY());
    }
    else
    {
      mainWindow.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    // Add JavaScript interface object on created script context
    mainBrowser.addScriptContextListener( new ScriptContextAdapter()
    {
      public void onScriptContextCreated( ScriptContextEvent event )
      {
        Browser browser = event.getBrowser();

        // Token syncing happens only on the Angular login URL and only when a non-empty access
        // token is configured.
        if (browser.getURL().equals(LoginConfigAdapter.getInstance().getAngularLoginURL()) && LoginConfigAdapter.getInstance().getAccessToken() != null && !LoginConfigAdapter.getInstance().getAccessToken().isEmpty())
        {
          browser.executeJavaScript("localStorage");

          // A stored token that differs is replaced; a missing one is added; an equal one is left
          // alone.
          if ((browser.getLocalWebStorage().contains("accessToken")) && (!browser.getLocalWebStorage().getItem("accessToken").equals(LoginConfigAdapter.getInstance().getAccessToken())))
          {
            logger.debug("Set token on: " + browser.getURL() );

            browser.getLocalWebStorage().removeItem("accessToken");
            browser.getLocalWebStorage().setItem("accessToken", LoginConfigAdapter.getInstance().getAccessToken());
          }
          else if ( !browser.getLocalWebStorage().contains("accessToken") )
          {
            logger.debug("Set token on: " + browser.getURL());

            browser.getLocalWebStorage().setItem("accessToken", LoginConfigAdapter.getInstance().getAccessToken());
          }
        }

        // Every script context, subframes included, gets the "app" bridge on its window; a null
        // window is only logged.
        JSValue jsValue = browser.executeJavaScriptAndReturnValue("window");

        if ( !jsValue.isNull() )
        {
          boolean succeed = jsValue.asObject().setProperty("app", new PlentyBrowser.JavascriptBridge());

          // Set logout listener in first frame
          if(succeed && event.getJSContext().getFrameId() == -1)
          {
            // The listeners are set only in the context whose frame id is -1, so subframes get the
            // bridge without them.
            jsValue.asObject().setProperty("clientLogoutListener", new JSFunctionCallback()
            {
              @Override public Object invoke(Object... objects)
              {
                // Logout takes the browser back to the start URL with the logoutSuccess=2 query
                // added.
                logger.debug("Logout!");

                // Loads login page
                mainBrowser.loadURL(PlentyBrowser.getStartURL() + "?logoutSuccess=2");

                return null;
              }
            });
            browser.executeJavaScript( "window.removeEventListener('logoutClient', function(e){clientLogoutListener(e);});");
            // The page's logoutClient event is forwarded to the clientLogoutListener callback set
            // just above.
            browser.executeJavaScript( "window.addEventListener('logoutClient', function(e){clientLogoutListener(e);});");

            // Event listener for an successful login (PlentyID is set)
            jsValue.asObject().setProperty("clientPlentyIdListener", new JSFunctionCallback()
            {
              @Override public Object invoke(Object... objects)
              {
                // The first argument is the DOM event; only one whose detail holds a plentyId
                // triggers the steps below.
                JSObject obj = (JSObject) objects[0];

                if(obj.hasProperty("detail") && obj.getProperty("detail").asObject().hasProperty("plentyId"))
                {
                  JSValue jsValuePlentyId = obj.getProperty("detail").asObject().getProperty("plentyId");

                  String plentyId = null;

                  // A plentyId that is not a number leaves the value null, and that null is still
                  // passed to setCurrentSystem.
                  if(jsValuePlentyId.isNumber())
                  {
                    plentyId = Long.toString(jsValuePlentyId.asNumber().getLong());
                  }

                  // The logistic controller is flagged, the download manager is told the current
                  // system, and the client base is marked ready, in that order.
                  PlentyLogisticProcessController.getInstance().setNewItem(true);

                  // Set plentyId after login/change client
                  DocumentDownloadManager.getInstance().setCurrentSystem(plentyId, CalriLorClient.getInstance().getCurrentSystemURL());

                  // Send OK value to PlentyClientBase
                  PlentyClientBase.getInstance().setGwtReady(true);
                }
                return null;
              }
            });
            browser.executeJavaScript("window.removeEventListener('uiReadyClient', function(e){clientPlentyIdListener(e);});");
            // The page's uiReadyClient event is forwarded to clientPlentyIdListener.
            browser.executeJavaScript("window.addEventListener('uiReadyClient', function(e){clientPlentyIdListener(e);});");

            logger.debug("Set listener");
          }
        }
        else
        {
           logger.debug("Error: Can't create app");
        }
      }
    });

    // Add load listener to read mailto links
    mainBrowser.setLoadHandler(new DefaultLoadHandler()
    {
      // A mailto link opens in the desktop mail client, and returning true cancels the load; if
      // that fails, false lets the browser handle it.
      @Override public boolean onLoad(LoadParams loadParams)
      {
        if(loadParams.getURL().startsWith("mailto:"))
        {
          try
          {
             Desktop.getDesktop().mail(new URI(loadParams.getURL()));
             return true;
          }
          catch(Exception e)
          {
            logger.error("LoadHandler: " + e.getMessage());
          }
        }

        return false;
      }
    });

    // Add plugin filter to disable the pdf plugin when the system pdf preview is used
    mainBrowser.getPluginManager().setPluginFilter(pluginInfo -> {
      // With system PDF preview on, plugins that list the PDF MIME type are filtered out;
      // otherwise every plugin is allowed.
      if ( LoginConfigAdapter.getInstance().isPdfSystemPreview() )
      {
        return !pluginInfo.getMimeTypes().contains("application/pdf");
      }
      return true;
    });

    // Add popup to open mailto links and webstats
    mainBrowser.setPopupHandler((PopupParams popupParams) -> {

      logger.info("Sys-URL: " + CalriLorClient.getInstance().getCurrentSystemURL());

      // Popups outside the current system URL, or any webstat path, open externally when they use
      // mailto, http or https. For example, an https URL on another host opens in the desktop
      // browser and returns null, so no window is created. Other schemes, no desktop support, or a
      // thrown exception fall through to a new PlentyPopupHandler window.
      if ( !popupParams.getURL().startsWith( CalriLorClient.getInstance().getCurrentSystemURL() ) || popupParams.getURL().contains("/webstat/") )
      {
        if (Desktop.isDesktopSupported()) {
          try {
            URI uri = new URI(popupParams.getURL());
            String scheme = uri.getScheme();
            if( "mailto".equalsIgnoreCase(scheme) ) {
              Desktop.getDesktop().mail(uri);
              return null; // Open in default mail client
            }
            else if( "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ) {
               Desktop.getDesktop().browse(uri);
               return null; // Open in default browser
            }
          } catch (Exception e) {
            logger.error("PopupHandler: " + e.getMessage());
          }
        }
      }
      return new PlentyPopupHandler(); // Open in new window
    });

    mainWindow.setVisible(true);
    mainBrowser.loadURL(getStartURL());
  }

  /**
   * Mac and Linux try the login page under the working directory, then a fixed workspace path,
   * then about:blank. Windows always builds a path under the working directory without checking
   * that it exists, and any other OS gets an empty string.
   */
  public static String getStartURL()
  {
    String startUrl;

    if(SystemProperties.getInstance().isOsMac() || SystemProperties.getInstance().isOsLinux())
    {
      if( new File("./Contents/Login/index.html").exists() )
      {
        startUrl = "file://" + Paths.get("Contents/Login/index.html").toAbsolutePath().normalize().toString();
      }
      else if( new File("/workspace/plenty-client/Contents/Login/index.html").exists() )
      {
        startUrl = "file:///workspace/plenty-client/Contents/Login/index.html";
      }
      else
      {
        startUrl = "about:blank";
      }
    }
    else if(SystemProperties.getInstance().isOsWindows())
    {
      startUrl = "file://" + Paths.get(".\\Contents\\Login\\index.html").toAbsolutePath().normalize().toString();
    }
    else
    {
      startUrl = "";
    }

    return startUrl;
  }

  public void exitApplication()
  {
    logger.info("Close calrilor client!");
    System.exit(0);
  }

  /**
   * The maximized flag is true only for MAXIMIZED_BOTH; a window maximized in one direction counts
   * as not maximized.
   */
  private static void saveWindowParams()
  {
    PlentyBrowserController.getInstance().saveWindowParams(mainWindow.getWidth(), mainWindow.getHeight(), mainWindow.getX(), mainWindow.getY(), (mainWindow.getExtendedState() == JFrame.MAXIMIZED_BOTH));
  }

  /**
   * Returns the user agent set in initBrowser.
   */
  public static String getUserAgent()
  {
    return BrowserPreferences.getUserAgent();
  }

  /**
   * Logs all important system information.
   */
  private void logSystemInfo()
  {
    // Print current system information
    logger.info("\n##### System log #####\n\n" +
        "OS name: \t" + System.getProperty("os.name") + "\n" +
        "OS version: \t" + System.getProperty("os.version") + "\n" +
        "OS arch: \t" + System.getProperty("os.arch") + "\n\n" +
        "Current datetime: \t" + ZonedDateTime.now() + "\n\n" +
        "calrilor client: \t" + VersionProperties.getInstance().getVersionNumber() + " Build " + VersionProperties.getInstance().getBuildNumber() + "\n" +
        "Browser version: \t" + ProductInfo.getVersion() + "\n\n" +
        "User-agent: " + BrowserPreferences.getUserAgent() + "\n\n" +
        "Java version: \t" + System.getProperty("java.version") + "\n" +
        "Java home: \t" + System.getProperty("java.home") + "\n" +
        "Current dir: \t" + Paths.get(".").toAbsolutePath().normalize().toString() +
        "\n\n##### End #####");
  }

  /**
   * Class which defines methods to establish a JavaScript bridge between the browser and JAVA.
   */
  public static class JavascriptBridge
  {
    /**
     * Method for calls which want to procces within current frame
     * @param name method
     * @param params flowtype
     * @param callback JavaScript function to call with the response
     */
    public void sendMessageLocal( String name, String params, JSFunction callback )
    {
      // The action always runs; its reply reaches the callback, with window as this, only when a
      // callback was given.
      String response = PlentyBrowserController.getInstance().sendGWTActionToJava(name, params);

      if(!callback.isNull())
      {
        JSValue jsValue = PlentyBrowser.mainBrowser.executeJavaScriptAndReturnValue("window");
        callback.invoke(jsValue.asObject(), new Object[]{response});
      }
      else
      {
        logger.debug("No response-call for '" + name + "'");
      }
    }

    /**
     * Method for calls from GWT
     * @param name method
     * @param params flowtype
     * @param frame setup_content
     * @param callback JavaScript function to call with the response
     */
    public void sendMessageNew( String name, String params, String frame, JSFunction callback )
    {
      // The action runs before the frame lookup, so it takes effect even when the frame element is
      // missing and only an error is logged. The callback receives the name and the reply, with
      // the frame element as this.
      String response = PlentyBrowserController.getInstance().sendGWTActionToJava(name, params);

      JSValue jsValue = PlentyBrowser.mainBrowser.executeJavaScriptAndReturnValue("document.getElementById('" + frame + "')");

      if (!jsValue.isNull() && !jsValue.isUndefined())
      {
        callback.invoke(jsValue.asObject(), new Object[]{name, response});
      }
      else
      {
        logger.error("Can't get frame '" + frame + "'");
      }
    }

    /**
     * Method for calls from Angular
     * @param name Name of the method to invoke
     * @param params Data or parameters to send with the call in JSON format
     * @param parentFrame Name of the parent frame (PARENT CONTENT)
     * @param frame Name of the frame (CHILD CONTENT)
     * @param callback JavaScript function to set
     */
    public void sendMessageAngular( String name, String params, String parentFrame, String frame, JSFunction callback )
    {
      String response = PlentyBrowserController.getInstance().sendGWTActionToJava(name, params);

      // Looks up the child frame inside the parent frame's document; both ids come straight from
      // the caller.
      JSValue jsValue = PlentyBrowser.mainBrowser.executeJavaScriptAndReturnValue("document.getElementById('" + parentFrame + "').contentDocument.getElementById('" + frame + "')");

      if (!jsValue.isNull() && !jsValue.isUndefined())
      {
        callback.invoke(jsValue.asObject(), new Object[]{name, response});
      }
      else
      {
        logger.error("Can't get frame '" + frame + "'");
      }
    }

    public String getSystemLang()
    {
      // Only the exact default locale de_DE yields "de"; others, de_AT included, yield "en".
      if(Locale.getDefault().toString().equals("de_DE"))
      {
        return "de";
      }
      else
      {
        return "en";
      }
    }

    // Old deprecated GWT-calls to new methods
    public void sendMessage(String name, JSArray params)
    {
      logger.error("Not implemented anymore!");
    }

    public void setMessageCallback(String name, JSFunction function)
    {
      logger.error("Not implemented anymore!");
    }
  }
}
