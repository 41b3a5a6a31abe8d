package com.brinemex.pdfone;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keys of the page tree.
 */
final class PdfPageTreeKeys {
	/**
	 * The page attributes a page inherits from the nodes above it. When a document is loaded they
	 * are copied into each page, so they are left out of the nodes that are written.
	 */
	static ArrayList excludedKeys = new ArrayList(Arrays.asList(new PdfName[] {
			new PdfName("Resources"), new PdfName("MediaBox"), new PdfName("CropBox"),
			new PdfName("Rotate") }));

	private PdfPageTreeKeys() {
	}
}
