// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An object of the page (such as window) holding the properties set on it. */
public class JSObject extends JSValue {
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public boolean setProperty(String name, Object value) {
        properties.put(name, value == null ? JSValue.NULL : value);
        return true;
    }

    public boolean hasProperty(String name) { return properties.containsKey(name); }

    public JSValue getProperty(String name) {
        Object value = properties.get(name);
        return value == null ? JSValue.UNDEFINED : value instanceof JSValue ? (JSValue) value : new JSValue(value);
    }
}
