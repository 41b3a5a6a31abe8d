/*
 * Records the current Graphics2D transform by pushing a copy onto the page renderer's object
 * stack.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class PdfStoreParentPatternMatrix extends Renderer {

	protected void render(Graphics2D g2d, PageRenderer renderer) {
		renderer.objectStack.push((AffineTransform)g2d.getTransform().clone());
	}
}
