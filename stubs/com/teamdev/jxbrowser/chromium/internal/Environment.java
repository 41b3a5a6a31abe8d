// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.internal;

public final class Environment {
    public static boolean isMac() { return System.getProperty("os.name").toLowerCase().contains("mac"); }

    public static boolean isWindows() { return System.getProperty("os.name").toLowerCase().contains("windows"); }
}
