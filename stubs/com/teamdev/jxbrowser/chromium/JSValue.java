// Stands in for the JxBrowser engine (com.teamdev.jxbrowser.chromium, on no registry): engine-less, only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class JSValue {
    static final JSValue NULL = new JSValue(null);
    static final JSValue UNDEFINED = new JSValue(new Object());

    private final Object value;

    JSValue(Object value) { this.value = value; }

    /** Objects are their own value. */
    protected JSValue() { this.value = this; }

    public boolean isNull() { return value == null; }

    public boolean isUndefined() { return this == UNDEFINED; }

    public boolean isNumber() { return value instanceof Number; }

    public JSObject asObject() { return (JSObject) this; }

    public JSNumber asNumber() { return new JSNumber((Number) value); }

    /** The Java object a property holds (the bridge the program set on window). */
    public Object asJavaObject() { return value; }

    public static class JSNumber {
        private final Number number;

        JSNumber(Number number) { this.number = number; }

        public long getLong() { return number.longValue(); }
    }
}
