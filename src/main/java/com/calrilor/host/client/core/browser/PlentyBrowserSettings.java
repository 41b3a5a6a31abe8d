/*
 * Holds the browser context that embedded browsers are created with, and redirects the browser
 * library's internal logging to files. getInstance creates the single instance and runs init at
 * once, which points the context's data directory at a cache folder inside the application config
 * directory. getBrowserContext hands out that context. setBrowserFileLogger is a separate step
 * that swaps the handlers of three library loggers for file handlers in the log directory.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.system.SystemProperties;
import com.teamdev.jxbrowser.chromium.AutoDetectProxyConfig;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserContextParams;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.SimpleFormatter;

import org.apache.log4j.Logger;

/**
 * <p>Browser settings.</p>
 *
 */
public class PlentyBrowserSettings
{
    private static Logger logger = Logger.getLogger("CalriLor");

    private static PlentyBrowserSettings INSTANCE = null;

    /**
     * Created by init and shared by every caller of getBrowserContext.
     */
    private static BrowserContext browserContext = null;

    private PlentyBrowserSettings()
    {

    }

    /**
     * <p>getInstance.</p>
     *
     * @return a {@link com.calrilor.host.client.core.browser.PlentyBrowserSettings} object.
     */
    public static PlentyBrowserSettings getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new PlentyBrowserSettings();
            // init runs only on the call that creates the instance; later calls return it without
            // running init again.
            INSTANCE.init();
        }

        return INSTANCE;
    }

    /**
     * <p>init.</p>
     */
    private void init()
    {
        String configDir = SystemProperties.getInstance().getConfigDir();
        String fileSeparator = SystemProperties.getInstance().getFileSeparator();

        // For example, a config directory of /opt/app/config with separator / gives the data
        // directory /opt/app/config/cache.
        browserContext = new BrowserContext(new BrowserContextParams(configDir + fileSeparator + "cache"));
    }

    BrowserContext getBrowserContext()
    {
        if(browserContext != null)
        {
            return browserContext;
        }
        else
        {
            // Fallback used when init left no context: a context on the library's default data
            // directory with automatic proxy detection. It is not stored, so each such call builds
            // a new one.
            BrowserContextParams contextParams = new BrowserContextParams(BrowserPreferences.getDefaultDataDir());

            contextParams.setProxyConfig(new AutoDetectProxyConfig());
            logger.error("BrowserContext not initialized!");

            return new BrowserContext(contextParams);
        }
    }

    /**
     * <p>setBrowserFileLogger.</p>
     */
    public void setBrowserFileLogger()
    {
        try
        {
            // The same steps are applied to each of the three loggers: its current handlers are
            // removed so output stops going there, then one plain-text file handler is added.
            FileHandler browserFileHandler = new FileHandler(SystemProperties.getInstance().getLogDir() + "/jxbrowser-browser.log");
            browserFileHandler.setFormatter(new SimpleFormatter());
            for(Handler handler : LoggerProvider.getBrowserLogger().getHandlers())
                LoggerProvider.getBrowserLogger().removeHandler(handler);
            LoggerProvider.getBrowserLogger().addHandler(browserFileHandler);

            FileHandler ipcFileHandler = new FileHandler(SystemProperties.getInstance().getLogDir() + "/jxbrowser-ipc.log");
            ipcFileHandler.setFormatter(new SimpleFormatter());
            for(Handler handler : LoggerProvider.getIPCLogger().getHandlers())
                LoggerProvider.getIPCLogger().removeHandler(handler);
            LoggerProvider.getIPCLogger().addHandler(ipcFileHandler);

            FileHandler chromiumFileHandler = new FileHandler(SystemProperties.getInstance().getLogDir() + "/jxbrowser-chromium.log");
            chromiumFileHandler.setFormatter(new SimpleFormatter());
            for(Handler handler : LoggerProvider.getChromiumProcessLogger().getHandlers())
                LoggerProvider.getChromiumProcessLogger().removeHandler(handler);
            LoggerProvider.getChromiumProcessLogger().addHandler(chromiumFileHandler);
        }
        catch(Exception e)
        {
            // If creating a file handler throws, the loggers already handled keep their new files,
            // the remaining ones keep their old handlers, and only the message is logged.
            logger.error("setBrowserFileLogger: " + e.getMessage());
        }
    }
}
