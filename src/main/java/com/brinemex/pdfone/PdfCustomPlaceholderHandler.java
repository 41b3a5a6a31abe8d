package com.brinemex.pdfone;

/**
 * Supplies the text for a placeholder that the library does not know itself.
 */
public interface PdfCustomPlaceholderHandler {

	/**
	 * Returns the text that replaces <code>placeholder</code>, or null for none.
	 *
	 * @param placeholder the name of the placeholder
	 * @param document the document being written
	 * @param pageNumber the number of the page being written
	 */
	String onCustomPlaceHolder(String placeholder, PdfDocument document, int pageNumber);
}
