/*
 * Lets a tiling pattern be drawn as a Renderer, under a stored graphics state.
 */
package com.brinemex.pdfone;

import java.awt.Graphics2D;

public class PdfViewerObjectPatternContainer extends Renderer {
	TilingPattern patternCell;
	PdfPatternGraphicsState graphicsState;
	
	public PdfViewerObjectPatternContainer(PdfPatternGraphicsState graphicsState, TilingPattern patternCell) {
		this.patternCell = patternCell;
		this.graphicsState = graphicsState;
	}
	
	protected void render(Graphics2D graphics2D, PageRenderer pageRenderer) {
		// Writes the state into the shared pattern before each draw, so the last container to
		// render leaves its state there.
		patternCell.graphicsState = this.graphicsState;
		patternCell.render(graphics2D, pageRenderer);
	}
}
