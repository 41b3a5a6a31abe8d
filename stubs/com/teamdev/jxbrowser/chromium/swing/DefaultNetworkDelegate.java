// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;

public class DefaultNetworkDelegate {
    public void onBeforeURLRequest(BeforeURLRequestParams params) { }

    /** @return true to cancel the authentication; without a dialog there are no credentials */
    public boolean onAuthRequired(AuthRequiredParams params) { return true; }
}
