// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.io.File;
import java.util.function.Consumer;

/** A page's download; the engine-less browser starts none. */
public interface DownloadItem {
    String getMimeType();

    File getDestinationFile();

    void setDestinationFile(File file);

    void addDownloadListener(Consumer<DownloadEvent> listener);

    boolean isCompleted();

    interface DownloadEvent {
        DownloadItem getDownloadItem();
    }
}
