/*
 * Common public contract that ICFFFont, ITrueTypeFont and FontCollection extend: glyph outlines as
 * GeneralPath reached by char code, glyph name or glyph ID, plus metrics, encodings, index-based
 * properties, an embedding byte stream and a java.awt.Font. Each outline method takes a float
 * point size, an int options value and an EncodingType, and can throw IOException or XFEException.
 */
package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public interface IFont {

	GeneralPath getOutlineForCharcode(int charCode, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	GeneralPath getOutlineForGlyphName(String glyphName,
			float pointSize, int options, EncodingType encoding) throws IOException, XFEException;
	GeneralPath getOutlineForGlyphID(int glyphID, float pointSize,
			int options, EncodingType encoding) throws IOException, XFEException;

	public List<EncodingType> getSupportedEncodings();
	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
	public int getPropertyCount() throws XFEException;
	public FontPropertyInfo getPropertyInfo(int index) throws XFEException;
	public int getNumberOfGlyphs();
	public void close() throws IOException;

	public float getAdvanceWidthX(int glyphIndex, int pointsize);
	public int getDescent();
	public int getAscent();
	public int[] getBBox();
	public int getUnits_per_em();
	public FontType getFontType();
	public boolean check(RandomAccessStream ra) throws IOException;
	byte[] getStreamforEmbedding(boolean allFonts, List<String> uciList) throws IOException, XFEException;
	/**
	 * bIsCID is an array, so an implementation can write its elements and the caller sees the
	 * change.
	 */
	Font getJavaAWTFont(boolean allAscii, boolean all, boolean[] bIsCID) throws IOException, XFEException;
}
