/*
 * Concatenates the AffineTransform given at construction onto g2's current transform each time
 * render runs; the page renderer argument goes unused.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class TransformRenderer extends Renderer {
	
	private AffineTransform transform;
	
	@Override
	public void render(Graphics2D g2, PageRenderer viewerPageRenderer) {
		g2.transform(transform);
	}

	public TransformRenderer(AffineTransform transform) {
		this.transform = transform;
	}
	
}
