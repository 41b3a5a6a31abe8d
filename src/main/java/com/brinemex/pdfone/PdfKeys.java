package com.brinemex.pdfone;

/**
 * Dictionary keys shared by several classes.
 */
class PdfKeys {
	/** /W of a cross-reference stream: the byte widths of the fields of an entry */
	static final PdfName FIELD_WIDTHS = new PdfName("W");
}
