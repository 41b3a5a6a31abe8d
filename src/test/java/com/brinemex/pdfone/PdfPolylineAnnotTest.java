/*
 * Checks that polyline vertices convert between PDF space and top-down page space on a
 * 792-point-high page. Also checks the Rect derived from the vertices when none is set.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PdfPolylineAnnotTest {

	@Test
	public void verticesAreReadTopDown() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfPolylineAnnot annot = new PdfPolylineAnnot();
		annot.readFromDict(PdfLineAnnotTest.dict("Rect", new PdfArray(new double[] { 0, 0, 50, 50 }),
				"Vertices", new PdfArray(new double[] { 10, 700, 40, 750 })), page);
		// Each y becomes 792 − y: 700 turns into 92 and 750 into 42.
		assertArrayEquals(new double[] { 10, 92, 40, 42 }, annot.getVertices(), 1e-9);
	}

	@Test
	public void withoutRectTheVerticesGiveTheRect() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfPolylineAnnot annot = new PdfPolylineAnnot(new double[] { 10, 92, 40, 42, 25, 60 }, 4);
		PdfDict out = annot.encode(page).annotDict;
		// The vertices span x 10 to 40 and top-down y 42 to 92, so the Rect is 10 700 40 750. The
		// vertex y of 60 becomes 732.
		PdfLineAnnotTest.assertNumbers(new double[] { 10, 700, 40, 750 },
				out.getValue(new PdfName("Rect")));
		PdfLineAnnotTest.assertNumbers(new double[] { 10, 700, 40, 750, 25, 732 },
				out.getValue(new PdfName("Vertices")));
	}
}
