package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.geom.AffineTransform;

class GraphicsStateSnapshot{
	TilingPattern font;
	float fontSize;
	int renderMode;
	float horizontalScale;
	float rise;
	float leading;
	float wordSpacing;
	float charSpacing;
	AffineTransform transform;
	PdfPen pen;
	PdfBrush brush;
	String fontNameValue;
	float fontSizeScale;
	float lineWidthScale;
	BaseColorSpace fillColorSpace;
	BaseColorSpace strokeColorSpace;
	String colorSpaceName;
	PdfPatternGraphicsState patternState;
}
