package com.brinemex.pdfone;

/**
 * Supplies the password of an encrypted document while it is loaded.
 */
public interface PdfPasswordHandler {

	/**
	 * Returns the password to open the document with.
	 *
	 * @param document the document being loaded
	 * @param flags status flags of the request (one element)
	 */
	String onPassword(PdfDocument document, boolean[] flags);
}
