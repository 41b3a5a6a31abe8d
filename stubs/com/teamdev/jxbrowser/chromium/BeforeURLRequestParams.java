// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class BeforeURLRequestParams {
    private String url;

    BeforeURLRequestParams(String url) { this.url = url; }

    public String getURL() { return url; }

    public void setURL(String url) { this.url = url; }
}
