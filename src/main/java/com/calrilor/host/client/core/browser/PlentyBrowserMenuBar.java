/*
 * Builds the Swing menu bar for the main window in the private constructor, which getInstance
 * reaches once, and wires each item to a private handler. Those handlers drive the main browser,
 * the GWT page, the printer plugin, the desktop or the settings window. Which menus appear depends
 * on the operating system, and a developer menu is added when dev tools are enabled. The menu bar
 * and the settings frame are static fields, so every caller shares one menu bar and at most one
 * settings window exists at a time.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.printer.main.PrinterPlugin;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * <p>Java menu bar.</p>
 *
 */
public class PlentyBrowserMenuBar
{
    private static Logger logger = Logger.getLogger("CalriLor");

    private static PlentyBrowserMenuBar INSTANCE = null;

    /**
     * Built by buildMenuBar and returned by getMenuBar, which rebuilds it only when it is null.
     */
    private static JMenuBar menuBar = null;

    /**
     * Holds the currently open settings window; the window's close handler resets it to null so
     * the next openSettings builds a new frame.
     */
    private static JFrame settingsFrame = null;

    /**
     * <p>getInstance.</p>
     *
     * @return a {@link com.calrilor.host.client.core.browser.PlentyBrowserMenuBar} object.
     */
    public static PlentyBrowserMenuBar getInstance()
    {
        if(PlentyBrowserMenuBar.INSTANCE == null)
        {
            PlentyBrowserMenuBar.INSTANCE = new PlentyBrowserMenuBar();
        }

        return PlentyBrowserMenuBar.INSTANCE;
    }

    /**
     * <p>Constructor for PlentyBrowserMenuBar.</p>
     */
    private PlentyBrowserMenuBar()
    {
        // Building here means the menu bar already exists when getInstance returns.
        this.buildMenuBar();
    }

    /**
     * <p>getMenuBar.</p>
     *
     * @return a {@link javax.swing.JMenuBar} object.
     */
    public JMenuBar getMenuBar()
    {
        if(menuBar == null)
            this.buildMenuBar();

        return menuBar;
    }

    /**
     * <p>buildMenuBar.</p>
     *
     * @return a boolean.
     */
    private boolean buildMenuBar()
    {
        // Each call replaces the static menu bar with a new one instead of adding to the old one.
        menuBar = new JMenuBar();

        final JMenu menuFile = new JMenu(PlentyText.getString("menuBarFile"));                    /** Menu Datei **/
        final JMenu menuExtras = new JMenu(PlentyText.getString("menuBarExtras"));
        final JMenu menuHelp = new JMenu(PlentyText.getString("menuBarHelp"));                    /** Menu Hilfe **/
        final JMenu menuDevelop = new JMenu(PlentyText.getString("menuBarTest"));

        final JMenuItem itemExit = new JMenuItem(PlentyText.getString("menuBarFileExitApplication"));
        itemExit.addActionListener(e -> PlentyBrowserMenuBar.this.exitApplication());
        menuFile.add(itemExit);

        final JMenuItem itemClearCache = new JMenuItem(PlentyText.getString("menuBarExtrasClearCache"));
        itemClearCache.addActionListener(e -> PlentyBrowserMenuBar.this.clearCache());

        final JMenuItem itemOpenPrintHistory = new JMenuItem(PlentyText.getString("menuBarExtrasOpenPrintHistory"));
        itemOpenPrintHistory.addActionListener(e -> PlentyBrowserMenuBar.this.openPrintHistory());

        final JMenuItem itemOpenLogDir = new JMenuItem(PlentyText.getString("menuBarExtrasOpenLogDir"));
        itemOpenLogDir.addActionListener(e -> PlentyBrowserMenuBar.this.openLogDir());

        final JMenuItem itemOpenSettings = new JMenuItem(PlentyText.getString("menuBarExtrasOpenSettings"));
        itemOpenSettings.addActionListener(e -> PlentyBrowserMenuBar.this.openSettings());

        menuExtras.add(itemClearCache);
        menuExtras.add(itemOpenPrintHistory);
        menuExtras.add(itemOpenLogDir);
        menuExtras.add(itemOpenSettings);

        final JMenuItem itemOpenAbout = new JMenuItem(PlentyText.getString("menuBarHelpAboutApplication"));
        itemOpenAbout.addActionListener(e -> PlentyBrowserMenuBar.this.openAboutDialog());
        menuHelp.add(itemOpenAbout);

        // The developer items use fixed English labels rather than localized text.
        final JMenuItem itemOpenDevTools = new JMenuItem("Open devtools");
        itemOpenDevTools.addActionListener(e -> PlentyBrowserMenuBar.this.openDevTools());

        final JMenuItem itemBrowseGoogle = new JMenuItem("Browse Google");
        // Loads a fixed external address into the main browser.
        itemBrowseGoogle.addActionListener(e -> PlentyBrowser.getMainBrowser().loadURL("http://www.google.de"));

        menuDevelop.add(itemOpenDevTools);
        menuDevelop.add(itemBrowseGoogle);

        // On macOS only the Extras menu is added, and About is routed through the system
        // application menu. On Windows, File, Extras and Help are added. On any other system none
        // of these three menus is added.
        if(Environment.isMac())
        {
            AppleAboutHandler.setMacAboutMenu();
            menuBar.add(menuExtras);
        }
        else if(Environment.isWindows())
        {
            menuBar.add(menuFile);
            menuBar.add(menuExtras);
            menuBar.add(menuHelp);
        }

        // The developer menu is appended after the system-specific menus whenever dev tools are
        // enabled, on any system.
        if(PlentyClientMainCore.getInstance().isDevTools())
        {
            menuBar.add(menuDevelop);
        }

        // Always returns true; the callers in this class ignore the value.
        return true;
    }

    /**
     * <p>exitApplication.</p>
     */
    private void exitApplication()
    {
        PlentyBrowser.getInstance().exitApplication();
    }

    /**
     * <p>clearCache.</p>
     */
    private void clearCache()
    {
        // The cache is cleared first, then a localized success message is passed to the GWT page
        // through the client's command helper.
        PlentyBrowser.getMainBrowser().getCacheStorage().clearCache();
        CalriLorClient.getInstance().getBrowser().sendMessageToGWT(CalriLorClient.getInstance().getCommand(PlentyText.getString("browserClearCacheSucceeded"), false));
    }

    /**
     * <p>openPrintHistory.</p>
     */
    private void openPrintHistory()
    {
        PrinterPlugin.openPrintHistory();
    }

    /**
     * <p>openLogDir.</p>
     */
    private void openLogDir()
    {
        // Does nothing when the desktop API is unavailable or the log path is missing or not a
        // directory; only a failure to open is logged.
        if(Desktop.isDesktopSupported())
        {
            try
            {
                final String LogDir = SystemProperties.getInstance().getLogDir();
                final File file = new File(LogDir);
                if(file.exists() && file.isDirectory())
                {
                    Desktop.getDesktop().open(file);
                }
            }
            catch(IOException e)
            {
                logger.error("openLogDir: " + e.toString());
            }
        }
    }

    /**
     * <p>openAboutDialog.</p>
     */
    private void openAboutDialog()
    {
        AboutDialog.getInstance().setVisible(true);
    }

    /**
     * <p>openDevTools.</p>
     */
    private void openDevTools()
    {
        // Opens the remote debugging address from inside the page with window.open, so the
        // developer tools appear as a popup of the main browser.
        PlentyBrowser.getMainBrowser().executeJavaScript("window.open(\"" + PlentyBrowser.getMainBrowser().getRemoteDebuggingURL() + "\");");
    }

    /**
     * <p>openSettings.</p>
     */
    private void openSettings()
    {
        // Reuses the window while one is still open; otherwise builds a new frame around the
        // settings form's root component.
        if(settingsFrame == null)
        {
            settingsFrame = new JFrame(PlentyText.getString("menuBarExtrasOpenSettings"));
            settingsFrame.setContentPane(UiSettings.getInstance().$$$getRootComponent$$$());
            settingsFrame.setResizable(false);
            settingsFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            settingsFrame.setAlwaysOnTop(true);

            // A blank 1x1 transparent image replaces the default window icon.
            Image icon = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            settingsFrame.setIconImage(icon);

            // Kept in one variable so that exactly this listener instance can be removed again in
            // windowClosed.
            final PropertyChangeListener closeListener = evt -> {

                settingsFrame.dispose();
            };

            settingsFrame.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosed(WindowEvent e)
                {
                    // The content pane comes from the settings singleton and outlives this frame.
                    // Without this removal, each reopened window would add another listener to it.
                    settingsFrame.getContentPane().removePropertyChangeListener("closeWindow", closeListener);
                    settingsFrame = null;
                }
            });

            // Lets the settings form close its own window. dispose() fires windowClosed, which
            // clears settingsFrame and removes this listener from the shared content pane.
            settingsFrame.getContentPane().addPropertyChangeListener("closeWindow", closeListener);

        }

        // Runs on every call, so opening settings while the window is already shown packs it,
        // centers it and shows it again.
        settingsFrame.pack();
        settingsFrame.setLocationRelativeTo(null);
        settingsFrame.setVisible(true);
    }
}
