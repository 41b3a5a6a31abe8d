// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.PrintJob;
import com.teamdev.jxbrowser.chromium.PrintStatus;

import java.awt.Component;

public class DefaultPrintHandler {
    public DefaultPrintHandler(Component parent) { }

    public PrintStatus onPrint(PrintJob printJob) { return PrintStatus.CONTINUE; }
}
