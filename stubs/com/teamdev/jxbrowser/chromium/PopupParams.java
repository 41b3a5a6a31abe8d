// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class PopupParams {
    private final String url;

    public PopupParams(String url) { this.url = url; }

    public String getURL() { return url; }
}
