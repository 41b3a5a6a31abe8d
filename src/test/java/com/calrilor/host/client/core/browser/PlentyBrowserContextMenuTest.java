/*
 * Opens the main browser's context menu through its registered handler, as the engine would on a
 * right click, reads the shown popup's items by text and clicks them on the event thread. One test
 * walks the history inside a terra page; the other covers the items that depend on a selection,
 * the clipboard and the -develop argument. The program starts once for the class, so the browser,
 * its history and the clipboard carry over from call to call.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.calrilor.host.main.TestHome;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The context menu the program registered, shown as the engine does on a right click in the main view. */
public class PlentyBrowserContextMenuTest
{
    /**
     * The program's main browser, read once after startup and used by both tests.
     */
    private static Browser browser;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
        browser = PlentyBrowser.getMainBrowser();
    }

    /** The items of the menu shown for this selection, by text. */
    private static Map<String, JMenuItem> contextMenu(String selection) throws Exception
    {
        // Shown at (10, 10) with the given text as the selection; an empty string means nothing is
        // selected.
        browser.getContextMenuHandler().showContextMenu(new ContextMenuParams(browser, new Point(10, 10), selection));
        Map<String, JMenuItem> items = new LinkedHashMap<>();
        TestHome.onEdt(() -> {
            // The first element of the selected path is the popup showContextMenu just opened; it
            // is read on the event thread, where Swing keeps that state.
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component item : menu.getComponents())
            {
                if (item instanceof JMenuItem)
                {
                    // Keyed by text in menu order; separators and other non-items are skipped, and
                    // of two items with the same text only the later one is kept.
                    items.put(((JMenuItem) item).getText(), (JMenuItem) item);
                }
            }
            // The popup is hidden once its items are read, so no menu stays open between calls.
            menu.setVisible(false);
        });
        return items;
    }

    private static void click(Map<String, JMenuItem> items, String key) throws Exception
    {
        // The key is localized as the menu text is; the method reference takes items.get's result
        // at once, so a missing item throws NullPointerException here, not on the event thread.
        TestHome.onEdt(items.get(PlentyText.getString(key))::doClick);
    }

    @Test
    public void backForwardAndReloadInsideTerra() throws Exception
    {
        browser.loadURL("https://shop.test/start");
        browser.loadURL("https://shop.test/plenty/terra/order/5");
        // With no forward history and no load running, the menu offers neither Forward nor Stop
        // loading.
        Map<String, JMenuItem> items = contextMenu("");
        assertFalse(items.containsKey(PlentyText.getString("contextMenuForward")));
        assertFalse(items.containsKey(PlentyText.getString("contextMenuStopLoading")));
        click(items, "contextMenuBack");
        assertEquals("https://shop.test/start", browser.getURL());
        // Each click reads a new menu, since the items offered follow the history left by the
        // previous step.
        click(contextMenu(""), "contextMenuForward");
        assertEquals("https://shop.test/plenty/terra/order/5", browser.getURL());
        click(contextMenu(""), "contextMenuReload");
        // Reload inside terra does not repeat the order page; it loads the terra client address.
        assertEquals("https://shop.test/plenty/terra/client", browser.getURL());
    }

    @Test
    public void copyCutPasteCallSearchAndDevTools() throws Exception
    {
        BrowserView view = TestHome.mainView();
        // The view's text field whose text starts with "{"; its text is replaced and selected so
        // the menu sees a selection.
        JTextField field = TestHome.find(view, JTextField.class, f -> f.getText().startsWith("{"));
        TestHome.onEdt(() -> {
            field.setText("0301 1234");
            field.selectAll();
        });
        Map<String, JMenuItem> items = contextMenu(field.getSelectedText());
        // Call and Search carry the selected text in their labels, so they are looked up with it
        // as getString's argument.
        assertTrue(items.containsKey(PlentyText.getString("contextMenuCall", "0301 1234")));
        assertTrue(items.containsKey(PlentyText.getString("contextMenuSearch", "0301 1234")));
        click(items, "contextMenuCopy");
        // Copy put the selection on the system clipboard; Cut then empties the field, and the
        // clipboard still holds the text for Paste below.
        assertEquals("0301 1234", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        click(items, "contextMenuCut");
        assertEquals("", field.getText());

        // -develop is set only while this menu is built and removed in finally, so a failure here
        // does not leave it set for later tests.
        ArgumentContainer.getInstance().putArg("-develop", "");
        try
        {
            items = contextMenu("");
        }
        finally
        {
            ArgumentContainer.getInstance().removeArg("-develop");
        }
        // Nothing is selected now, so Copy is absent; Paste writes the clipboard text back into
        // the emptied field.
        assertFalse(items.containsKey(PlentyText.getString("contextMenuCopy")));
        click(items, "contextMenuPaste");
        assertEquals("0301 1234", field.getText());
        // The DevTools item has a fixed label, not a localized one; clicking it runs a
        // window.open( script in the browser.
        TestHome.onEdt(items.get("DevTools")::doClick);
        assertTrue(browser.getScripts().get(browser.getScripts().size() - 1).startsWith("window.open("));
    }
}
