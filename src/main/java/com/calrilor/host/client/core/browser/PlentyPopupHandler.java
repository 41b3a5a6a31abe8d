/*
 * Opens each popup browser requested by a page in its own Swing window, with all window building
 * deferred to the Swing event thread. The popup gets the same handlers used elsewhere: shortcuts,
 * printing, nested popups, context menu and downloads. The network delegate is set on the popup
 * context's network service according to the popup's address, and a fresh PlentyNetworkDelegate is
 * restored when the popup browser is disposed. Closing the window disposes the browser, which in
 * turn hides the window.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The PlentyPopupHandler class implements the PopupContainer interface for handling popups.
 *
 */
public class PlentyPopupHandler implements PopupContainer
{
    private static Logger logger = Logger.getLogger("CalriLor");

    /** {@inheritDoc} */
    @Override
    public void insertBrowser(Browser browser, Rectangle initialBounds)
    {
        SwingUtilities.invokeLater(() -> {
            final JFrame popupWindow = new JFrame();

            // The window starts at the size the page asked for, but never smaller than 800x600.
            popupWindow.setMinimumSize(new Dimension(800, 600));
            popupWindow.setPreferredSize(initialBounds.getSize());
            popupWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            final BrowserView browserView = new BrowserView(browser);
            popupWindow.add(browserView, BorderLayout.CENTER);
            popupWindow.pack();
            popupWindow.setLocationRelativeTo(null);

            popupWindow.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(final WindowEvent e)
                {
                    // Closing the window disposes the popup browser; the dispose listener below
                    // then hides the window and resets the network delegate.
                    browser.dispose();
                }
            });
            // Every key event is offered to the shared shortcut handler with this popup window as
            // its target.
            browserView.setKeyEventsHandler(event -> {
                PlentyShortcutHandler.getInstance().handleShortcut(browserView, event, popupWindow);

                return false;
            });

            NetworkService networkService = browser.getContext().getNetworkService();

            // For addresses containing this host the delegate is removed, so neither the admin
            // address rewrite nor the auth dialogs apply. The choice is made once, from the
            // address the popup has when it is inserted.
            if(browser.getURL().contains("forum.shopvendor.example"))
            {
                logger.info("Remove network delegate");
                networkService.setNetworkDelegate(null);
            }
            else
            {
                networkService.setNetworkDelegate(new PlentyNetworkDelegate());
            }

            browser.addLoadListener(new LoadAdapter()
            {

                @Override
                public void onFinishLoadingFrame(FinishLoadingEvent finishLoadingEvent)
                {
                    // The title is refreshed after every finished frame load, so it follows the
                    // popup's current page.
                    popupWindow.setTitle("shopvendor - " + finishLoadingEvent.getBrowser().getTitle());
                }

            });

            logger.debug("isPdfSystemPreview: " + LoginConfigAdapter.getInstance().isPdfSystemPreview());

            browser.setPrintHandler(new PlentyPrintHandler(browserView));
            // Popups opened from this popup get their own new handler, so they also open in
            // separate windows.
            browser.setPopupHandler(popupParams -> new PlentyPopupHandler());
            browser.setContextMenuHandler(new PlentyBrowserContextMenu(browserView));
            browser.setDownloadHandler(new PlentyDownloadHandler(browserView));

            browser.addDisposeListener(event -> {

                popupWindow.setVisible(false);
                // The delegate lives on the context's network service, not on this browser, so
                // disposal reinstates a new one whichever branch ran above.
                networkService.setNetworkDelegate(new PlentyNetworkDelegate());
                logger.debug("Set default network delegate");

            });

            // Shown only after all handlers and listeners are attached.
            popupWindow.setVisible(true);

        });
    }
}
