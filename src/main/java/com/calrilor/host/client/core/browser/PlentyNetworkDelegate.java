/*
 * Intercepts the embedded browser's network requests. It rewrites admin page addresses to carry a
 * client marker. It answers authentication challenges either from a user dialog, for server
 * authentication, or from the stored proxy credentials, for proxy authentication. In
 * onAuthRequired, the cancel paths return true and the paths that supply credentials return false.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.teamdev.jxbrowser.chromium.AuthRequiredParams;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.swing.DefaultNetworkDelegate;

import org.apache.log4j.Logger;

/**
 * <p>PlentyNetworkDelegate class.</p>
 *
 */
public class PlentyNetworkDelegate extends DefaultNetworkDelegate
{
    private static Logger logger = Logger.getLogger("CalriLor");

    /** {@inheritDoc} */
    @Override
    public void onBeforeURLRequest(final BeforeURLRequestParams params)
    {
        // Check if request was for admin.html?logLevel
        if(params.getURL().contains("admin.html?logLevel") && !params.getURL().contains("&load=client"))
        {
            // The contains check on &load=client stops a rewritten address from being extended
            // again, e.g. admin.html?logLevel=3 becomes admin.html?logLevel=3&load=client only
            // once.
            logger.debug("Add load client parameter");

            // Append the load=client parameter
            params.setURL(params.getURL() + "&load=client");
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onAuthRequired(AuthRequiredParams authRequiredParams)
    {
        if(!authRequiredParams.isProxy())
        {
            // Fill password
            logger.info("Require auth");

            // The dialog is centered at a fixed 266x126 size. Its close value, user name and
            // password are read right after setVisible returns.
            UiAuthDialog authDialog = new UiAuthDialog();
            authDialog.setResizable(false);
            authDialog.setSize(266, 126);
            authDialog.setLocationRelativeTo(null);
            authDialog.setVisible(true);

            // Cancel login
            if(authDialog.getCloseValue() == 0 || authDialog.getCloseValue() == -1)
            {
                // A close value of 0 or -1 is handled as a cancel.
                return true;
            }
            else
            {
                String username = authDialog.getUsername();
                String password = authDialog.getPassword();

                // If either field is null, false is still returned but no credentials are set on
                // the request.
                if(username != null && password != null)
                {
                    authRequiredParams.setPassword(password);
                    authRequiredParams.setUsername(username);
                }

                return false;
            }


        }
        else
        {
            // Proxy data is saved
            if(!LoginConfigAdapter.getInstance().getProxyUsername().isEmpty() && !LoginConfigAdapter.getInstance().getProxyPassword().isEmpty() && LoginConfigAdapter.getInstance().getProxyEnabled())
            {
                // Stored proxy credentials are used only when both are non-empty and the proxy is
                // enabled; otherwise an error is logged and the challenge is cancelled.
                authRequiredParams.setUsername(LoginConfigAdapter.getInstance().getProxyUsername());
                authRequiredParams.setPassword(LoginConfigAdapter.getInstance().getProxyPassword());

                return false;
            }
            else
            {
                logger.error("Proxy settings are not enabled or no username/password is set!");
                return true;
            }
        }
    }
}
