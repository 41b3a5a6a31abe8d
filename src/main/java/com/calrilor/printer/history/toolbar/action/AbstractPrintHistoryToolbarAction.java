/*
 * Shared base for the print history toolbar actions. It builds the folder that holds their icon
 * images and offers helpers that set an action's tooltip text and its menu shortcut key.
 */
package com.calrilor.printer.history.toolbar.action;

import com.calrilor.core.system.SystemProperties;

import java.awt.Toolkit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

abstract class AbstractPrintHistoryToolbarAction extends AbstractAction {

    /**
     * Built once when the class loads, from the application folder plus Contents, PrintHistory and
     * images, each joined by the system file separator; subclasses add one more separator and an
     * image file name.
     */
    public static final String IMAGE_DIR_PATH =
            SystemProperties.getInstance().getApplicationDir()
                    + SystemProperties.getInstance().getFileSeparator()
                    + "Contents"
                    + SystemProperties.getInstance().getFileSeparator()
                    + "PrintHistory"
                    + SystemProperties.getInstance().getFileSeparator()
                    + "images";

    public AbstractPrintHistoryToolbarAction(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Sets a description for this action item
     *
     * @param description
     */
    public void setDescription(String description) {
        // Swing shows the SHORT_DESCRIPTION value as the tooltip of buttons made from this action.
        putValue(Action.SHORT_DESCRIPTION, description);
    }

    /**
     * Sets an accelerator key for this action
     *
     * @param accelerator
     */
    public void setAccelerator(char accelerator) {
        // The letter is made upper case because key codes for letters match the upper case
        // character, so 'p' becomes 'P', which is VK_P; the platform menu modifier is Ctrl on
        // Windows and Command on macOS.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Character.toUpperCase(accelerator), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }
}
