/*
 * Stand-in for com.sun.net.ssl.internal.ssl.Provider, the JSSE security provider that old JDKs
 * shipped as a separate class (gone since JDK 9). JSSE is built into Java 17, so registering this
 * provider adds no algorithms: it only keeps the callers that register it compiling.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE-StandIn", "17", "Stand-in: JSSE is built into the JDK");
    }
}
