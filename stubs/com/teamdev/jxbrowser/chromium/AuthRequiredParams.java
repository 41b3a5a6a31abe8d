// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** Only a server asks for credentials; the engine-less browser contacts none. */
public interface AuthRequiredParams {
    boolean isProxy();

    void setUsername(String username);

    void setPassword(String password);
}
