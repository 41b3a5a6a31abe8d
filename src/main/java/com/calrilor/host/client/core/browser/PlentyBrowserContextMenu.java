/*
 * Builds a Swing popup menu each time the embedded browser asks for a context menu, then shows it
 * over the browser view. Which items appear depends on the browser's current state: history,
 * loading, enabled edit commands, the develop argument and whether text is selected. Each item
 * runs its action through a small Runnable wrapper.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.teamdev.jxbrowser.chromium.ContextMenuHandler;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.EditorCommand;

import java.awt.Desktop;
import java.awt.Point;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PlentyBrowserContextMenu implements ContextMenuHandler
{
  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * The view the popup is anchored to; the click location is taken relative to it.
   */
  private final JComponent component;

  public PlentyBrowserContextMenu(JComponent comp)
  {
    this.component = comp;
  }

  public void showContextMenu(final ContextMenuParams params)
  {
    JPopupMenu popupMenu = new JPopupMenu();
    final Point location = params.getLocation();

    // Back and Forward appear only when the history allows them.
    if( params.getBrowser().canGoBack() )
    {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuBack"), () -> params.getBrowser().goBack()));
    }

    if( params.getBrowser().canGoForward() )
    {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuForward"), () -> params.getBrowser().goForward()));
    }

    //Reload page
    if( !params.getBrowser().isLoading()  ) {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuReload"), () -> {
        // Reloading a terra page goes to the terra client entry, not to the current page. For
        // example, ".../plenty/terra/item/5" becomes ".../plenty/terra/client". A URL ending in
        // "/plenty/terra" without a trailing slash does not match the pattern and is reloaded
        // unchanged.
        if (params.getBrowser().getURL().contains("/plenty/terra")) {
          String url = params.getBrowser().getURL().replaceAll("/plenty/terra/.*", "/plenty/terra/client");
          logger.debug("Reload to: " + url);
          params.getBrowser().loadURL(url);
        } else {
          params.getBrowser().reload();
        }
      }));
    }else{
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuStopLoading"), () -> params.getBrowser().stop()));
    }

    popupMenu.add(new JPopupMenu.Separator());

    //Copy text command
    if(params.getBrowser().isCommandEnabled(EditorCommand.COPY)) {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuCopy"), () -> params.getBrowser().executeCommand(EditorCommand.COPY)));
    }

    //Cut text command
    if(params.getBrowser().isCommandEnabled(EditorCommand.CUT)) {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuCut"), () -> params.getBrowser().executeCommand(EditorCommand.CUT)));
    }

    //Paste text command
    if(params.getBrowser().isCommandEnabled(EditorCommand.PASTE)) {
      popupMenu.add(
          createMenuItem(PlentyText.getString("contextMenuPaste"),
              () -> params.getBrowser().executeCommand(EditorCommand.PASTE)));
    }

    // Show dev-tools in develop-mode
    if(ArgumentContainer.getInstance().hasArg("-develop")) {
      popupMenu.add(createMenuItem("DevTools", () -> {
        // Opens the remote debugging URL, which is available because -develop also sets the
        // debugging switch.
        params.getBrowser().executeJavaScript("window.open('"+params.getBrowser().getRemoteDebuggingURL()+"');");
      }));
    }

    // Call and search entries appear only when text is selected; the labels shorten it to 12 and
    // 15 characters.
    if(params.getSelectionText().length() != 0) {
      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuCall", abbreviateString(params.getSelectionText(), 12)), () -> {
        if (Desktop.isDesktopSupported()) {
          try {
            // Passes the selection as the scheme-specific part of a tel URI, so the constructor
            // quotes illegal characters.
            Desktop.getDesktop().browse(new URI("tel", params.getSelectionText(), null));
          } catch (Exception e) {
            logger.error(e);
          }
        }
      }));

      popupMenu.add(createMenuItem(PlentyText.getString("contextMenuSearch", abbreviateString(params.getSelectionText(), 15)), () -> {
        if (Desktop.isDesktopSupported()) {
          try {
            // The selection is URL-encoded as UTF-8 before it goes into the search query.
            URI uri = new URI("http://www.google.com/search?q=" + URLEncoder.encode(params.getSelectionText(), "UTF-8"));
            Desktop.getDesktop().browse(uri);
          } catch (Exception e) {
            logger.error(e);
          }
        }
      }));
    }

    // The menu is shown later on the Swing event thread, since this handler is called by the
    // browser.
    SwingUtilities.invokeLater(
            () -> popupMenu.show(PlentyBrowserContextMenu.this.component, location.x, location.y));
  }

  private static JMenuItem createMenuItem(String title, Runnable action)
  {
    JMenuItem menuItem = new JMenuItem(title);
    menuItem.addActionListener(e -> action.run());
    return menuItem;
  }

  /**
   * Returns text longer than size as size characters: size minus two characters plus "..". For
   * example, 16 characters with size 12 become the first 10 plus "..". size must be at least 2.
   */
  private String abbreviateString(String str, int size) {
    if (str.length() <= size)
      return str;
    return str.substring(0, (size - 2)) + "..";
  }
}
