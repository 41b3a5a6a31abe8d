/*
 * Toolbar action that jumps the print history view to its last page, worked out from the model's
 * page count.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class NavigateLastAction extends AbstractPrintHistoryToolbarAction {

    public NavigateLastAction() {
        super("NavigateLast", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "nav_last.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Offsets start at zero, so with 5 pages the last offset is 4; with 0 pages this gives -1,
        // which is passed on as is.
        int lastPage = PrintHistory.getInstance().getModel().getPageCount() - 1;

        PrintHistory.getInstance().getModel().setPageOffset(lastPage);
    }

}
