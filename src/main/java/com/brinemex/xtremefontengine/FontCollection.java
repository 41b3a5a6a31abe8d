/*
 * Package-private contract for a container of several ITrueTypeFont objects that also answers as
 * one IFont. Collection-level members (getNumOfFontsInCollection, getFontAtIndex, getAllFonts,
 * getSelectedFontIndex) expose the member fonts, while the attribute and outline getters take no
 * font index, so each call yields one answer for whichever font the implementation uses. It
 * declares many of the same names as ITrueTypeAttributes without extending it, so a FontCollection
 * cannot be passed where ITrueTypeAttributes is expected.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

interface FontCollection extends IFont {

	public String getVersion();
	public String getUniqueFontIdentifier();
	public String getFullFontName();
	public String getFontFamilyName();
	public String getFontSubFamilyName();
	public String getCompatibleFullName();
	public String getDescription();
	public String getPostscriptName();
	public String getVendorURL();
	public String getDesignerURL();
	/**
	 * Pitch is reported as a long and the italic angle as a double, while most metrics here are
	 * short or int.
	 */
	public long getFixedPitch();
	public double getItalicAngle();
	public short getUnderlinePosition();
	public short getUnderlineThickness();
	public int getUnits_per_em();
	public short getSubscriptXSize();
	public short getSubscriptYSize();
	public short getSubscriptXOffset();
	public short getSubscriptYOffset();
	public short getSuperscriptXSize();
	public short getSuperscriptYSize();
	public short getSuperscriptXOffset();
	public short getSuperscriptYOffset();
	public short getStrikeoutSize();
	public short getStrikeoutPosition();
	public int getWeightClass();
	public int getWidthClass();
	public int getTypoAscender();
	public int getTypoDescender();
	public int getTypoLineGap();
	public short getHorizontalAscent();
	public short getHorizontalDescent();
	public short getHorizontalLineGap();
	public short getVerticalCaretOffset();
	public short getHorizontalCaretSlopeRise();
	public short getVerticalCaretSlopeRise();
	public String[] getAvailableTables();
	/**
	 * getPropertyCount and getPropertyInfo(index) form an index-based pair, and both can throw the
	 * checked XFEException.
	 */
	public int getPropertyCount() throws XFEException;
	public FontPropertyInfo getPropertyInfo(int index) throws XFEException;
	public int getWinAscent();
	public int getWinDescent();
	public short getXMaxExtent();
	public short getYMaxExtent();
	public int getFirstCharIndex();
	public int getLastCharIndex();
	public short getBBox_xMin();
	public short getBBox_xMax();
	public short getBBox_yMin();
	public short getBBox_yMax();
	public short getAdvanceWidthMax();
	public short getMinLeftSideBearing();
	public short getMinRightSideBearing();
	public short getAdvanceHeightMax();
	public short getMinTopSideBearing();
	public short getMinBottomSideBearing();
	public short getVerticalCaretSlopeRun();
	public short getAvgCharWidth();
	public String getCopyrightNotice();
	public int getTableCount();
	public String getManufacturer();
	public String getDesigner();
	public String getTrademark();
	public String getLicenseDescription();
	public String getLicenseInfoURL();
	public String getPreferredFamily();
	public String getPreferredSubFamily();
	public short getVerticalAscent();
	public short getVerticalDescent();
	public short getVerticalLineGap();
	public String getSampleText();
	public int getMaxPoints();
	public int getMaxContours();
	public int getMaxCompositePoints();
	public int getMaxCompositeContours();
	public int getMaxZones();
	public int getMaxTwilightPoints();
	public int getMaxStorage();
	public int getMaxFunctionDefs();
	public int getMaxInstructionDefs();
	public int getMaxStackElements();
	public int getMaxSizeOfInstructions();
	public int getMaxComponentElements();
	public int getMaxComponentDepth();
	public long getMaxMemType42();
	public long getMinMemType1();
	public long getMaxMemType1();
	public int getNumberOfGlyphs();
	public String getGlyphName(int glyphIndex);
	/**
	 * This is the only getGlyphID declared here; it takes an encoding and declares XFEException,
	 * and there is no name-based overload as in ITrueTypeFont.
	 */
	public int getGlyphID(int charCode, EncodingType encoding) throws XFEException;
	/**
	 * Takes a plain int and declares no exception, so the accepted range and the response to an
	 * out-of-range value are left to the implementation; note the font count from
	 * getNumOfFontsInCollection is a long while this index is an int.
	 */
	public ITrueTypeFont getFontAtIndex(int i);
	public short getType();
	public long getNumOfFontsInCollection();
	public int getKern(int leftGlyph, int rightGlyph);
	public GlyphEntry getGlyphInfo(int glyphIndex);
	public FontType getFontType();
	public int getSelectedFontIndex();
	/**
	 * A TreeMap, so iterating it visits entries in ascending Integer key order.
	 */
	public TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding);
	public List<EncodingType> getSupportedEncodings();
	/**
	 * These three outline methods and close repeat IFont's declarations with the same exceptions,
	 * so implementers meet no extra requirement from them.
	 */
	public GeneralPath getOutlineForCharcode(int charCode, float pointSize,
			int options, EncodingType encoding) throws XFEException, IOException;
	public GeneralPath getOutlineForGlyphName(String glyphName,
			float pointSize, int options, EncodingType encoding) throws XFEException, IOException;
	public GeneralPath getOutlineForGlyphID(int glyphID, float pointSize,
			int options, EncodingType encoding) throws XFEException, IOException;
	public List<ITrueTypeFont> getAllFonts();
	public int[] getBBox();
	public void close() throws IOException;

}
