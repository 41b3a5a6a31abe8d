package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Sets the transform of the page content: the given matrix on top of the page's base transform,
 * or of the enclosing pattern cell's transform while a pattern is drawn.
 */
class MatrixStateOp extends Renderer
{
	private AffineTransform transform;

	MatrixStateOp(AffineTransform transform)
	{
		this.transform = transform;
	}

	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		g2.setTransform(pageRenderer.objectStack.isEmpty() ? pageRenderer.getCurrentTransform()
				: (AffineTransform) pageRenderer.objectStack.peek());
		g2.transform(transform);
	}
}
