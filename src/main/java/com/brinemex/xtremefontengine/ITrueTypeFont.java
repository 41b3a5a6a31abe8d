/*
 * Public contract joining IFont and ITrueTypeAttributes for a single font, then adding glyph-level
 * queries: names and IDs in both directions, per-glyph GlyphEntry data, pair kerning, shape lookup
 * and a glyph-ID dictionary per encoding. Most members restate ones already inherited with the
 * same signatures, and redeclaring them changes nothing for implementers or callers.
 * FontCollection hands out instances of this type through getFontAtIndex and getAllFonts.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public interface ITrueTypeFont extends IFont, ITrueTypeAttributes {

	public FontType getFontType();

	public int getWeightClass();

	public short getAdvanceWidthMax();

	public short getBBox_xMax();

	public short getBBox_xMin();

	public short getBBox_yMax();

	public short getBBox_yMin();

	public short getHorizontalCaretSlopeRise();

	/**
	 * Declared only here, not in ITrueTypeAttributes or IFont, so code holding just an
	 * ITrueTypeAttributes reference cannot call it.
	 */
	public short getHorizontalCaretSlopeRun();

	public short getHorizontalDescent();

	public short getHorizontalLineGap();

	public int getLastCharIndex();

	public long getMinMemType1();

	public long getMaxMemType1();

	public short getMinTopSideBearing();

	public short getMinRightSideBearing();

	public short getMinLeftSideBearing();

	public int getFirstCharIndex();

	public short getVerticalDescent();

	public short getVerticalCaretSlopeRise();

	public short getVerticalAscent();

	public short getAdvanceHeightMax();

	public short getSubscriptXSize();

	public short getSubscriptYOffset();

	public int getTypoAscender();

	public short getUnderlinePosition();

	public short getUnderlineThickness();

	public String getPreferredFamily();

	public List<EncodingType> getSupportedEncodings();

	public int getWinAscent();

	public int getWinDescent();

	public long getFixedPitch();

	public short getAvgCharWidth();

	public short getVerticalLineGap();

	public short getVerticalCaretSlopeRun();

	public int getMaxStorage();

	public int getMaxZones();

	public int getMaxPoints();

	public int getNumberOfGlyphs();

	public int getMaxCompositeContours();

	public int getMaxCompositePoints();

	public int getMaxComponentElements();

	public int getMaxContours();

	public short getMinBottomSideBearing();

	public int getMaxTwilightPoints();

	public int getMaxStackElements();

	public int getMaxSizeOfInstructions();

	public int getMaxInstructionDefs();

	public int getMaxFunctionDefs();

	public int getMaxComponentDepth();

	public short getXMaxExtent();

	public short getYMaxExtent();

	public String[] getAvailableTables();

	public int getTypoLineGap();

	public int getUnits_per_em();

	public long getMaxMemType42();

	public String getSampleText();

	public short getType();

	public short getSuperscriptYSize();

	public int getTableCount();

	public String getManufacturer();

	public String getDesigner();

	public String getTrademark();

	public String getLicenseDescription();

	public String getLicenseInfoURL();

	public String getPreferredSubFamily();

	public String getFullFontName();

	public String getFontFamilyName();

	public String getFontSubFamilyName();

	public String getVersion();

	public String getUniqueFontIdentifier();

	public String getPostscriptName();

	public String getCompatibleFullName();

	public String getCopyrightNotice();

	public String getVendorURL();

	public String getDesignerURL();

	public String getDescription();

	public short getVerticalCaretOffset();

	public short getSuperscriptYOffset();

	public int getTypoDescender();

	public short getSuperscriptXOffset();

	public short getSuperscriptXSize();

	public short getStrikeoutSize();

	public short getSubscriptXOffset();

	public short getStrikeoutPosition();

	public short getSubscriptYSize();

	public int getWidthClass();

	public short getHorizontalAscent();

	public int getPropertyCount() throws XFEException;

	public FontPropertyInfo getPropertyInfo(int index) throws XFEException;

	/**
	 * Takes the point size as an int, while the outline methods below take a float point size.
	 */
	public float getAdvanceWidthX(int glyphIndex, int pointSize);

	public double getItalicAngle();

	/**
	 * Neither name lookup declares an exception here, unlike the IOException-throwing versions in
	 * ICFFFont.
	 */
	public String getGlyphName(int id);

	/**
	 * Overloaded with getGlyphID(int, EncodingType) below: a String argument selects this version,
	 * an int plus an EncodingType selects the other, and only the other can throw XFEException.
	 */
	public int getGlyphID(String name);

	public int[] getBBox();

	public GlyphEntry getGlyphInfo(int glyphIndex);

	public int getKern(int right, int left);

	/**
	 * Returns a GlyphEntry, the same type as getGlyphInfo, but also takes a point size and options
	 * and may throw IOException or XFEException, whereas getGlyphInfo declares none.
	 */
	public GlyphEntry getShapeForGlyphIndex(int glyphIndex, float pointSize, int options) throws IOException, XFEException;

	public GeneralPath getOutlineForGlyphName(String glyphName,
			float pointSize, int options, EncodingType encoding) throws IOException, XFEException;

	public GeneralPath getOutlineForGlyphID(int glyphIndex, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	public int getGlyphID(int charCode, EncodingType encoding) throws XFEException;

	public GeneralPath getOutlineForCharcode(int charCode, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	/**
	 * A TreeMap, so entries come back in ascending Integer key order; it takes an EncodingType but
	 * declares no exception, unlike getGlyphID(int, EncodingType).
	 */
	public TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding);

	public void close() throws IOException;

}
