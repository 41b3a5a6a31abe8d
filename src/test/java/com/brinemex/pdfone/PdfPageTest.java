/*
 * Builds pages as if loaded from a file and checks their size from MediaBox, CropBox and Rotate,
 * along with the kept MediaBox offset. It also checks how getAllAnnotations picks annotation
 * dictionaries by type and with a caller's list.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PdfPageTest {

	/** A page of a loaded document whose dictionary holds the given boxes and rotation. */
	static PdfPage readPage(double[] mediaBox, double[] cropBox, int rotate) throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.reader = PdfReader.memoryReader(new byte[0]);
		PdfPage page = new PdfPage();
		page.dict = new PdfDict(new HashMap());
		page.dict.getMap().put(new PdfName("MediaBox"), new PdfArray(mediaBox));
		if (cropBox != null)
			page.dict.getMap().put(new PdfName("CropBox"), new PdfArray(cropBox));
		page.dict.getMap().put(new PdfName("Rotate"), new PdfInteger(rotate));
		page.originDoc = doc;
		page.pageIndex = AnnotEncodeContext.READ_PAGE;
		doc.addPage(page);
		// Pages are numbered from 1, so getPage(1) returns the page just added.
		return doc.getPage(1);
	}

	@Test
	public void sizeIsTheMediaBoxInPoints() throws Exception {
		PdfPage page = readPage(new double[] { 0, 0, 595, 842 }, null, 0);
		assertEquals(595, page.getWidth(), 0.001);
		assertEquals(842, page.getHeight(), 0.001);
	}

	@Test
	public void cropBoxAndRotationGiveTheShownSize() throws Exception {
		// The crop box is 592 wide (602 − 10) and 752 high (772 − 20). A 90-degree turn swaps them
		// to 752 by 592.
		PdfPage page = readPage(new double[] { 0, 0, 612, 792 }, new double[] { 10, 20, 602, 772 }, 90);
		assertEquals(90, page.getRotation());
		assertEquals(752, page.getWidth(), 0.001);
		assertEquals(592, page.getHeight(), 0.001);
		// Unturned, the margins are 10 on the left and 20 at the top (792 − 772); the turn swaps
		// them.
		assertEquals(20, page.pageCropLeft, 0.001);
		assertEquals(10, page.pageCropTop, 0.001);
	}

	@Test
	public void mediaBoxOffsetIsKept() throws Exception {
		PdfPage page = readPage(new double[] { -100, 50, 300, 450 }, null, 0);
		assertEquals(400, page.getWidth(), 0.001);
		// Width is 300 − (−100) = 400. The X offset keeps the box's −100, while the Y offset is
		// the negated 50.
		assertEquals(-100, page.negOffsetX, 0.001);
		assertEquals(-50, page.negOffsetY, 0.001);
	}

	@Test
	public void annotationsOfATypeLeaveOutAndKeepThoseCachedBefore() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfArray rect = new PdfArray(new double[] { 10, 20, 110, 120 });
		page.rAnnotList = new ArrayList(Arrays.asList(new PdfObject[] {
				PdfLineAnnotTest.dict("Subtype", new PdfName("Text"), "Rect", rect),
				PdfLineAnnotTest.dict("Subtype", new PdfName("Line"), "Rect", rect, "L", rect) }));
		// Of the Text and Line dictionaries, 0x200 selects one, and -1 with a caller's list
		// collects both. 8, the type line annotations report, yields the PdfLineAnnot.
		assertEquals(1, page.getAllAnnotations(0x200).size());

		List all = new ArrayList();
		page.getAllAnnotations(-1, all);
		assertEquals(2, all.size());

		List lines = page.getAllAnnotations(8);
		assertEquals(1, lines.size());
		assertTrue(lines.get(0) instanceof PdfLineAnnot);
	}
}
