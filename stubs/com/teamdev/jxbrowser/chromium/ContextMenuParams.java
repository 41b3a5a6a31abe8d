// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.awt.Point;

public class ContextMenuParams {
    private final Browser browser;
    private final Point location;
    private final String selectionText;

    public ContextMenuParams(Browser browser, Point location, String selectionText) {
        this.browser = browser;
        this.location = location;
        this.selectionText = selectionText;
    }

    public Browser getBrowser() { return browser; }

    public Point getLocation() { return location; }

    public String getSelectionText() { return selectionText; }
}
