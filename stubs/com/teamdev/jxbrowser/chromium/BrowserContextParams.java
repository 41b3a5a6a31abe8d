// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** Without an engine nothing is stored in the data dir and no proxy is detected. */
public class BrowserContextParams {
    public BrowserContextParams(String dataDir) { }

    public void setProxyConfig(AutoDetectProxyConfig proxyConfig) { }
}
