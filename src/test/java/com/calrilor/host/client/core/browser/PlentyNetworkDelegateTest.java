/*
 * Checks the network delegate that the program sets on the main browser's context by calling it
 * the way the engine would. One test loads a UI address and reads back the rewritten URL. One
 * answers the server-credentials dialog from a second thread. One reads proxy credentials from the
 * saved login configuration. The program starts once per class, and the login configuration is
 * reset before each test, so each test begins from the same proxy settings.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.main.TestHome;
import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.DefaultNetworkDelegate;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The network delegate the program set on the browser context, asked as the engine asks it. */
public class PlentyNetworkDelegateTest
{
    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
    }

    @Before
    public void loadLoginConf() throws Exception
    {
        TestHome.resetLoginConf();
    }

    /** What the engine passes when a server or a proxy wants credentials; keeps what the delegate sets. */
    private static class Auth implements AuthRequiredParams
    {
        /**
         * Tells the delegate which credentials are wanted: false leads to the user dialog, true to
         * the saved proxy user.
         */
        private final boolean proxy;
        /**
         * Both fields stay null until the delegate sets them, which lets the cancel case assert
         * that nothing was filled in.
         */
        private String username;
        private String password;

        Auth(boolean proxy)
        {
            this.proxy = proxy;
        }

        public boolean isProxy()
        {
            return proxy;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }
    }

    private static DefaultNetworkDelegate delegate()
    {
        // Looked up again from the main browser's context on each call instead of being cached in
        // a field.
        return PlentyBrowser.getMainBrowser().getContext().getNetworkService().getNetworkDelegate();
    }

    /** Asks the delegate for the server's credentials and answers its dialog; true when the request is cancelled. */
    private static boolean serverAuth(Auth params, String user, String password, String button) throws Exception
    {
        // onAuthRequired only returns once the dialog is answered, so it runs on its own thread;
        // called here directly, it would wait for clicks that never come.
        FutureTask<Boolean> asked = new FutureTask<>(() -> delegate().onAuthRequired(params));
        new Thread(asked).start();
        UiAuthDialog dialog = TestHome.window(UiAuthDialog.class, d -> true);
        TestHome.onEdt(() -> {
            // JPasswordField extends JTextField, so the user field has to exclude it or the
            // password field could be picked instead.
            TestHome.find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            TestHome.find(dialog, JPasswordField.class, f -> true).setText(password);
            // The button is chosen by its label, so passing "OK" or "Cancel" decides the outcome.
            TestHome.find(dialog, JButton.class, b -> b.getText().equals(button)).doClick();
        });
        // If the delegate has not returned after 30 seconds, a TimeoutException fails the test
        // instead of hanging it.
        return asked.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void theUiUrlGetsLoadClient() throws Exception
    {
        Browser browser = PlentyBrowser.getMainBrowser();
        browser.loadURL("https://shop.test/plenty/ui/admin.html?logLevel=DEBUG");
        // The existing query is kept and load=client is appended with "&", so ?logLevel=DEBUG
        // becomes ?logLevel=DEBUG&load=client.
        assertEquals("https://shop.test/plenty/ui/admin.html?logLevel=DEBUG&load=client", browser.getURL());
    }

    @Test
    public void serverAuthenticationAsksTheUserAndCanBeCancelled() throws Exception
    {
        Auth given = new Auth(false);
        // False means the request goes on with the username and password the delegate copied from
        // the dialog.
        assertFalse(serverAuth(given, "anna", "secret", "OK"));
        assertEquals("anna", given.username);
        assertEquals("secret", given.password);

        Auth cancelled = new Auth(false);
        // True means cancelled, and then neither credential is set.
        assertTrue(serverAuth(cancelled, "anna", "secret", "Cancel"));
        assertNull(cancelled.username);
    }

    @Test
    public void proxyAuthenticationUsesTheSavedProxyUser() throws Exception
    {
        // For a proxy, the credentials come from the login configuration and no dialog is shown.
        LoginConfigAdapter.getInstance().setProxyEnabled(true).setProxyUsername("max").setProxyPassword("pw");
        Auth proxy = new Auth(true);
        assertFalse(delegate().onAuthRequired(proxy));
        assertEquals("max", proxy.username);
        assertEquals("pw", proxy.password);

        LoginConfigAdapter.getInstance().setProxyEnabled(false);
        // With the proxy disabled, the request is cancelled even though the user and password are
        // still saved.
        assertTrue(delegate().onAuthRequired(new Auth(true)));
    }
}
