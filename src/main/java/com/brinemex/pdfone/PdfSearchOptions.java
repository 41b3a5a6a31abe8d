/*
 * Bit flags for search options; NONE is zero and sets neither flag.
 */
package com.brinemex.pdfone;

public interface PdfSearchOptions {

	public static final int CASE_SENSITIVE = 1;
	public static final int WHOLE_WORD = 2;
	public static final int NONE = 0;
}
