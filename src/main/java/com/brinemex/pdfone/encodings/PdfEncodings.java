package com.brinemex.pdfone.encodings;

import java.nio.charset.StandardCharsets;

/**
 * Converts strings to the bytes written into PDF output.
 */
public class PdfEncodings {
	/**
	 * One byte per character (ISO-8859-1) for every encoding code: the code pages in this
	 * package carry no tables to offer another mapping.
	 */
	public static byte[] getBytes(String s, int encoding) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}
}
