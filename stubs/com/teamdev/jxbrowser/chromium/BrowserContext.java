// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class BrowserContext {
    private final NetworkService networkService = new NetworkService();

    public BrowserContext(BrowserContextParams params) { }

    public NetworkService getNetworkService() { return networkService; }
}
