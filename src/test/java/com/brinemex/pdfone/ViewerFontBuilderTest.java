/*
 * Tests which font mapper the viewer builds from a font dictionary. The dict helper assembles
 * entries, and build attaches them to a page whose document has an empty in-memory reader. The
 * tests cover a standard font filled from AFM widths, a broken embedded program, CID widths from a
 * W array, and a Type 3 font.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ViewerFontBuilderTest {

	/**
	 * Takes the entries in name, value pairs; an odd count fails on the missing value.
	 */
	private static PdfDict dict(Object... entries) {
		HashMap map = new HashMap();
		for (int i = 0; i < entries.length; i += 2)
			map.put(new PdfName((String) entries[i]), entries[i + 1]);
		return new PdfDict(map);
	}

	private static AbstractFontTextMapper build(PdfDict font) throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.reader = PdfReader.memoryReader(new byte[0]);
		PdfPage page = new PdfPage();
		page.originDoc = doc;
		return new ViewerFontBuilder("/F1", 12, font, page).createViewerFont();
	}

	@Test
	public void standardFontWithoutWidthsGetsItsAfmTable() throws Exception {
		AbstractFontTextMapper font = build(dict("Subtype", new PdfName("Type1"), "BaseFont",
				new PdfName("Helvetica-Bold"), "Encoding", new PdfName("WinAnsiEncoding")));
		assertTrue(font instanceof NonEmbeddedFont);
		assertEquals(1, font.fontType);
		assertEquals(1, font.encodingType);
		assertEquals(32, font.firstChar);
		// With FirstChar 32, 'A' (65) sits at index 33.
		assertEquals(722, font.widths['A' - 32]);
		assertTrue(font.font.isBold());
		assertEquals(556, ((NonEmbeddedFont) font).getWidthForForNonEmbChar((char) 0xE1));
	}

	@Test
	public void unloadableFontProgramFallsBackToAJavaFont() throws Exception {
		// Three bytes cannot be loaded as a font program, so the builder falls back to a Java font
		// and reports itself as not embedded.
		PdfStream program = new PdfStream(dict(), ByteBuffer.wrap(new byte[] {1, 2, 3}));
		AbstractFontTextMapper font = build(dict("Subtype", new PdfName("TrueType"), "BaseFont", new PdfName("Arial"),
				"FirstChar", new PdfInteger(32), "Widths", new PdfArray(new int[] {278, 278}),
				"FontDescriptor", dict("Flags", new PdfInteger(32), "FontFile2", program)));
		assertTrue(font instanceof FontGlyphEncoder);
		assertEquals(2, font.fontType);
		assertFalse(font.isEmbedded());
		// The Widths from the dictionary are kept even though the program was rejected.
		assertTrue(font.hasWidths);
		assertEquals(32, font.firstChar);
		assertEquals(7, font.encodingType);
	}

	@Test
	public void type0WidthsAreIndexedByCid() throws Exception {
		// "1 [600 700]" sets CIDs 1 and 2 one by one, while "10 12 300" gives CIDs 10 through 12
		// the width 300.
		PdfArray w = new PdfArray(Arrays.asList(new Object[] {new PdfInteger(1), new PdfArray(new int[] {600, 700}),
				new PdfInteger(10), new PdfInteger(12), new PdfInteger(300)}));
		PdfDict cidFont = dict("Subtype", new PdfName("CIDFontType2"), "DW", new PdfInteger(500), "W", w);
		AbstractFontTextMapper font = build(dict("Subtype", new PdfName("Type0"), "BaseFont", new PdfName("Gothic"),
				"Encoding", new PdfName("Identity-V"), "DescendantFonts", new PdfArray(Arrays.asList(new Object[] {cidFont}))));
		assertTrue(font instanceof CMapFontProcessor);
		assertEquals(5, font.writingMode);
		assertEquals(500, font.defaultWidth);
		// CIDs absent from W hold Integer.MIN_VALUE rather than the default width of 500.
		assertArrayEquals(new int[] {Integer.MIN_VALUE, 600, 700, Integer.MIN_VALUE}, Arrays.copyOf(font.widths, 4));
		assertEquals(300, font.widths[11]);
		// The array ends at the highest CID: 12 + 1 = 13 slots.
		assertEquals(13, font.widths.length);
	}

	@Test
	public void type3GlyphsComeFromCharProcs() throws Exception {
		PdfStream square = new PdfStream(dict(), ByteBuffer.wrap("0 0 10 10 re f".getBytes()));
		AbstractFontTextMapper font = build(dict("Subtype", new PdfName("Type3"),
				"FontMatrix", new PdfArray(new double[] {0.001, 0, 0, 0.001, 0, 0}),
				"FontBBox", new PdfArray(new int[] {0, -200, 1000, 800}),
				"CharProcs", dict("sq", square),
				"Encoding", dict("Differences", new PdfArray(Arrays.asList(new Object[] {new PdfInteger(65), new PdfName("sq")}))),
				"FirstChar", new PdfInteger(65), "Widths", new PdfArray(new int[] {1000})));
		assertTrue(font instanceof Type3Font);
		assertArrayEquals("0 0 10 10 re f".getBytes(), ((Type3Font) font).getGlyphBytes('A'));
		assertEquals(1000, font.width, 1e-9);
		assertEquals(1000f, ((Type3Font) font).getGlyphWidth('A'), 0);
		assertEquals(6, font.encodingType);
	}
}
