/*
 * Public getter-only attribute contract for a font, returning names, metrics, limits, table names
 * and supported encodings. ITrueTypeFont extends it together with IFont, so getUnits_per_em,
 * getNumberOfGlyphs, getSupportedEncodings, getFontType and getBBox are declared in both parents
 * with identical signatures and need only one implementation. No member declares a checked
 * exception.
 */
package com.brinemex.xtremefontengine;

import java.util.List;

public interface ITrueTypeAttributes {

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
	 * getType returns a short and getFixedPitch a long; neither is boolean, so callers compare
	 * numbers, not flags.
	 */
	public short getType();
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
	/**
	 * getAvailableTables gives names as a String array while getTableCount gives an int count; the
	 * interface does not tie the two together.
	 */
	public String[] getAvailableTables();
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
	/**
	 * Both Type42 and both Type1 memory figures are long, unlike the int limits above.
	 */
	public long getMinMemType42();
	public long getMaxMemType42();
	public long getMinMemType1();
	public long getMaxMemType1();
	public int getNumberOfGlyphs();
	public List<EncodingType> getSupportedEncodings();
	public FontType getFontType();

	/**
	 * Returns the box as an int array, while the four getBBox_ getters above each return one short
	 * value.
	 */
	public int[] getBBox();


}
