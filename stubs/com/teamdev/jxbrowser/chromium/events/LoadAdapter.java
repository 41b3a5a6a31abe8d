// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.events;

public class LoadAdapter {
    public void onFinishLoadingFrame(FinishLoadingEvent event) { }
}
