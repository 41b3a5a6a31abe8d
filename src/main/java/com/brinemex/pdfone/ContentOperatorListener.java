/*
 * Declares the callbacks a content-stream interpreter can call, one per kind of operation: path
 * building and painting, clipping, text objects and text state, stroke and fill colors,
 * graphics-state save and restore, images and XObjects, and Type 3 glyph metrics. startProcessing,
 * endOfPage, dispose and sendRenderError cover the run as a whole and its errors. Checked
 * IOException and PdfException are declared only where an implementation may have to load
 * resources: text, fonts, images, XObjects, color spaces, ExtGState, and restoring state.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.Map;

interface ContentOperatorListener {

	public void showText(String string, String arg) throws PdfException, IOException;

	/**
	 * Six values a to f of the text matrix, in PDF matrix order.
	 */
	public void updateTextMatrix(float a, float b, float c, float d, float e,
			float f);

	/**
	 * Type 3 glyph metrics: the width wX, wY plus the glyph box from lower-left llx, lly to
	 * upper-right urx, ury.
	 */
	public void setChachedevice_d1(float wX, float wY, float llx, float lly, float urx, float ury);

	public void updateShadingPattern(String string);

	public void updateStrokeColor_GRAY(float gray);

	public void updateColorSpaceForFill_sc(String patternName[]);

	public void drawImageXObject(PdfStream imageXObjectDict, boolean isInline)
			throws IOException, PdfException;

	void clipPath();

	public void updateStrokeColor_RGB(float r, float g, float b);

	public void strokePath(String arg);

	public void updateLineJoinStyle(int arg);

	public void updateColorSpaceForFill(String colorSpaceName) throws IOException, PdfException;

	public void updateFillColor_gray(float gray);

	public void drawFormXObject(PdfStream formXObjectDict, String arg, Map colorSpaceResources)
			throws IOException, PdfException;

	void updatePenWidth(double arg);

	/**
	 * Opens a text object; endText closes it, and in PDF the text-showing operators belong between
	 * the two.
	 */
	public void beginText();

	public void moveToStartOfNextLine();

	/**
	 * Width-only glyph metrics, without the box that setChachedevice_d1 also receives.
	 */
	void setCharWidth_d0(float wX, float wY);

	/**
	 * In PDF, this move also sets the text leading to the negative of ty.
	 */
	void updateTextPositionAndSetLeading(float tx, float ty);

	public void updateTextPosition(float tx, float ty);

	public void rectangleTo(double x, double y, double width, double height);

	public void updateTextFont(String fontNameString, float fontSize) throws IOException, PdfException;

	public void dispose();

	public void startProcessing();

	public void closePath();

	public void updateMiterLimit(double arg);

	public void updateTextWordSpace(float wordSpace);

	public void updateTextHorizontalScale(float scale);

	/**
	 * Pairs with restoreGraphicsState; in PDF, saves and restores must nest.
	 */
	public void saveGraphicsState();

	public void updateLineCapStyle(int arg);

	public void drawInlineImage(byte[] imageBytes) throws IOException, PdfException;

	public void drawXObject(String xObjectName) throws IOException, PdfException;

	public void moveTo(float x, float y);

	public void endOfPage();

	public void updateColorSpaceForStroke_SC(String colorName[]);

	public void endText();

	public void clipPathUsingEvenOddRule();

	public void restoreGraphicsState() throws IOException, PdfException;

	public void updateFlatness(float arg);

	public void updateColorSpaceForStroke(String csName) throws IOException, PdfException;

	public void updateStrokeColor_CMYK(float c, float m, float y, float k);

	void updateTextRenderMode(int renderMode);

	public void updateDashPattern(String arrayObject, String phaseObject);

	public void fillStrokePathUsingEvenOddRule();

	public void closeFillStrokePathUsingEvenOddRule();

	public void updateTextRise(float v);

	/**
	 * Six values of the operand matrix for the current transformation, in PDF order a b c d e f.
	 */
	public void updateCM(float a, float b, float c, float d, float e, float f);

	/**
	 * Two control points followed by the end point.
	 */
	public void curveTo_c(float x1, float y1, float x2, float y2, float x3, float y3);

	public void curveTo_y(float x2, float y2, float x3, float y3);

	public void curveTo_v(float x1, float y1, float x3, float y3);

	public void updateTextCharSpace(float charSpace);

	public void clipPathUsingNonZeroWindingRule();

	public void updateFromExtGraphicsStateDict(String extGraphicsStateDict) throws IOException, PdfException;

	public void closeFillStrokePathUsingNonZeroWindingRule();

	public void fillStrokePathUsingNonZeroWindingRule();

	public void fillPath();

	public void updateFillColor_rgb(float r, float g, float b);

	public void fillPathUsingEvenOddRule();

	public void updateFillColor_cmyk(float c, float m, float y, float k);

	/**
	 * Reports a failure raised during rendering, of any Throwable type.
	 */
	public void sendRenderError(Throwable e);

	public void updateTextLead(float v);

	public void lineTo(float x, float y);

}
