// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.DefaultNetworkDelegate;
import com.teamdev.jxbrowser.chromium.swing.DefaultPrintHandler;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.text.JTextComponent;

/**
 * A browser without a page engine: it keeps the URL, the history, the zoom level, the local storage
 * and the properties set on window, and records the JavaScript statements sent to the page. Each
 * load makes a new window and tells the script-context and load listeners, as a real page would.
 */
public class Browser {
    private final BrowserContext context;
    private final List<String> history = new ArrayList<>();
    private int index = -1;
    private int zoomLevel;
    private volatile JSObject window = new JSObject();
    private final WebStorage localWebStorage = new WebStorage();
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private final List<ScriptContextAdapter> scriptContextListeners = new CopyOnWriteArrayList<>();
    private final List<LoadAdapter> loadListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Browser>> disposeListeners = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CacheStorage cacheStorage = new CacheStorage();
    private DefaultLoadHandler loadHandler = new DefaultLoadHandler();
    private ContextMenuHandler contextMenuHandler;
    private DefaultPrintHandler printHandler;
    private PrintJob printJob;
    private Function<PopupParams, PopupContainer> popupHandler;
    private DownloadHandler downloadHandler;
    private volatile JTextComponent editor;
    private final StandInPage page = new StandInPage(this);

    public Browser(BrowserType type, BrowserContext context) { this.context = context; }

    public BrowserContext getContext() { return context; }

    public void loadURL(String url) {
        if (loadHandler.onLoad(new LoadParams(url))) {
            return;
        }
        BeforeURLRequestParams request = new BeforeURLRequestParams(url);
        DefaultNetworkDelegate delegate = context.getNetworkService().getNetworkDelegate();
        if (delegate != null) {
            delegate.onBeforeURLRequest(request);
        }
        synchronized (history) {
            history.subList(index + 1, history.size()).clear();
            history.add(request.getURL());
            index++;
        }
        open();
    }

    /** A new page: a fresh window, then the listeners (main frame only). */
    private void open() {
        window = new JSObject();
        LoggerProvider.getBrowserLogger().info("load " + getURL());
        scriptContextListeners.forEach(listener -> listener.onScriptContextCreated(new ScriptContextEvent(this, -1)));
        loadListeners.forEach(listener -> listener.onFinishLoadingFrame(new FinishLoadingEvent(this)));
    }

    public String getURL() {
        synchronized (history) {
            return index < 0 ? "about:blank" : history.get(index);
        }
    }

    /** There is no document, so no title of its own. */
    public String getTitle() { return getURL(); }

    public void reload() { open(); }

    public void stop() { }

    public boolean isLoading() { return false; }

    public boolean canGoBack() { return index > 0; }

    public void goBack() {
        if (canGoBack()) { index--; open(); }
    }

    public boolean canGoForward() { return index < history.size() - 1; }

    public void goForward() {
        if (canGoForward()) { index++; open(); }
    }

    public void executeJavaScript(String javaScript) {
        scripts.add(javaScript);
        LoggerProvider.getBrowserLogger().fine("executeJavaScript: " + javaScript);
        page.run(javaScript);
    }

    /** "window" gives the page's window; any other statement is recorded and gives the page's frame element it looks up, else null. */
    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        if ("window".equals(javaScript)) {
            return window;
        }
        executeJavaScript(javaScript);
        JSObject element = page.element(javaScript);
        return element == null ? JSValue.NULL : element;
    }

    /** Stand-in only: the statements sent to the pages. */
    public List<String> getScripts() { return new ArrayList<>(scripts); }

    /** Stand-in only: the page's part (the web UI page, when one is loaded). */
    public StandInPage getPage() { return page; }

    public WebStorage getLocalWebStorage() { return localWebStorage; }

    public void setContextMenuHandler(ContextMenuHandler handler) { this.contextMenuHandler = handler; }

    public ContextMenuHandler getContextMenuHandler() { return contextMenuHandler; }

    public void addScriptContextListener(ScriptContextAdapter listener) { scriptContextListeners.add(listener); }

    public void addLoadListener(LoadAdapter listener) { loadListeners.add(listener); }

    public void addDisposeListener(Consumer<Browser> listener) { disposeListeners.add(listener); }

    public void setLoadHandler(DefaultLoadHandler handler) { this.loadHandler = handler; }

    public void setPopupHandler(Function<PopupParams, PopupContainer> handler) { this.popupHandler = handler; }

    /** Stand-in only: the handler the engine asks when the page calls window.open. */
    public Function<PopupParams, PopupContainer> getPopupHandler() { return popupHandler; }

    public void setDownloadHandler(DownloadHandler handler) { this.downloadHandler = handler; }

    /** Stand-in only: the handler the engine asks when the page starts a download. */
    public DownloadHandler getDownloadHandler() { return downloadHandler; }

    public void setPrintHandler(DefaultPrintHandler handler) { this.printHandler = handler; }

    /** The handler decides; with nothing rendered a continued job ends without success. */
    public void print() {
        PrintJob job = new PrintJob();
        printJob = job;
        if (printHandler != null && printHandler.onPrint(job) == PrintStatus.CONTINUE) {
            job.done(false);
        }
    }

    /** Stand-in only: the last print job, with the settings the handler chose. */
    public PrintJob getPrintJob() { return printJob; }

    public PluginManager getPluginManager() { return pluginManager; }

    public CacheStorage getCacheStorage() { return cacheStorage; }

    /** No engine, so no remote debugging server. */
    public String getRemoteDebuggingURL() { return null; }

    /** Stand-in only: the view's text the user works in plays the page's focused element. */
    public void setEditor(JTextComponent editor) { this.editor = editor; }

    public boolean isCommandEnabled(EditorCommand command) {
        JTextComponent text = editor;
        if (text == null) {
            return false;
        }
        boolean selected = text.getSelectedText() != null;
        return command == EditorCommand.COPY ? selected : text.isEditable() && (command == EditorCommand.CUT ? selected
                : Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor));
    }

    public boolean executeCommand(EditorCommand command) {
        if (!isCommandEnabled(command)) {
            return false;
        }
        if (command == EditorCommand.COPY) {
            editor.copy();
        } else if (command == EditorCommand.CUT) {
            editor.cut();
        } else {
            editor.paste();
        }
        return true;
    }

    public void zoomIn() { zoomLevel++; }

    public void zoomOut() { zoomLevel--; }

    public void zoomReset() { zoomLevel = 0; }

    public int getZoomLevel() { return zoomLevel; }

    public void dispose() { disposeListeners.forEach(listener -> listener.accept(this)); }

    public static class WebStorage {
        private final Map<String, String> items = new ConcurrentHashMap<>();

        public boolean contains(String key) { return items.containsKey(key); }

        public String getItem(String key) { return items.get(key); }

        public void removeItem(String key) { items.remove(key); }

        public void setItem(String key, String value) { items.put(key, value); }
    }

    /** No engine, so no plugins for the filter to judge. */
    public static class PluginManager {
        public void setPluginFilter(Predicate<PluginInfo> filter) { }
    }

    public interface PluginInfo {
        List<String> getMimeTypes();
    }

    /** Nothing is cached without an engine. */
    public static class CacheStorage {
        public void clearCache() { }
    }
}
