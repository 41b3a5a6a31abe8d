/*
 * Declares the operations of a loaded font program. createFont loads it from raw bytes with a base
 * scale, x and y resolutions and an int encoding code. Callers then set a size, read names,
 * metrics and bounding box, and get glyph outlines as java.awt.Shape values for a character, text,
 * string arrays, glyph indexes or glyph names. dispose ends use of the font and may throw
 * IOException.
 */
package com.brinemex.pdfone;

import java.awt.Shape;
import java.io.IOException;

interface FontProgram {

	/**
	 * Integer encoding codes of the kind createFont takes as its encoding argument.
	 */
	public static final int ENCODING_NONE = 0;
	public static final int ENCODING_UNICODE = 1;
	public static final int ENCODING_APPLE_ROMAN = 2;
	public static final int ENCODING_MS_SYMBOL = 3;
	public static final int ENCODING_ADOBE_CUSTOM  = 0;
	
/*******************************************************************************************|
 *	   					   INITIALIZATION												|
 *******************************************************************************************/
    void createFont(String name, byte[] sourceBytes, double baseScale,
			long baseXRes, long baseYRes, int encoding) throws PdfExceptionBase;
	/**
	 * Sets the font size.
	 * @param fontSize double <i>floating value</i> representative of the <i>font size</i>.
	 */
	public void setFontSize(double fontSize) throws PdfExceptionBase;

/*******************************************************************************************|
 *	   					   REMAINING METHODS 											|
 *******************************************************************************************/
	/**
	 * Returns the font size.
	 * @return double font size.
	 */
	public double getFontSize();
	public String getName();
	/**
	 * Returns <i>family name</i>.
	 * @return String - <i>familyName</i>.
	 */
	public String getFamily_name();
	/**
	 * @return String - <i>styleName</i>.
	 */
	public String getStyle_name();
	
	public String getPostscript_name();
	
	/**
	 * Each outline method takes the size to draw at and a vertical flag; the text variants also
	 * take verticalFont, and the Identity-H variant an extra float scale.
	 */
	public Shape getShapeForChar(double fontSize, char charCode, boolean vertical) throws PdfExceptionBase;
	public Shape getShapeForText(double fontSize, String text, boolean vertical, boolean verticalFont) throws PdfExceptionBase;
	public Shape getShapeForStringArray(double fontSize, String[] text, boolean vertical, boolean verticalFont) throws PdfExceptionBase;
	public Shape getShapeForGlyphIndex(double fontSize, long glyph, boolean vertical) throws PdfExceptionBase;
	public Shape getShapeForGlyphName(double fontSize, String glyphName, boolean vertical) throws PdfExceptionBase;
	public Shape getShapeForIdentityH_Text(double fontSize, String text, boolean vertical, boolean verticalFont,
			float scale) throws PdfExceptionBase;
	
	/**
	 * Unlike the outline methods, this count declares no checked exception.
	 */
	public int getContoursCountForChar(double fontSize, char charCode, boolean vertical, boolean embeddedFont);
	
	public int getEncoding();
	public float getStem_v();
	public float getCap_height();
	public float getX_height();
	
	public long getXRes();
	public long getYRes();
	public int getErrorCode();
	public boolean isFontAttributesLoaded();
	public int getBbox_x_min();
	public int getBbox_y_max();
	public int getBbox_y_min();
	public int getBbox_x_max();
	public int getUnits_per_em();
	public short getAscent();
	public short getDescent();
	public short getLeading();
	public short getUnderscore_position();
	public short getUnderscore_size();

	public boolean isVertical_direction();

	public void dispose() throws IOException;
}
