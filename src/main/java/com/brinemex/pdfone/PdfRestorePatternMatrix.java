/*
 * Restores the Graphics2D transform to the one last pushed on savedStates.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class PdfRestorePatternMatrix extends Renderer
{

	@Override
	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		g2.setTransform((AffineTransform) pageRenderer.savedStates.pop());
	}

}
