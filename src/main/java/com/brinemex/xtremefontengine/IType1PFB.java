/*
 * Declares read access to a Type 1 font's dictionary entries, such as hinting zones, stem widths,
 * lenIV, metrics and naming strings. It also covers glyph lookup, outline generation and building
 * a byte stream for embedding. Optional entries use boxed types, so implementations can return
 * null where a font leaves them out. The abstract modifier is implicit on interface methods and
 * changes nothing.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** PFB font interface */

public interface IType1PFB
{
	/**
	 * The elements of these Double[] arrays are boxed too, so a caller that unboxes them must
	 * allow for null.
	 */
	abstract Double[] getStemSnapV();

	abstract Double[] getBlueValues();

	abstract Double getStrokeWidth();

	abstract Double[] getOtherBlues();
	
	abstract Double[] getFontMatrix();
	
	abstract Integer getUniqueID();

	abstract Integer getLenIV();

	abstract String getFontName();

	abstract Integer getPaintType();

	abstract Double getBlueScale();

	abstract Integer getPassword();

	abstract Double[] getStdVW();

	abstract Boolean getFixedPitch();

	abstract Double getUnderlineThickness();

	abstract Double[] getStdHW();

	abstract Integer getBlueFuzz();

	abstract String getGlyphNameForCharcode(int intCharcode) throws IOException, XFEException;

	abstract String getCopyright();

	abstract String getNotice();
	
	abstract int getPropertyCount() throws XFEException;
	
	abstract FontPropertyInfo getPropertyInfo(int index) throws XFEException;

	abstract String getFullName();

	abstract Double getBlueShift();

	abstract Double[] getMinFeature();

	abstract Double[] getStemSnapH();

	abstract Double[] getFamilyBlues();

	/**
	 * Ascent, descent, units per em and the bounding box return primitives rather than boxed
	 * types, so none of them can return null.
	 */
	abstract int getAscent();

	abstract Integer getFontTypeForPFB();

	abstract Double getUnderlinePosition();

	abstract Double getItalicAngle();

	abstract int getUnits_per_em();

	abstract int getDescent();

	abstract Double[] getFamilyOtherBlues();

	abstract String getFamilyName();

	abstract String getVersion();

	abstract Boolean getRndStemUp();

	abstract Boolean getForceBold();

	abstract int[] getBBox();

	abstract Integer getLanguageGroup();

	abstract String getWeight();

	abstract int getTwoArrLists(ArrayList<Float> revTypFloatList, ArrayList<String> revTypStringList, String str) throws IOException, XFEException;
	
	abstract int getGlyphID(String str) throws IOException;

	abstract TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;

	abstract GeneralPath getOutlineForCharcode(int charCode,
			float fontSize, int criteria, EncodingType encodingType) throws IOException, XFEException;

	abstract List<EncodingType> getSupportedEncodings();

	abstract GeneralPath getOutlineForGlyphName(String glyphName,
			float fontSize, int criteria, EncodingType encodingType) throws IOException, XFEException;

	abstract void close() throws IOException;

	/**
	 * Returns a byte array for embedding, steered by a subset flag and a list of strings; the
	 * three length getters below return long values.
	 */
	abstract byte[] getStreamforEmbedding(boolean subset, List<String> charset) throws XFEException, IOException;
	
	abstract int getNumberOfGlyphs();

	abstract long getEmbedStreamLength1();

	abstract long getEmbedStreamLength2();

	abstract long getEmbedStreamLength3();

	abstract String getGlyphName(int glyphID) throws IOException, XFEException;
	
	abstract GeneralPath getOutlineForGlyphID(int intCharcode,
			float fontSize, int criteria, EncodingType encodingType) throws IOException, XFEException;
}
