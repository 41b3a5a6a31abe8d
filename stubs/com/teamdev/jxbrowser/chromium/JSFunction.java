// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** A page's function. Without an engine there is no script behind it: the page's part overrides invoke. */
public class JSFunction extends JSObject {
    public JSValue invoke(JSObject thisObject, Object... args) { return JSValue.UNDEFINED; }
}
