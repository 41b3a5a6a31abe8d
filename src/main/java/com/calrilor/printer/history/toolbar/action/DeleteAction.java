/*
 * Toolbar action that carries the delete icon and, when fired, hands the delete request to the
 * PrintHistory singleton.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.history.PrintHistory;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DeleteAction extends AbstractPrintHistoryToolbarAction {

    public DeleteAction() {
        super("Delete", new ImageIcon(IMAGE_DIR_PATH + SystemProperties.getInstance().getFileSeparator() + "delete.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // What gets deleted is decided inside PrintHistory, not by this action.
        PrintHistory.getInstance().delete();
    }

}
