// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.io.File;

public final class BrowserPreferences {
    private static String userAgent = "";

    /** There is no engine process to pass switches to. */
    public static void setChromiumSwitches(String... switches) { }

    public static void setUserAgent(String agent) { userAgent = agent; }

    public static String getUserAgent() { return userAgent; }

    public static String getDefaultDataDir() { return System.getProperty("java.io.tmpdir") + File.separator + "jxbrowser"; }
}
