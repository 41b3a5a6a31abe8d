package com.brinemex.pdfone;

/**
 * A caret annotation marks an insertion point in the text. It is read from a document and written
 * back with its entries.
 */
public class PdfCaretAnnot extends PdfMarkupAnnot {

	PdfCaretAnnot() {
		super();
		typeFlag = 0x800;
	}
}
