/*
 * Checks that buildCropArray returns the crop box the page was read with, unchanged, at each of
 * the four rotations.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class AnnotEncodeContextTest {

	private static void assertCropArray(int rotate) throws Exception {
		double[] crop = { 10, 20, 590, 770 };
		// A 612 by 792 page is given the crop box 10, 20, 590, 770 and the rotation under test.
		List list = PdfPageTest.readPage(new double[] { 0, 0, 612, 792 }, crop, rotate).buildCropArray();
		// The tolerance of 0.001 allows for double rounding, and the message names the rotation
		// that failed.
		for (int i = 0; i < 4; i++)
			assertEquals("rotation " + rotate, crop[i], ((PdfNumber) list.get(i)).getVal(), 0.001);
	}

	@Test
	public void cropArrayIsTheCropBoxReadForEveryRotation() throws Exception {
		assertCropArray(0);
		assertCropArray(90);
		assertCropArray(180);
		assertCropArray(270);
	}
}
