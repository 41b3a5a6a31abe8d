package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Is told when a document has been loaded and when it is closed.
 */
public interface PdfDocumentChangeHandler {

	void onLoad() throws PdfException, IOException;

	void onClose() throws PdfException, IOException;
}
