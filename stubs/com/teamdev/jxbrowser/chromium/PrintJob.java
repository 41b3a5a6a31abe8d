// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class PrintJob {
    private final PrintSettings printSettings = new PrintSettings();
    private final List<Consumer<PrintJobEvent>> listeners = new CopyOnWriteArrayList<>();

    public PrintSettings getPrintSettings() { return printSettings; }

    public void addPrintJobListener(Consumer<PrintJobEvent> listener) { listeners.add(listener); }

    void done(boolean success) { listeners.forEach(listener -> listener.accept(() -> success)); }

    public static class PrintSettings {
        private String pdfFilePath;

        /** Nothing is rendered: a job ends without output, to a printer or a PDF alike. */
        public void setPrintToPDF(boolean printToPDF) { }

        public void setPDFFilePath(String pdfFilePath) { this.pdfFilePath = pdfFilePath; }

        public String getPdfFilePath() { return pdfFilePath; }

        /** No print dialog ran, so no printer was chosen. */
        public String getPrinterName() { return ""; }
    }

    public interface PrintJobEvent {
        boolean isSuccess();
    }
}
