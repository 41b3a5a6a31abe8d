/*
 * Toolbar action that carries the print options icon and, when fired, starts the native print path
 * of the PrintHistory singleton.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintNativeAction extends AbstractPrintHistoryToolbarAction {

    public PrintNativeAction() {
        super("Print Native", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "stock_print-options-16.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Calls printNative rather than print, which is the only difference from the plain print
        // action.
        PrintHistory.getInstance().printNative();
    }

}
