// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent {
    private final Browser browser;

    public FinishLoadingEvent(Browser browser) { this.browser = browser; }

    public Browser getBrowser() { return browser; }
}
