// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * The view of a browser without a page engine: it shows the URL and the page's log (the statements
 * sent to it and what it sent), and plays the page's part: a form that calls the bridge the program set
 * on the page (window.app.sendMessageLocal) with an action name and its JSON parameters, and shows the reply.
 * The text last worked in is the page's focused element for copy, cut and paste.
 */
public class BrowserView extends JPanel {
    private final Browser browser;
    private final JLabel url = new JLabel();
    private final JTextArea scripts = new JTextArea();
    private final JTextField action = new JTextField("getSystemData", 14);
    private final JTextField params = new JTextField("{\"getSystemData\":true}", 36);
    private final JTextArea reply = new JTextArea(4, 60);
    private Predicate<KeyEvent> keyEventsHandler;

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        scripts.setEditable(false);
        reply.setEditable(false);
        reply.setLineWrap(true);
        JButton send = new JButton("window.app.sendMessageLocal");
        send.addActionListener(e -> send());
        JPanel form = new JPanel(new FlowLayout(FlowLayout.LEFT));
        form.add(new JLabel("Action"));
        form.add(action);
        form.add(new JLabel("JSON parameters"));
        form.add(params);
        form.add(send);
        JPanel page = new JPanel(new BorderLayout());
        page.add(form, BorderLayout.NORTH);
        page.add(new JScrollPane(reply), BorderLayout.CENTER);
        add(url, BorderLayout.NORTH);
        add(new JScrollPane(scripts), BorderLayout.CENTER);
        add(page, BorderLayout.SOUTH);
        for (JTextComponent text : new JTextComponent[] {scripts, action, params}) {
            if (text != scripts) {
                text.addCaretListener(e -> browser.setEditor(text));
            }
            text.addMouseListener(new MouseAdapter() {
                @Override public void mousePressed(MouseEvent e) {
                    browser.setEditor(text);
                    showContextMenu(e);
                }

                @Override public void mouseReleased(MouseEvent e) { showContextMenu(e); }
            });
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> keyEventsHandler != null
                && SwingUtilities.isDescendingFrom(e.getComponent(), this) && keyEventsHandler.test(e));
        new Timer(250, e -> refresh()).start();
    }

    public Browser getBrowser() { return browser; }

    /** The handler gets the keys typed in this view; true consumes the key. */
    public void setKeyEventsHandler(Predicate<KeyEvent> handler) { this.keyEventsHandler = handler; }

    private void refresh() {
        url.setText(browser.getURL() + "    (zoom level " + browser.getZoomLevel() + ")");
        String sent = String.join("\n", browser.getPage().getLog());
        if (!sent.equals(scripts.getText())) {
            scripts.setText(sent);
        }
    }

    private void showContextMenu(MouseEvent e) {
        if (e.isPopupTrigger() && browser.getContextMenuHandler() != null) {
            String selection = ((JTextComponent) e.getComponent()).getSelectedText();
            browser.getContextMenuHandler().showContextMenu(new ContextMenuParams(browser,
                    SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this), selection == null ? "" : selection));
        }
    }

    /** The form's call to the bridge; the reply is shown and, for the login page's getUrl, followed. */
    private void send() {
        try {
            browser.getPage().sendMessageLocal(action.getText(), params.getText(), response -> {
                reply.setText(response);
                browser.getPage().answered(action.getText(), response);
            });
        } catch (InvocationTargetException e) {
            reply.setText(e.getCause().toString());
        } catch (ReflectiveOperationException e) {
            reply.setText(e.toString());
        }
    }
}
