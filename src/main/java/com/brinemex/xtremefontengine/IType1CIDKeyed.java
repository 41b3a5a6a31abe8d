/*
 * Public contract for a font read through glyph names, glyph IDs and char codes, with outline
 * methods that mirror IFont's. It does not extend IFont, so an instance is usable as an IFont only
 * if its class also implements that interface. Many attribute getters return Double, Boolean or
 * List, which the types allow to be null.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface IType1CIDKeyed {

	public String getGlyphName(int glyphIndex) throws IOException;

	/**
	 * A TreeMap, so glyph IDs iterate in ascending order.
	 */
	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;

	public int getGlyphID (String glyphName)throws IOException;

	public List<EncodingType> getSupportedEncodings();

	/**
	 * arrFloat and arrString are caller-supplied mutable lists passed with charstring, so an
	 * implementation can fill them while returning an int.
	 */
	public int getTwoArrLists(ArrayList<Float> arrFloat,
			ArrayList<String> arrString, String charstring) throws IOException, XFEException;

	public int getPropertyCount() throws XFEException;

	public FontPropertyInfo getPropertyInfo(int index) throws XFEException;

	public String getFontName();

	public String getVersion();

	public String getNotice();

	public String getFullName();

	public String getFamilyName();

	public String getWeight();

	public String getCopyright();

	public Double getUnderlinePosition();

	public Double getUnderlineThickness();

	public Double getPaintType();

	public Double getCharstringType();

	public List<Double> getFontMatrix();

	public Double getUniqueID();

	public int[] getBBox();

	public Double getStrokeWidth();

	public List<Double> getXUID();

	public void close() throws IOException;

	public Boolean isFixedPitch();

	public Double getItalicAngle();

	public GeneralPath getOutlineForCharcode(int charCode, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	public GeneralPath getOutlineForGlyphName(String glyphName,
			float pointSize, int options, EncodingType encoding) throws IOException, XFEException;

	public GeneralPath getOutlineForGlyphID(int glyphIndex, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	public int getUnits_per_em();


	public int getAscent();
	public int getDescent();
	public int getNumberOfGlyphs();
}
