/*
 * Undoes a saved graphics state by popping the parent renderer's last transform from pendingOps
 * and, when one is stored, its last clip from transformStates. With no saved transform, it does
 * nothing.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

class RestoreGraphicsState extends Renderer {
    public void render(Graphics2D graphics, PageRenderer parentRenderer) {
        if (parentRenderer.pendingOps.isEmpty())
            return;
        graphics.setTransform((AffineTransform) parentRenderer.pendingOps
                                       .pop());
        if (!parentRenderer.transformStates.empty())
            graphics.setClip((Shape) parentRenderer.transformStates.pop());
    }
}
