package com.brinemex.pdfone;

import java.util.Arrays;

/**
 * A page of a PDF document.
 */
public class PdfPage extends PdfEditablePage implements Usable {

	/** Creates an empty page without size (for an appearance stream). */
	public PdfPage() {
	}

	/**
	 * Creates a page of the given size.
	 *
	 * @param width width of the page
	 * @param height height of the page
	 * @param unit measurement unit of width and height
	 */
	public PdfPage(double width, double height, int unit) {
		super(width, height, 0, 0, 0, 0, 0, 0, unit);
	}

	/** Returns the width of the page as it is shown (crop box, rotation applied), in points. */
	public double getWidth() {
		return pageWidth - pageCropLeft - pageCropRight;
	}

	/** Returns the height of the page as it is shown (crop box, rotation applied), in points. */
	public double getHeight() {
		return pageHeight - pageCropTop - pageCropBottom;
	}

	/** Returns the rotation of the page in degrees: 0, 90, 180 or 270. */
	public int getRotation() {
		return rotation;
	}

	boolean isArraysEqual(double[] a, double[] b) {
		return Arrays.equals(a, b);
	}
}
