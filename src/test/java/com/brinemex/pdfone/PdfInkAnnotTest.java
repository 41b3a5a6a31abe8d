package com.brinemex.pdfone;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PdfInkAnnotTest {

	@Test
	public void inkWithoutStrokesIsEncoded() throws Exception {
		PdfInkAnnot annot = new PdfInkAnnot();
		assertSame(annot, annot.encode(PdfLineAnnotTest.page()));
	}
}
