package com.brinemex.pdfone;

/**
 * A free text annotation shows its text directly on the page. It is read from a document and
 * written back with its entries.
 */
public class PdfFreeTextAnnot extends PdfMarkupAnnot {

	PdfFreeTextAnnot() {
		super();
		typeFlag = 0x2;
	}
}
