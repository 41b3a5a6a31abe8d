// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class BrowserKeyEvent {
    /** Windows virtual-key codes, which the program compares with Java key codes. */
    public enum KeyCode {
        VK_0(0x30), VK_INSERT(0x2D), VK_NUMPAD0(0x60), VK_ADD(0x6B), VK_SUBTRACT(0x6D);

        private final int code;

        KeyCode(int code) { this.code = code; }

        public int getCode() { return code; }
    }
}
