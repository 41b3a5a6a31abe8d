/*
 * Holds shared helpers that the other tests call: a page, a dictionary builder and a number-array
 * check. It also tests line annotations read from a dictionary into top-down page values and
 * encoded back to the original PDF numbers, including on a page rotated 270 degrees.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PdfLineAnnotTest {

	/**
	 * Returns a 612 by 792 point page whose originDoc is a new document with a PdfReader set.
	 */
	static PdfPage page() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.reader = new PdfReader(3);
		PdfPage page = new PdfPage(612, 792, PdfMeasurement.MU_POINTS);
		page.originDoc = doc;
		return page;
	}

	/**
	 * Arguments alternate name and value; keys become PdfName and values go in as given. An odd
	 * count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	static PdfDict dict(Object... keysAndValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(new PdfName((String) keysAndValues[i]), keysAndValues[i + 1]);
		return new PdfDict(map);
	}

	/**
	 * Compares the length first, then each PdfNumber within 1e-3.
	 */
	static void assertNumbers(double[] expected, PdfObject array) {
		List list = ((PdfArray) array).getList();
		assertEquals(expected.length, list.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((PdfNumber) list.get(i)).getVal(), 1e-3);
	}

	@Test
	public void lineIsDecodedAndEncodedBack() throws Exception {
		PdfPage page = page();
		PdfLineAnnot annot = new PdfLineAnnot();
		annot.readFromDict(dict("Type", new PdfName("Annot"), "Subtype", new PdfName("Line"),
				"Rect", new PdfArray(new double[] { 10, 20, 110, 120 }),
				"L", new PdfArray(new double[] { 10, 20, 110, 120 }),
				"Contents", new PdfString("note"), "F", new PdfInteger(4),
				"IT", new PdfName("LineArrow")), page);

		assertEquals(8, annot.getType());
		// The Rect top of 120 gives y = 792 − 120 = 672 and height 120 − 20 = 100. L's first y of
		// 20 gives 792 − 20 = 772.
		assertEquals(672, annot.getRect().y, 1e-9);
		assertEquals(100, annot.getRect().height, 1e-9);
		assertEquals(772, annot.getY1(), 1e-9);
		assertEquals(110, annot.getX2(), 1e-9);

		PdfDict out = annot.encode(page).annotDict;
		assertEquals(new PdfName("Line"), out.getValue(new PdfName("Subtype")));
		assertNumbers(new double[] { 10, 20, 110, 120 }, out.getValue(new PdfName("L")));
		assertNumbers(new double[] { 10, 20, 110, 120 }, out.getValue(new PdfName("Rect")));
		assertEquals("note", ((PdfString) out.getValue(new PdfName("Contents"))).getString());
		assertEquals(4, ((PdfNumber) out.getValue(new PdfName("F"))).getInt());
		assertEquals(new PdfName("LineArrow"), out.getValue(new PdfName("IT")));
	}

	@Test
	public void lineOnTurnedPageIsWrittenBackInPlace() throws Exception {
		PdfPage page = page();
		page.rotation = 270;
		PdfLineAnnot annot = new PdfLineAnnot();
		annot.readFromDict(dict("Rect", new PdfArray(new double[] { 10, 20, 110, 220 }),
				"L", new PdfArray(new double[] { 10, 20, 110, 220 })), page);
		// At 270 degrees, the expected 592 equals 612 − 20 and 782 equals 792 − 10. The point's
		// PDF y sets its x and its PDF x sets its y.
		assertEquals(592, annot.getX1(), 1e-9);
		assertEquals(782, annot.getY1(), 1e-9);

		PdfDict out = annot.encode(page).annotDict;
		assertNumbers(new double[] { 10, 20, 110, 220 }, out.getValue(new PdfName("L")));
		assertNumbers(new double[] { 10, 20, 110, 220 }, out.getValue(new PdfName("Rect")));
	}
}
