// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A download a page started: the URL, its type and the file the engine suggests. */
public class DownloadItem {
    private final String url;
    private final String mimeType;
    private volatile File destinationFile;
    private volatile boolean completed;
    private final List<Consumer<DownloadEvent>> listeners = new CopyOnWriteArrayList<>();

    public DownloadItem(String url, String mimeType, File destinationFile) {
        this.url = url;
        this.mimeType = mimeType;
        this.destinationFile = destinationFile;
    }

    public String getMimeType() { return mimeType; }

    public File getDestinationFile() { return destinationFile; }

    public void setDestinationFile(File file) { this.destinationFile = file; }

    public void addDownloadListener(Consumer<DownloadEvent> listener) { listeners.add(listener); }

    public boolean isCompleted() { return completed; }

    /** Stand-in only: the engine's transfer once the handler allowed it: the URL to the file, then completion. */
    public void download() throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        completed = true;
        listeners.forEach(listener -> listener.accept(() -> this));
    }

    public interface DownloadEvent {
        DownloadItem getDownloadItem();
    }
}
