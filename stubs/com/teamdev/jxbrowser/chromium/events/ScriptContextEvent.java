// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class ScriptContextEvent {
    private final Browser browser;
    private final JSContext context;

    public ScriptContextEvent(Browser browser, long frameId) {
        this.browser = browser;
        this.context = new JSContext(frameId);
    }

    public Browser getBrowser() { return browser; }

    public JSContext getJSContext() { return context; }

    public static class JSContext {
        private final long frameId;

        JSContext(long frameId) { this.frameId = frameId; }

        /** -1 for the main frame. */
        public long getFrameId() { return frameId; }
    }
}
