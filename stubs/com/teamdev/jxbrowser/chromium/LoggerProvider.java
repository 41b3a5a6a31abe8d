// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.util.logging.Logger;

public final class LoggerProvider {
    public static Logger getBrowserLogger() { return Logger.getLogger("chromium.browser"); }

    public static Logger getIPCLogger() { return Logger.getLogger("chromium.ipc"); }

    public static Logger getChromiumProcessLogger() { return Logger.getLogger("chromium.process"); }
}
