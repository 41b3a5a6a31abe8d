package com.calrilor.host.client.core.natives.browser.base;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.teamdev.jxbrowser.chromium.JSValue;

import org.apache.log4j.Logger;

/**
 * PlentyCefBrowser – loads URLs in and sends messages to the main browser.
 */

public class PlentyCefBrowser {

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Loads the given URL in the main browser
     * @param url
     * @return true on success
     */
    public boolean setWebshopUrlToBrowser(String url) {
        // Every failure is reported as false. UnsatisfiedLinkError is an Error, so it needs its
        // own catch beside Exception.
        try {

            PlentyBrowser.getMainBrowser().loadURL(url);
            return true;
        } catch(UnsatisfiedLinkError ule) {
            logger.error("setWebShopUrlToBrowser: ", ule);
            return false;

        } catch(Exception e) {
            logger.error("", e);
            return false;
        }
    }

    /**
     * Send java-command to gwt-browser
     *
     * @param message
     * @return true on success
     */
    public boolean sendMessageToGWT(String message) {
        return sendMessageToGWT(message, null);
    }

    /**
     * Send java-command to a terra frame
     *
     * @param message
     * @param frameId
     * @return true on success
     */
    public boolean sendMessageToGWT(String message, String frameId) {
        try {

            // Angular mode is on when the Angular login URL is set and non-empty. In that mode,
            // messages go into a frame.
            boolean isAngular = LoginConfigAdapter.getInstance().getAngularLoginURL() != null &&
                    !LoginConfigAdapter.getInstance().getAngularLoginURL().isEmpty();

            if(frameId != null && isAngular) {

                // frameId is inserted verbatim into a single-quoted JS string, so it must not
                // contain a quote.
                JSValue validFrame = PlentyBrowser.getMainBrowser().executeJavaScriptAndReturnValue("document.getElementById('" + frameId + "')");
                if(validFrame.isNull() || validFrame.isUndefined()) {
                    logger.warn("Process-frame not ready");

                    // fall back to the start frame
                    frameId = "iframeStart";
                }
                // Runs the message in the frame's window. For example, "foo()" with "iframeStart"
                // runs document.getElementById('iframeStart').contentWindow.foo()
                String call = "document.getElementById('" + frameId + "').contentWindow." + message;

                PlentyBrowser.getMainBrowser().executeJavaScript(call);
            } else {
                if(isAngular) {
                    // With no frame in Angular mode, this recurses once with the start frame, so
                    // the frame check still applies. Without Angular, frameId is ignored and the
                    // message runs in the top document.
                    return this.sendMessageToGWT(message, "iframeStart");
                } else {
                    PlentyBrowser.getMainBrowser().executeJavaScript(message);
                }

            }
            return true;
        } catch(UnsatisfiedLinkError ule) {
            logger.error("sendMessageToGWT: ", ule);
            return false;
        } catch(Exception e) {
            logger.error("", e);
            return false;
        }
    }

}
