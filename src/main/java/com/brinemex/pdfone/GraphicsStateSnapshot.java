/*
 * Plain holder for graphics-state values: text spacing, scale, rise, leading, render mode,
 * transform, pen, brush, alphas, font resource, color spaces and pattern state; it has no
 * behavior.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.geom.AffineTransform;

class GraphicsStateSnapshot{
	TilingPattern patternCell;
	float fontSize;
	int renderMode;
	float horizontalScale;
	float rise;
	float leading;
	float wordSpace;
	float charSpace;
	AffineTransform transform;
	PdfPen pen;
	PdfBrush brush;
	String fontResourceName;
	float brushAlpha;
	float penAlpha;
	BaseColorSpace fillColorSpace;
	BaseColorSpace strokeColorSpace;
	String colorSpaceName;
	PdfPatternGraphicsState patternState;
}
