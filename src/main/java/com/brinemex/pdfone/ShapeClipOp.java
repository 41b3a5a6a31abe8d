package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Intersects the clip with a path of the page content.
 */
class ShapeClipOp extends Renderer
{
	private Shape shape;

	ShapeClipOp(Shape shape)
	{
		this.shape = shape;
	}

	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		g2.clip(shape);
	}
}
