/*
 * A render step that swaps the graphics font for a copy derived through the stored affine
 * transform, so text drawn after it uses that transform.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class FontTransformOperator extends Renderer {
    private AffineTransform transform;
    public FontTransformOperator(AffineTransform transform) {
        this.transform = transform;
    }
    public void render(Graphics2D g, PageRenderer viewerPageRenderer) {
        g.setFont(g.getFont().deriveFont(transform));
    }
}
