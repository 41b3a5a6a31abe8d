/*
 * Toolbar action that jumps the print history view to its first page by setting the page offset on
 * the PrintHistory model.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class NavigateFirstAction extends AbstractPrintHistoryToolbarAction {

    public NavigateFirstAction() {
        super("NavigateFirst", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "nav_first.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Page offsets start at zero, so 0 always selects the first page.
        PrintHistory.getInstance().getModel().setPageOffset(0);
    }

}
