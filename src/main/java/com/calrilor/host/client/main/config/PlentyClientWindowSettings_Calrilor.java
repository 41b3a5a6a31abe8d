/*
 * Supplies size, position, buttons, title and start URL for the calrilor client window from one
 * lazily created instance. The constructor loads the saved browser config. On Windows with exactly
 * one screen, it also checks whether the saved position lies on that screen; if not, it sets
 * use_default, so the size and position getters return 1024x768 at 0,0 instead of the saved
 * values. Buttons, decoration and title are fixed, while fullscreen always comes from the config.
 * The start URL begins as the browser's start page and can be replaced through setStartUrl, while
 * getLoginUrl keeps the first value.
 */
package com.calrilor.host.client.main.config;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.BrowserConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyBrowser;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import org.apache.log4j.Logger;

public class PlentyClientWindowSettings_Calrilor implements PlentyClientWindowSettings {

    private static Logger logger = Logger.getLogger( "CalriLor" );

    /**
     * Fallback size in pixels, used when the config holds a size of 0 or when use_default is set.
     */
    private int default_width = 1024;

    private int default_height = 768;

    private boolean default_fullscreen = false;

    private boolean default_MaximizeButton = true;

    private boolean default_MinimizeButton = true;

    private boolean default_FullscreenButton = false;

    private boolean default_CloseButton = true;

    private boolean default_Undecorated = false;

    private String default_getFrameTitle = "calrilor";

    private int default_location_x = 0;

    private int default_location_y = 0;

    private String loginUrl = "";

    private String startUrl = "";

    /**
     * Loaded once in the constructor, and read by the size, position and fullscreen getters from
     * then on.
     */
    private BrowserConfigAdapter browser_config_adapter = new BrowserConfigAdapter();

    private static PlentyClientWindowSettings_Calrilor INSTANCE = null;

    /**
     * Set only by the constructor's single-screen check and never changed afterwards. Besides the
     * position, it also switches the size to the defaults.
     */
    private boolean use_default = false;

    private PlentyClientWindowSettings_Calrilor() {
        this.browser_config_adapter.loadConfig();

        if ( SystemProperties.getInstance().isOsWindows() ) {
            int monitorWidth = 0;
            int monitorHeight = 0;

            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] screenDevices = ge.getScreenDevices();

            // The first screen device's display mode gives the bounds. With no screen devices,
            // both bounds stay 0.
            if ( screenDevices.length > 0 ) {
                monitorWidth = screenDevices[0].getDisplayMode().getWidth();
                monitorHeight = screenDevices[0].getDisplayMode().getHeight();
            }

            logger.info( "SCREENDEVICES: " + screenDevices.length );
            logger.info( "MONITORWIDTH: " + monitorWidth );

            // if there is only one monitor connected,
            // we can make sure that the old position of the window is within the actual setup
            // if secondary monitors are connected, a user can successfully move the window
            // to different places and if those should no longer exist,
            // we might move the window super far away from it's area which means,
            // the placement is invisible to the user.
            if ( screenDevices.length == 1 ) {
                int x = this.browser_config_adapter.getLocationX();
                int y = this.browser_config_adapter.getLocationY();

                // Only the saved top-left corner is checked, and the bounds are inclusive. On a
                // 1920x1080 screen a saved x of 1920 is kept, while x of 1921 or -1 gives a
                // 1024x768 window at 0,0.
                if (
                        x < 0 ||
                                x > monitorWidth ||
                                y < 0 ||
                                y > monitorHeight
                        ) {
                    this.use_default = true;
                }
            }

        }

        // loginUrl starts as an empty string, so this branch runs on every construction.
        if ( loginUrl == null || loginUrl.isEmpty() ) {
            // The login page as the browser starts with it on this OS. The start URL then begins
            // as this login page.
            loginUrl = PlentyBrowser.getStartURL();
        }

        this.startUrl = loginUrl;
    }

    static public PlentyClientWindowSettings_Calrilor getInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new PlentyClientWindowSettings_Calrilor();
        }

        return INSTANCE;
    }

    @Override
    public int getBrowserWidth() {
        // A saved width of 0 counts as none saved. In that case, or when use_default is set, the
        // result is 1024.
        if ( this.browser_config_adapter.getSizeX() != 0 && !this.use_default ) {
            return this.browser_config_adapter.getSizeX();
        }
        return this.default_width;
    }

    @Override
    public int getBrowserHeight() {
        if ( this.browser_config_adapter.getSizeY() != 0 && !this.use_default ) {
            return this.browser_config_adapter.getSizeY();
        }
        return this.default_height;
    }

    @Override
    public boolean getFullscreen() {
        // Unlike size and position, fullscreen ignores use_default and comes straight from the
        // config.
        return this.browser_config_adapter.isFullscreen();
    }

    @Override
    public boolean getMaximizeButton() {
        return this.default_MaximizeButton;
    }

    @Override
    public boolean getMinimizeButton() {
        return this.default_MinimizeButton;
    }

    @Override
    public boolean getFullscreenButton() {
        return this.default_FullscreenButton;
    }

    @Override
    public boolean getCloseButton() {
        return this.default_CloseButton;
    }

    @Override
    public String getStartUrl() {
        return startUrl;
    }

    @Override
    public String getFrameTitle() {
        return this.default_getFrameTitle;
    }

    @Override
    public int getBrowserLocationX() {
        // Off Windows, or with more than one screen, use_default stays false, so the saved
        // position is returned even when it lies off every screen.
        if ( this.use_default ) {
            return this.default_location_x;
        } else {
            return this.browser_config_adapter.getLocationX();
        }
    }

    @Override
    public int getBrowserLocationY() {
        if ( this.use_default ) {
            return this.default_location_y;
        } else {
            return this.browser_config_adapter.getLocationY();
        }
    }

    @Override
    public boolean getUndecorated() {
        return this.default_Undecorated;
    }

    @Override
    public void setStartUrl( String startUrl ) {
        this.startUrl = startUrl;
    }

    public String getLoginUrl() {
        return this.loginUrl;
    }
}
