package com.brinemex.pdfone;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Type 3 font: its glyphs are content streams (CharProcs) drawn in the glyph space that the
 * FontMatrix maps to text space. The inherited <code>width</code> holds the height of the
 * FontBBox in glyph space. Inline images met while drawing a glyph are kept per character
 * code so that later occurrences of the glyph reuse them.
 */
class Type3Font extends AbstractFontTextMapper {

	private final double[] fontMatrix;
	/** glyph name to the decoded bytes of its content stream */
	private final HashMap glyphProcs;
	private final PdfObject resources;
	/** character code to the list of images decoded for its glyph */
	private final HashMap images = new HashMap();

	Type3Font(double[] fontMatrix, HashMap glyphProcs, PdfObject resources) {
		this.fontMatrix = fontMatrix;
		this.glyphProcs = glyphProcs;
		this.resources = resources;
		this.fontType = FONT_TYPE3;
	}

	double[] getFontMatrix() {
		return fontMatrix;
	}

	/**
	 * Returns the number of glyph space units in a thousandth of text space: text space
	 * displacements (TJ adjustments, spacing) are divided by it to give glyph space units.
	 */
	float getDefaultWidth() {
		return (float) (fontMatrix[0] * 1000);
	}

	/** Returns the width of a code in glyph space, from /Widths or the missing width. */
	float getGlyphWidth(char code) {
		int index = code - firstChar;
		if (widths != null && index >= 0 && index < widths.length)
			return widths[index];
		return codeLength;
	}

	/** Returns the content stream of the glyph that the encoding names for a code (empty if none). */
	byte[] getGlyphBytes(char code) {
		Object name = differences == null ? null : differences.get(Integer.valueOf(code));
		Object bytes = name instanceof PdfName ? glyphProcs.get(((PdfName) name).getString()) : null;
		return bytes == null ? new byte[0] : (byte[]) bytes;
	}

	PdfObject getResources() {
		return resources;
	}

	/** Maps codes to Unicode through the ToUnicode CMap when the font has one. */
	String mapToUnicode(String text) throws PdfException {
		if (charCodeToUnicodeMap == null && ToUnicodeStream != null) {
			charCodeToUnicodeMap = new HashMap();
			new CMapParser().parseCMapBuffer(ToUnicodeStream, charCodeToUnicodeMap);
		}
		if (charCodeToUnicodeMap == null || charCodeToUnicodeMap.isEmpty())
			return text;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			Object mapped = charCodeToUnicodeMap.get(Integer.valueOf(text.charAt(i)));
			if (mapped instanceof Integer) {
				result.append((char) ((Integer) mapped).intValue());
			} else if (mapped instanceof int[]) {
				int[] chars = (int[]) mapped;
				for (int j = 0; j < chars.length; j++)
					result.append((char) chars[j]);
			} else {
				result.append(text.charAt(i));
			}
		}
		return result.toString();
	}

	void addValue(int code, DecodedImage image) {
		ArrayList list = (ArrayList) images.get(Integer.valueOf(code));
		if (list == null)
			images.put(Integer.valueOf(code), list = new ArrayList());
		list.add(image);
	}

	/** Returns the index-th image kept for a code, or null. */
	Object getValueAt(int code, int index) {
		ArrayList list = (ArrayList) images.get(Integer.valueOf(code));
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	String[] getEncodedTexForEmbFont(String text) {
		return getEncodedTextForEmbSymbolicFont(text);
	}
}
