/*
 * Presses keys in the main BrowserView as a person would and checks the zoom level and the reload
 * target on its browser. The press helper is also used by the popup test.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;

import com.calrilor.host.main.TestHome;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Keys pressed in the main view reach the shortcut handler the program set on it. */
public class PlentyShortcutHandlerTest
{
    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
    }

    /** Presses the key with Ctrl (Cmd on macOS) in the view, as a person would. */
    static void press(BrowserView view, int keyCode) throws Exception
    {
        // An os.name containing "mac" selects Cmd; every other system gets Ctrl.
        int modifier = System.getProperty("os.name").toLowerCase().contains("mac") ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
        // Sent on the event thread as a bare KEY_PRESSED with no character, which is all the
        // shortcut handler needs here.
        TestHome.onEdt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifier, keyCode,
                KeyEvent.CHAR_UNDEFINED)));
    }

    @Test
    public void zoomAndReload() throws Exception
    {
        BrowserView view = TestHome.mainView();
        Browser browser = view.getBrowser();
        // Ctrl+0 first resets the zoom to 0 so the count starts from a known level; then "=" and
        // numpad "+" each raise it by one, giving 2.
        press(view, KeyEvent.VK_0);
        press(view, KeyEvent.VK_EQUALS);
        press(view, KeyEvent.VK_ADD);
        assertEquals(2, browser.getZoomLevel());
        press(view, KeyEvent.VK_MINUS);
        assertEquals(1, browser.getZoomLevel());
        // Numpad 0 resets the zoom just as 0 does.
        press(view, KeyEvent.VK_NUMPAD0);
        assertEquals(0, browser.getZoomLevel());
        press(view, KeyEvent.VK_SUBTRACT);
        assertEquals(-1, browser.getZoomLevel());
        // Without the modifier, the 0 key is not a shortcut, so the zoom stays at -1.
        TestHome.onEdt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_0,
                KeyEvent.CHAR_UNDEFINED)));
        assertEquals(-1, browser.getZoomLevel());
        // Puts the zoom back to 0 before the reload check.
        press(view, KeyEvent.VK_0);

        browser.loadURL("https://shop.test/plenty/terra/item/7?tab=2");
        // A reload goes to terra/client and drops both the item path and its query.
        press(view, KeyEvent.VK_R);
        assertEquals("https://shop.test/plenty/terra/client", browser.getURL());
    }
}
