/*
 * Paints one shape onto a Graphics2D. render first sets a source-over alpha composite whose alpha
 * is the page renderer's strokeScale. It fills the shape with the brush color unless suppressFill
 * is set, then strokes it with a BasicStroke built from the pen unless the stroke is
 * pattern-based. Last, it restores the composite and transform it found.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

class FillStrokeShape extends Renderer
{
	Shape shape;
	/** Current transformation matrix */
	AffineTransform ctm;
	/** The pen instance the shape is stroked with */
	PdfPen pen;
	/** The brush instance the shape is filled with */
	PdfBrush brush;
	/** Flags for clipping, filling and stroking the shape */
	boolean clip, fill, stroke;
	boolean patternStroke;
	boolean suppressFill;

	public FillStrokeShape(Shape shape, AffineTransform currCM, PdfPen pen, PdfBrush brush, boolean fill, boolean stroke, boolean suppressFill, boolean patternStroke) 
	{
		this.shape  = shape;
		this.ctm = currCM;
		this.pen = pen;
		this.brush = brush;
		this.fill = fill;
		this.stroke = stroke;
		this.patternStroke = patternStroke;
		this.suppressFill = suppressFill;
	}

	public void render(Graphics2D g2, PageRenderer viewerPageRenderer)
	{
		Composite oldComposite = g2.getComposite();
		// AlphaComposite.getInstance throws IllegalArgumentException when strokeScale lies outside
		// 0 to 1.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				viewerPageRenderer.strokeScale));

		AffineTransform oldTransform = g2.getTransform();
		if (fill && !this.suppressFill) {
			g2.setColor(brush.fillColor);
			g2.fill(this.shape);
		}

		if (stroke && !patternStroke) {
			g2.setColor(pen.strokeColor);
			// The clamped values are written back into the pen object, so any later user of the
			// same pen sees them; BasicStroke would otherwise throw IllegalArgumentException for a
			// negative width, or for a negative dash phase when a dash array is set.
			if (pen.width < 0)
				pen.width = 0.0;
			// BasicStroke rejects a miter limit below 1 for mitered joins
			if (pen.miterLimit < 1 && pen.joinStyle == BasicStroke.JOIN_MITER)
				pen.miterLimit = 1.0;
			if (pen.dashPhase < 0 && pen.dashArray != null)
				pen.dashPhase = 0.0;
			Stroke pdfStroke = new BasicStroke((float) pen.width, pen.capStyle, 
					pen.joinStyle, (float)pen.miterLimit, pen.dashArray,  
					(float)pen.dashPhase);
			g2.setStroke(pdfStroke);
			g2.draw(shape);
		}

		g2.setTransform(oldTransform);
		g2.setComposite(oldComposite);
	}
}
