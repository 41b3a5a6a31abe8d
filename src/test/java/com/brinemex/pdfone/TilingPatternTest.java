/*
 * Tests that a tiling pattern reads its BBox and Matrix arrays into doubles. It also derives the
 * tile size and the base translation from the box corners, scaled by the matrix.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class TilingPatternTest {

	/**
	 * With no Matrix argument the entry is left out of the dictionary; the stream has no data.
	 */
	private static TilingPattern pattern(int[] bbox, double[] matrix) throws Exception {
		HashMap map = new HashMap();
		map.put(new PdfName("PaintType"), new PdfInteger(1));
		map.put(new PdfName("TilingType"), new PdfInteger(1));
		map.put(new PdfName("BBox"), new PdfArray(bbox));
		if (matrix != null)
			map.put(new PdfName("Matrix"), new PdfArray(matrix));
		map.put(new PdfName("XStep"), new PdfInteger(100));
		map.put(new PdfName("YStep"), new PdfInteger(50));
		return new TilingPattern(new PdfStream(new PdfDict(map), null), null);
	}

	@Test
	public void boxAndMatrixAreReadFromTheirNumbers() throws Exception {
		TilingPattern pattern = pattern(new int[] { 0, 0, 100, 50 }, new double[] { 2, 0, 0, 2, 5, 6.5 });
		assertArrayEquals(new double[] { 0, 0, 100, 50 }, pattern.bbox, 0);
		assertArrayEquals(new double[] { 2, 0, 0, 2, 5, 6.5 }, pattern.matrix, 0);
	}

	@Test
	public void tileSizeIsTheDistanceBetweenTheBoxCorners() throws Exception {
		TilingPattern pattern = pattern(new int[] { 10, 20, 110, 70 }, null);
		assertEquals(100, pattern.bboxWidth, 0);
		assertEquals(50, pattern.bboxHeight, 0);
		// The box spans 20 to 70 vertically, so the height is 50, and the base transform moves by
		// that height.
		assertEquals(50, pattern.baseTransform.getTranslateY(), 0);
	}

	@Test
	public void aScaledTileIsMovedDownByItsScaledHeightOnce() throws Exception {
		TilingPattern pattern = pattern(new int[] { 0, 0, 100, 50 }, new double[] { 1, 0, 0, 2, 0, 0 });
		// A y scale of 2 doubles the 50-point box to 100, and the translation is 100 rather than
		// 200.
		assertEquals(100, pattern.bboxHeight, 0);
		assertEquals(100, pattern.baseTransform.getTranslateY(), 0);
	}
}
