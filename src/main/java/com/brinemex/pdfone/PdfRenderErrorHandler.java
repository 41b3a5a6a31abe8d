package com.brinemex.pdfone;

/**
 * Receives errors that occur while pages are rendered or printed.
 */
public interface PdfRenderErrorHandler
{
	/**
	 * @param source the document, printer or viewer that rendered the page
	 * @param error the error that occurred
	 */
	public void onRenderError(Object source, Throwable error);
}
