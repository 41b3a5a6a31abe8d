/*
 * Toolbar action that carries the print icon and, when fired, asks the PrintHistory singleton to
 * print.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintAction extends AbstractPrintHistoryToolbarAction {

    public PrintAction() {
        super("Print", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "stock_print-16.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // How and where the print runs is decided by PrintHistory.print, separately from
        // printNative, which the other print action uses.
        PrintHistory.getInstance().print();
    }

}
