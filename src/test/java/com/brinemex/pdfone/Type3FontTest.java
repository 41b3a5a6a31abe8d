/*
 * Tests a Type 3 font that maps character codes through its differences to glyph names and
 * procedure bytes. It also checks widths read from its width array, with a fallback for codes
 * outside it.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class Type3FontTest {

	private static Type3Font font() {
		HashMap procs = new HashMap();
		procs.put("square", "0 0 m".getBytes());
		Type3Font font = new Type3Font(new double[] {0.002, 0, 0, 0.002, 0, 0}, procs, null);
		font.differences = new HashMap();
		// Code 'a' is named "square", and "square" is the key of the procedure bytes.
		font.differences.put(new Integer('a'), new PdfName("square"));
		return font;
	}

	@Test
	public void glyphProceduresAreFoundThroughTheEncoding() {
		assertArrayEquals("0 0 m".getBytes(), font().getGlyphBytes('a'));
		// A code with no differences entry gives an empty array, not null.
		assertEquals(0, font().getGlyphBytes('b').length);
	}

	@Test
	public void widthsFallBackToTheMissingWidth() {
		Type3Font font = font();
		font.firstChar = 'a';
		font.widths = new int[] {500};
		font.codeLength = 250;
		assertEquals(500f, font.getGlyphWidth('a'), 0);
		// 'b' lies outside the one-entry width array that starts at 'a', so it takes the value set
		// in codeLength.
		assertEquals(250f, font.getGlyphWidth('b'), 0);
		assertEquals(2f, font.getDefaultWidth(), 1e-6);
	}
}
