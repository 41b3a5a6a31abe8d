/*
 * Pops the top entry of the page renderer's object stack when rendered.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;

public class PdfRestoreParentPatternMatrix extends Renderer
{

	@Override
	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		pageRenderer.objectStack.pop();
	}

}
