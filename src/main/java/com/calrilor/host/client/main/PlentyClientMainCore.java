package com.calrilor.host.client.main;

import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.core.application.init.PlentyClientInitLang;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.client.core.thread.PlentyClientMasterThread;
import com.calrilor.host.client.main.config.PlentyClientApplicationSettings;
import com.calrilor.host.client.main.config.PlentyClientWindowSettings;
import com.calrilor.host.client.main.exitOnStart.PlentyExitOnStartup;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Singleton that starts the client: the init stack, the master thread and the browser window. It
 * also holds the settings and the development flags the client reads.
 */
public class PlentyClientMainCore {

    private static Logger logger = Logger.getLogger( "CalriLor" );

    private static PlentyClientMainCore INSTANCE = null;

    /**
     * The plentyId of the system the page reported last; empty after a logout.
     */
    public String plentyId = "";

    private PlentyClientApplicationSettings applicationSettings;

    private PlentyClientWindowSettings clientWindowSettings;

    private String proxyUser = "";

    private String proxyPassword = "";

    private PlentyClientMainCore() {
        // nothing here
    }

    public static PlentyClientMainCore getInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new PlentyClientMainCore();
        }
        return INSTANCE;
    }

    /**
     * Runs the init stack, starts the master thread and opens the browser window on the event
     * thread. A failing step shows the start-up error window.
     */
    public void run() {
        String step = "initApplicationData";
        try {
            PlentyClientBase.getInstance().addToStack( new PlentyClientInitLang() );
            if ( !PlentyClientBase.getInstance().initApplicationData() ) {
                throw new IllegalStateException( "init stack failed" );
            }

            step = "startSystem";
            PlentyClientMasterThread.getInstance().startSystem();

            step = "PlentyBrowser.start";
            SwingUtilities.invokeAndWait( () -> PlentyBrowser.getInstance().start() );
            PlentyClientBase.getInstance().setChromiumIniDone( true );
            PlentyClientBase.getInstance().setShellRunning( true );
        } catch ( InvocationTargetException e ) {
            exitOnStartup( e.getCause() instanceof Exception ? (Exception) e.getCause() : e, step );
        } catch ( Exception e ) {
            exitOnStartup( e, step );
        }
    }

    private void exitOnStartup( Exception e, String step ) {
        logger.error( "Start failed in " + step, e );
        new PlentyExitOnStartup( e, step );
    }

    public void setApplicationSettings( PlentyClientApplicationSettings applicationSettings ) {
        this.applicationSettings = applicationSettings;
    }

    public void setClientWindowSettings( PlentyClientWindowSettings clientWindowSettings ) {
        this.clientWindowSettings = clientWindowSettings;
    }

    public void setProxyUser( String proxyUser ) {
        this.proxyUser = proxyUser;
    }

    public void setProxyPassword( String proxyPassword ) {
        this.proxyPassword = proxyPassword;
    }

    /**
     * @return true with the argument -develop
     */
    public boolean isDevTools() {
        return ArgumentContainer.getInstance().hasArg( "-develop" );
    }

    /**
     * @return the JavaScript given with -gwtCommand:, sent to the page when it is ready; null
     *         without it
     */
    public String getStartLocation() {
        return ArgumentContainer.getInstance().getValue( "-gwtCommand" );
    }

    public boolean isDebugPhp() {
        return false;
    }

    /**
     * @return the UI branch; empty for the default plenty/ui
     */
    public String getUseBranche() {
        return "";
    }

    public String getLoadParam() {
        return "client";
    }

    public boolean getGwtLogging() {
        return false;
    }

    public boolean getUseCodeserver() {
        return false;
    }
}
