package com.brinemex.pdfone;

/**
 * Notified by a PdfPrinter before and after a print job.
 */
public interface PdfPrintHandler
{
	public void beforePrinting(PdfPrinter printer);

	public void afterPrinting(PdfPrinter printer);
}
