/*
 * Toolbar action that moves the print history view one page forward by reading the current page
 * offset and writing it back one higher.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class NavigateNextAction extends AbstractPrintHistoryToolbarAction {

    public NavigateNextAction() {
        super("NavigateNext", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "nav_next.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int currentOffset = PrintHistory.getInstance().getModel().getPageOffset();

        // The pre-increment passes the raised value, so offset 2 becomes 3; nothing here stops at
        // the last page, so any limit is up to setPageOffset.
        PrintHistory.getInstance().getModel().setPageOffset(++currentOffset);
    }

}
