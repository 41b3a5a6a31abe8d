package com.brinemex.pdfone;

/**
 * A file attachment annotation refers to a file embedded in the document. It is read from a
 * document and written back with its entries.
 */
public class PdfFileAttachmentAnnot extends PdfMarkupAnnot {

	PdfFileAttachmentAnnot() {
		super();
		typeFlag = 0x1;
	}
}
