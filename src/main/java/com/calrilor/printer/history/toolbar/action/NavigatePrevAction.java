/*
 * Toolbar action that moves the print history view one page back by reading the current page
 * offset and writing it back one lower.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class NavigatePrevAction extends AbstractPrintHistoryToolbarAction {

    public NavigatePrevAction() {
        super("NavigatePrev", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "nav_prev.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int currentOffset = PrintHistory.getInstance().getModel().getPageOffset();

        // The pre-decrement passes the lowered value, so offset 2 becomes 1; from offset 0 it
        // passes -1, and any lower limit is up to setPageOffset.
        PrintHistory.getInstance().getModel().setPageOffset(--currentOffset);
    }

}
