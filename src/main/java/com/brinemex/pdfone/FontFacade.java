/*
 * Passes every call unchanged to the one FontProgram given at construction and returns that
 * program's result, so loading, sizing, metrics and glyph outlines all come from it and any
 * PdfExceptionBase or IOException reaches the caller as thrown. The facade keeps no state of its
 * own besides that reference.
 */
package com.brinemex.pdfone;

import java.awt.Shape;
import java.io.IOException;

/**
 * The font program of an embedded font as the viewer fonts see it: a thin front over the
 * {@link FontProgram} that loads and draws the font (e.g. {@link PDFViewerXFEFont}).
 */
class FontFacade {

	/**
	 * Set once and never checked for null; a null program makes every method throw
	 * NullPointerException.
	 */
	private final FontProgram program;

	FontFacade(FontProgram program) {
		this.program = program;
	}

	/**
	 * Nothing is cached here, so the name, size and metrics read later through this facade are
	 * whatever the program holds after this call.
	 */
	void createFont(String name, byte[] fontBytes, double fontSize, long xRes, long yRes, int encoding)
			throws PdfExceptionBase {
		program.createFont(name, fontBytes, fontSize, xRes, yRes, encoding);
	}

	void setFontSize(double fontSize) throws PdfExceptionBase {
		program.setFontSize(fontSize);
	}

	double getFontSize() {
		return program.getFontSize();
	}

	String getName() {
		return program.getName();
	}

	double getAscent() {
		return program.getAscent();
	}

	double getDescent() {
		return program.getDescent();
	}

	double getUnits_per_em() {
		return program.getUnits_per_em();
	}

	/**
	 * The font size travels with each shape call and is not taken from getFontSize.
	 */
	Shape getShapeForChar(double fontSize, char charCode, boolean vertical) throws PdfExceptionBase {
		return program.getShapeForChar(fontSize, charCode, vertical);
	}

	Shape getShapeForGlyphIndex(double fontSize, long glyph, boolean vertical) throws PdfExceptionBase {
		return program.getShapeForGlyphIndex(fontSize, glyph, vertical);
	}

	Shape getShapeForGlyphName(double fontSize, String glyphName, boolean vertical) throws PdfExceptionBase {
		return program.getShapeForGlyphName(fontSize, glyphName, vertical);
	}

	Shape getShapeForText(double fontSize, String text, boolean vertical, boolean verticalFont)
			throws PdfExceptionBase {
		return program.getShapeForText(fontSize, text, vertical, verticalFont);
	}

	Shape getShapeForStringArray(double fontSize, String[] text, boolean vertical, boolean verticalFont)
			throws PdfExceptionBase {
		return program.getShapeForStringArray(fontSize, text, vertical, verticalFont);
	}

	Shape getShapeForIdentityH_Text(double fontSize, String text, boolean vertical, boolean verticalFont,
			float scale) throws PdfExceptionBase {
		return program.getShapeForIdentityH_Text(fontSize, text, vertical, verticalFont, scale);
	}

	/**
	 * The reference stays after dispose, so any later call still reaches the disposed program.
	 */
	void dispose() throws IOException {
		program.dispose();
	}
}
