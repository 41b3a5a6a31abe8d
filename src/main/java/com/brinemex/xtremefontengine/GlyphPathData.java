/*
 * Mutable holder pairing a GeneralPath with a start and end index, read and written through
 * package-private accessors that do no checks; the path is stored by reference, not copied.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

final class GlyphPathData {
    int startIndex;
    int endIndex;
    GeneralPath path;

    int getEndIndex() {
        return endIndex;
    }

    GeneralPath getPath() {
        return path;
    }

    int getStartIndex() {
        return startIndex;
    }

    void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    void setPath(GeneralPath path) {
        this.path = path;
    }

    void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
