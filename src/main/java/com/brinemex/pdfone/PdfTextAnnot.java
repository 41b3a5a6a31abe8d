package com.brinemex.pdfone;

/**
 * A text annotation is a note attached to a point of the page. It is read from a document and
 * written back with its entries.
 */
public class PdfTextAnnot extends PdfMarkupAnnot {

	PdfTextAnnot() {
		super();
		typeFlag = 0x200;
	}
}
