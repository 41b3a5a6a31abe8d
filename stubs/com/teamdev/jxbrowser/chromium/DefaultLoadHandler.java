// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class DefaultLoadHandler {
    /** @return true when the handler took the load over, so the browser does not load the URL */
    public boolean onLoad(LoadParams params) { return false; }
}
