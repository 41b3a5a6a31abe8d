package com.brinemex.pdfone;

/**
 * A watermark annotation, read from a document and written back with its entries.
 */
public class PdfWatermarkAnnot extends PdfAnnot {

	PdfWatermarkAnnot() {
		super();
		typeFlag = 0x4000;
	}
}
