/*
 * Tests how a font with a differences map encodes a character whose glyph name the glyph table
 * lacks.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Font;
import java.util.HashMap;

import org.junit.Test;

public class FontGlyphEncoderTest {

	/** A font whose differences map 'a' to a glyph name that the glyph table does not hold. */
	private static FontGlyphEncoder font() {
		FontGlyphEncoder font = new FontGlyphEncoder(new Font("Dialog", Font.PLAIN, 12));
		font.differences = new HashMap();
		// The code of 'a' is mapped to the glyph name "custom".
		font.differences.put(new Integer('a'), new PdfName("custom"));
		return font;
	}

	@Test
	public void unknownDifferencesGlyphKeepsTheRestOfTheText() {
		// Even with 'a' unknown, the result still holds one string for each of the three
		// characters, and "x" and "b" keep their places.
		assertArrayEquals(new String[] {"x", "a", "b"}, font().getEncodedTextForEmbSymbolicFont("xab"));
	}

	@Test
	public void unknownDifferencesGlyphIsPassedOnByNameInWinAnsiAndMacRoman() {
		String[] byName = new String[] {new PdfName("custom").getName()};
		// A new font is built for each encodingType, 1 and then 2, so the first pass leaves no
		// state behind for the second.
		for (int encoding = 1; encoding <= 2; encoding++) {
			FontGlyphEncoder font = font();
			font.encodingType = encoding;
			// For "a", the result is just the name of the "custom" glyph.
			assertArrayEquals(byName, font.getEncodedTexForEmbFont("a"));
		}
	}
}
