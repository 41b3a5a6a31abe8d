package com.brinemex.pdfone;

import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Selects the font that following text is drawn with.
 */
class FontGlyphRenderer extends Renderer
{
	private Font font;

	FontGlyphRenderer(Font font)
	{
		this.font = font;
	}

	protected void render(Graphics2D g2, PageRenderer pageRenderer)
	{
		g2.setFont(font);
	}
}
