// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.swing.DefaultNetworkDelegate;

/** The delegate sees each URL a browser of this context loads. */
public class NetworkService {
    private volatile DefaultNetworkDelegate networkDelegate;

    public void setNetworkDelegate(DefaultNetworkDelegate networkDelegate) { this.networkDelegate = networkDelegate; }

    /** Stand-in only: the delegate the engine asks for each request. */
    public DefaultNetworkDelegate getNetworkDelegate() { return networkDelegate; }
}
