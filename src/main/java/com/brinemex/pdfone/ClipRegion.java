/*
 * Holds one clip rectangle and a separate on/off clipping flag; the two are set and read
 * independently, with no checks between them.
 */
package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;

class ClipRegion {
    private Rectangle2D bounds;
    private boolean clipped;

    void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    boolean isClipped() {
        return clipped;
    }

    Rectangle2D getBounds() {
        return bounds;
    }

    void setClipped(boolean clipped) {
        this.clipped = clipped;
    }
}
