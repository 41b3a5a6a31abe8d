// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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
 * on the page (window.app.sendMessageLocal, or from the named frames sendMessageNew and sendMessageAngular)
 * with an action name and its JSON parameters and shows the reply, and that raises the page's events
 * (uiReadyClient, logoutClient) with their detail. As the engine does, it calls from a thread of its own.
 * The text last worked in is the page's focused element for copy, cut and paste.
 */
public class BrowserView extends JPanel {
    private final Browser browser;
    private final JLabel url = new JLabel();
    private final JTextArea scripts = new JTextArea();
    private final JComboBox<String> method = new JComboBox<>(new String[] {"sendMessageLocal", "sendMessageNew", "sendMessageAngular"});
    private final JTextField action = new JTextField("getSystemData", 14);
    private final JTextField params = new JTextField("{\"getSystemData\":true}", 56);
    private final JTextField parentFrame = new JTextField("iframeStart", 10);
    private final JTextField frame = new JTextField("iframeProcess", 10);
    private final JComboBox<String> event = new JComboBox<>(new String[] {"uiReadyClient", "logoutClient"});
    private final JTextField detail = new JTextField("{\"plentyId\":1}", 20);
    private final JTextArea reply = new JTextArea(4, 60);
    /** The page's calls from the form run here, one after the other, as the engine's do off the event thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "stand-in form");
        thread.setDaemon(true);
        return thread;
    });
    private Predicate<KeyEvent> keyEventsHandler;

    public BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        scripts.setEditable(false);
        reply.setEditable(false);
        reply.setLineWrap(true);
        JButton send = new JButton("Send");
        send.addActionListener(e -> send());
        JButton raise = new JButton("Raise");
        raise.addActionListener(e -> raise());
        method.addActionListener(e -> {
            parentFrame.setEnabled(method.getSelectedIndex() == 2);
            frame.setEnabled(method.getSelectedIndex() > 0);
        });
        method.setSelectedIndex(0);
        String[] names = {"method", "action", "params", "parentFrame", "frame", "event", "detail", "reply"};
        JComponent[] named = {method, action, params, parentFrame, frame, event, detail, reply};
        for (int i = 0; i < names.length; i++) {
            named[i].setName(names[i]);
        }
        JPanel call = new JPanel(new FlowLayout(FlowLayout.LEFT));
        call.add(new JLabel("window.app."));
        call.add(method);
        call.add(new JLabel("Action"));
        call.add(action);
        call.add(new JLabel("Parent frame"));
        call.add(parentFrame);
        call.add(new JLabel("Frame"));
        call.add(frame);
        JPanel json = new JPanel(new FlowLayout(FlowLayout.LEFT));
        json.add(new JLabel("JSON parameters"));
        json.add(params);
        json.add(send);
        JPanel raising = new JPanel(new FlowLayout(FlowLayout.LEFT));
        raising.add(new JLabel("Event"));
        raising.add(event);
        raising.add(new JLabel("Detail"));
        raising.add(detail);
        raising.add(raise);
        JPanel form = new JPanel(new GridLayout(0, 1));
        form.add(call);
        form.add(json);
        form.add(raising);
        JPanel page = new JPanel(new BorderLayout());
        page.add(form, BorderLayout.NORTH);
        page.add(new JScrollPane(reply), BorderLayout.CENTER);
        add(url, BorderLayout.NORTH);
        add(new JScrollPane(scripts), BorderLayout.CENTER);
        add(page, BorderLayout.SOUTH);
        for (JTextComponent text : new JTextComponent[] {scripts, action, params, parentFrame, frame, detail}) {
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

    /** The form's call to the bridge, off the event thread; the reply is shown and, for the login page's getUrl, followed. */
    private void send() {
        String name = action.getText(), json = params.getText(), bridge = (String) method.getSelectedItem();
        List<String> from = List.of(parentFrame.getText(), frame.getText()).subList(2 - method.getSelectedIndex(), 2);
        reply.setText("…");
        worker.execute(() -> {
            try {
                browser.getPage().sendMessage(bridge, name, json, from, response -> {
                    show(response);
                    browser.getPage().answered(name, response);
                });
            } catch (InvocationTargetException e) {
                show(e.getCause().toString());
            } catch (ReflectiveOperationException | RuntimeException e) {
                show(e.toString());
            }
        });
    }

    /** The page raises the event with the detail, as dispatchEvent(new CustomEvent(name, {detail})) does. */
    private void raise() {
        String name = (String) event.getSelectedItem(), json = detail.getText();
        worker.execute(() -> browser.getPage().raise(name, json));
    }

    private void show(String text) {
        SwingUtilities.invokeLater(() -> reply.setText(text));
    }
}
