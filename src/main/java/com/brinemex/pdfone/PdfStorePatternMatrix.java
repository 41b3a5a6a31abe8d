package com.brinemex.pdfone;

import java.awt.Graphics2D;

/**
 * Saves the current transform before a pattern cell is drawn; PdfRestorePatternMatrix restores it.
 */
public class PdfStorePatternMatrix extends Renderer
{
	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		pageRenderer.savedStates.push(g2.getTransform());
	}
}
