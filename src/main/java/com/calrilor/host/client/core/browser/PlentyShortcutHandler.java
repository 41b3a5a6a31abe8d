/*
 * Turns key presses in a browser view into browser actions while Control, or Command on macOS, is
 * held. P prints, add or equals zooms in, subtract or insert zooms out, 0 or numpad 0 resets zoom,
 * W closes the browser and its frame, and R reloads. Only KEY_PRESSED events are handled, so a
 * shortcut fires once per press and not again on release. Callers share one instance from
 * getInstance.
 */
package com.calrilor.host.client.core.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserKeyEvent;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class PlentyShortcutHandler {
    
    private static PlentyShortcutHandler INSTANCE = null;

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Constructor for singleton
     */
    private PlentyShortcutHandler() {
    }

    /**
     * Returns singleton
     *
     * @return <PlentyShortcutHandler>
     */
    public static PlentyShortcutHandler getInstance() {
        if(INSTANCE == null) {
            // Created on the first call; every later call returns this same object.
            INSTANCE = new PlentyShortcutHandler();
        }
        return INSTANCE;
    }

    void handleShortcut(BrowserView browserView, KeyEvent e) {
        // Without a frame, Ctrl/Cmd+W does nothing, because that branch requires a non-null frame.
        handleShortcut(browserView, e, null);
    }

    /**
     * Handles shortcuts when pressed
     *
     * @param browserView BrowserView of event
     * @param e Keyboardevent
     * @param frame Frame of event
     */
    void handleShortcut(BrowserView browserView, KeyEvent e, JFrame frame) {
        final Browser browser = browserView.getBrowser();
        boolean isCTRLCMDDown = false;
        if(e.getID() != KeyEvent.KEY_PRESSED) {
            return;
        }

        // Meta (Cmd) on macOS, Control on other systems
        if(Environment.isMac() && e.isMetaDown()) {
            isCTRLCMDDown = true;
        } else if(!Environment.isMac() && e.isControlDown()) {
            isCTRLCMDDown = true;
        }

        if(isCTRLCMDDown && e.getKeyCode() == KeyEvent.VK_P) {
            browser.print();
        } else if(isCTRLCMDDown && (e.getKeyCode() == BrowserKeyEvent.KeyCode.VK_ADD.getCode()
                ||e.getKeyCode() == KeyEvent.VK_EQUALS)) {
            browser.zoomIn();
        } else if(isCTRLCMDDown && (e.getKeyCode() == BrowserKeyEvent.KeyCode.VK_SUBTRACT.getCode()
                ||e.getKeyCode() == BrowserKeyEvent.KeyCode.VK_INSERT.getCode())) {
            browser.zoomOut();
        } else if(isCTRLCMDDown && (e.getKeyCode() == BrowserKeyEvent.KeyCode.VK_NUMPAD0.getCode()
                ||e.getKeyCode() == BrowserKeyEvent.KeyCode.VK_0.getCode())) {
            browser.zoomReset();
        } else if(isCTRLCMDDown && e.getKeyCode() == KeyEvent.VK_W && frame != null) {
            // The browser is disposed first, then the frame that hosts it.
            browser.dispose();
            frame.dispose();
        } else if(isCTRLCMDDown && e.getKeyCode() == KeyEvent.VK_R) {

             if(browser.getURL().contains("/plenty/terra/")) {
                // The regex matches from the first "/plenty/terra/" to the end of the URL. For
                // example, ".../plenty/terra/order/5" becomes ".../plenty/terra/client", so the
                // reload goes to the client entry page rather than the current sub-route.
                String url = browser.getURL().replaceAll("/plenty/terra/.*", "/plenty/terra/client");
                logger.debug("Reload to: " + url);
                browser.loadURL(url);
            } else {
                // URLs outside the terra path are reloaded in place.
                browser.reload();
            }
        }
    }
}
