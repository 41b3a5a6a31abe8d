/*
 * PDF document types, each with a fixed string returned by type(); PDF_INVOICE gives PDFInvoice.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request.pdf;

public enum PdfDocumentType
{
	PDF_INVOICE("PDFInvoice");

	private final String documentType;

	PdfDocumentType(String documentType)
	{
		this.documentType = documentType;
	}

	public String type()
	{
		return this.documentType;
	}
}
