/*
 * Records the current Graphics2D transform and clip by pushing them onto two stacks of the page
 * renderer.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;

class GraphicsStateRenderer extends Renderer{

	public void render(Graphics2D g2D, PageRenderer perPageRenderer) {
		perPageRenderer.pendingOps.push(g2D.getTransform());
		perPageRenderer.transformStates.push(g2D.getClip());
	}

}
