/*
 * Encodes ink annotations on the 612 by 792 page from PdfLineAnnotTest: one with no strokes, and
 * one on a page rotated 180 degrees.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PdfInkAnnotTest {

	@Test
	public void inkWithoutStrokesIsEncoded() throws Exception {
		PdfInkAnnot annot = new PdfInkAnnot();
		assertSame(annot, annot.encode(PdfLineAnnotTest.page()));
	}

	@Test
	public void inkOnAPageTurnedHalfWayKeepsItsStrokes() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		page.rotation = 180;
		PdfInkAnnot annot = new PdfInkAnnot(new double[][] { { 10, 20, 30, 40 } }, 4, null);
		PdfArray strokes = (PdfArray) annot.encode(page).annotDict.getValue(new PdfName(""));
		assertEquals(1, strokes.getList().size());
		// Each x comes back as 612 − x (10 to 602, 30 to 582), while each y stays as it was.
		PdfLineAnnotTest.assertNumbers(new double[] { 602, 20, 582, 40 }, (PdfObject) strokes.getList().get(0));
	}
}
