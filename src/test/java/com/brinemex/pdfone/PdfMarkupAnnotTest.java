/*
 * Reads the C color array of a Highlight annotation at each supported length.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class PdfMarkupAnnotTest {

	private static Color colorOf(double[] components) throws Exception {
		PdfMarkupAnnot annot = new PdfMarkupAnnot();
		annot.readFromDict(PdfLineAnnotTest.dict("Subtype", new PdfName("Highlight"),
				"C", new PdfArray(components)), PdfLineAnnotTest.page());
		return annot.color;
	}

	@Test
	public void colorsOfEveryLengthAreRead() throws Exception {
		// No components give null, one gives a grey, four are CMYK (1 0 0 0 is cyan), and three
		// are RGB.
		assertNull(colorOf(new double[0]));
		Color grey = colorOf(new double[] { 0.5 });
		assertEquals(grey.getRed(), grey.getGreen());
		assertEquals(grey.getRed(), grey.getBlue());
		assertEquals(Color.CYAN, colorOf(new double[] { 1, 0, 0, 0 }));
		assertEquals(Color.RED, colorOf(new double[] { 1, 0, 0 }));
	}
}
