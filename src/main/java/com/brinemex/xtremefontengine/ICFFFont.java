/*
 * Public contract for a font that extends IFont with dictionary-style attributes and glyph-name
 * lookups. Most attribute getters return Double, Boolean or List rather than primitives, so the
 * types let an implementation return null, and auto-unboxing such a null throws
 * NullPointerException. Glyph-name methods declare IOException, unlike ITrueTypeFont's
 * equivalents.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface ICFFFont extends IFont{
	String getGlyphName(int index) throws IOException;
	/**
	 * values and names are passed in as mutable ArrayLists alongside charstring, so an
	 * implementation can fill them while returning an int; both IOException and XFEException are
	 * declared.
	 */
	int getTwoArrLists(ArrayList<Float> values, ArrayList<String> names,
			String charstring) throws IOException, XFEException;
	Boolean isFixedPitch();
	Double getItalicAngle();
	Double getUnderlinePosition();
	Double getUnderlineThickness();
	Double getPaintType();
	Double getCharstringType();
	List<Double> getFontMatrix();
	Double getUniqueID();
	int[] getBBox();
	Double getStrokeWidth();
	List<Double> getXUID();
	void close() throws IOException;

	String getVersion();
	String getNotice();
	String getFullName();
	String getFamilyName();
	String getWeight();
	Double getBlueFuzz();
	Double getNominalWidthX();
	Double getDefaultWidthX();


	GeneralPath getOutlineForGlyphName(String glyphName, float pointSize, int options, EncodingType encoding) throws IOException, XFEException;
	GeneralPath getOutlineForGlyphID(int glyphID, float pointSize, int options, EncodingType encoding) throws IOException, XFEException;

	List<EncodingType> getSupportedEncodings();
	GeneralPath getOutlineForCharcode(int charCode, float pointSize, int options, EncodingType encoding) throws IOException, XFEException;
	int getGlyphID(String glyphName) throws IOException;
	/**
	 * A TreeMap, so glyph IDs come back in ascending order; building it can throw IOException.
	 */
	TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
	public int getPropertyCount() throws XFEException;
	public FontPropertyInfo getPropertyInfo(int index) throws XFEException;

	String getFontName();
	String getCopyright();
	Double getBlueShift();
	List<Double> getBlueValues();
	List<Double> getOtherBlues();
	List<Double> getFamilyBlues();
	List<Double> getFamilyOtherBlues();
	Double getBlueScale();
	int getUnits_per_em();
	List<Double> getStemSnapV();
	Boolean getForceBold();
	List<Double> getStemSnapH();
	Double getStdHW();
	Double getStdVW();
	Double getLanguageGroup();
	Double getExpansionFactor();
	Double getInitialRandomSeed();
	int getAscent();
	int getDescent();


}
