/*
 * Tests font metrics. Standard fonts take their widths from AFM tables scaled by size, and
 * adjustFontSize shrinks a font until the text fits. A TrueType file yields a TrueType font with
 * its descriptor flags, and the CID width array starts from the sorted glyph list.
 */
package com.brinemex.pdfone.fonts;

import static org.junit.Assert.assertEquals;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfRect;
import com.brinemex.pdfone.readers.TtfReaderTest;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfFontTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void standardFontWidthsComeFromTheAfmMetrics() throws Exception {
		PdfFont font = PdfFont.create("Helvetica", 10, 0);
		// Helvetica's 'A' is 667 units of 1000, so at size 10 it is 6.67 points.
		assertEquals(6.67, font.getWidth("A", PdfMeasurement.MU_POINTS), 1e-6);
		// Arial uses Helvetica's metrics: 'W' is 944 units, giving 9.44.
		assertEquals(9.44, PdfFont.create("Arial", 10, 0).getWidth('W', PdfMeasurement.MU_POINTS), 1e-6);
		assertEquals(7.22, PdfFont.create("Helvetica", 10, 2).getWidth('A', PdfMeasurement.MU_POINTS), 1e-6);
		// Every Courier glyph is 600 units wide, giving 6.0 at size 10.
		assertEquals(6.0, PdfFont.create("Courier", 10, 0).getWidth('i', PdfMeasurement.MU_POINTS), 1e-6);
		assertEquals(2.5, PdfFont.create("Times-Roman", 10, 0).getWidth(' ', PdfMeasurement.MU_POINTS), 1e-6);
		font.setSize(20);
		// The width scales with size: 667 × 20 / 1000 = 13.34.
		assertEquals(13.34, font.getWidth("A", PdfMeasurement.MU_POINTS), 1e-6);
	}

	@Test
	public void adjustFontSizeShrinksUntilTheTextFits() throws Exception {
		PdfFont font = PdfFont.create("Helvetica", 10, 0);
		PdfFont.adjustFontSize(font, new PdfRect(0, 0, 20, 10), "AAAA");
		// Four A's take 4 × 6.67 = 26.68 at size 10 and 21.34 at size 8, both wider than 20, but
		// 18.68 at size 7, which fits.
		assertEquals(7, font.getSize());
	}

	@Test
	public void trueTypeFileGivesTrueTypeFont() throws Exception {
		PdfFont font = PdfFont.create(TtfReaderTest.liberationSans(folder), 10, 0);
		assertEquals(TrueTypeFont.class, font.getClass());
		assertEquals("LiberationSans", font.getPDFName());
		assertEquals(6.67, font.getWidth('A', PdfMeasurement.MU_POINTS), 1e-4);
	}

	@Test
	public void trueTypeFontWithSubtypeAndEmbedModeTakesTheFontFlags() throws Exception {
		TrueTypeFont font = new TrueTypeFont(TtfReaderTest.liberationSans(folder), 0, 0, 0, (byte) 0);
		assertEquals(32, ((PdfInteger) font.fontDescriptor.getValue(new PdfName("Flags"))).getInt());
	}

	@Test
	public void cidZeroWithItsOwnWidthStartsTheWidthsArray() throws Exception {
		CidFont font = new CidFont(TtfReaderTest.liberationSans(folder), 0, 10);
		Field glyphs = CidFont.class.getDeclaredField("sortedGlyphs");
		glyphs.setAccessible(true);
		// The sorted glyph list is replaced by reflection with two entries whose widths are 500
		// and 600.
		glyphs.set(font, new Object[] { new int[] { 0, 500, 0 }, new int[] { 1, 600, 0 } });
		ArrayList widths = font.prepareWidths();
		// The widths array starts at CID 0 and is followed by one array holding both widths.
		assertEquals(0, ((PdfInteger) widths.get(0)).getInt());
		assertEquals(2, ((PdfArray) widths.get(1)).getList().size());
	}
}
