/*
 * Tests how widths of characters in a non-embedded font are looked up: the code goes through the
 * encoding to a glyph name, and the name gives a width in the Helvetica table.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.util.HashMap;

import org.junit.Test;

public class NonEmbeddedFontTest {

	/**
	 * The helper sets the widths table, with firstChar 32, and the encodingType under test.
	 */
	private static NonEmbeddedFont helvetica(int encodingType) {
		NonEmbeddedFont font = new NonEmbeddedFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		font.widths = NonEmbeddedFont.helveticaWidths;
		font.firstChar = 32;
		font.encodingType = encodingType;
		return font;
	}

	@Test
	public void codesAreNamedThroughTheEncoding() {
		assertEquals(556, helvetica(1).getWidthForForNonEmbChar((char) 0xE1)); // WinAnsi aacute
		// The same code 0xE1 gives 1000 under encodingType 3 but 556 under type 1, so the width
		// depends on the encoding's glyph name and not on the raw code.
		assertEquals(1000, helvetica(3).getWidthForForNonEmbChar((char) 0xE1)); // Standard AE
	}

	@Test
	public void differencesNameTheGlyphFirst() {
		NonEmbeddedFont font = helvetica(1);
		font.differences = new HashMap();
		// A differences entry maps 'A' to W, so the lookup returns W's width of 944 instead of A's
		// width.
		font.differences.put(new Integer('A'), new PdfName("W"));
		assertEquals(944, font.getWidthForForNonEmbChar('A'));
	}

	@Test
	public void tablesOtherThanTheLatinOnesGiveNoWidth() {
		NonEmbeddedFont font = helvetica(1);
		font.widths = NonEmbeddedFont.fixedStyleWidths;
		// Switching to the fixed style table makes the lookup return -1, meaning no width.
		assertEquals(-1, font.getWidthForForNonEmbChar('A'));
	}
}
