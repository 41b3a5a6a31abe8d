/*
 * Reads a URI action's target from its dictionary: the /URI entry is looked up through the
 * document's reader and kept as a string.
 */
package com.brinemex.pdfone;

import java.io.IOException;

/**
 * An action that opens a URI.
 */
public class PdfURIAction extends PdfAction {

	private String uri;

	protected PdfURIAction() {
		actionType = 3;
	}

	public synchronized String getUri() {
		return uri;
	}

	protected void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict dict) throws IOException,
			PdfException {
		PdfObject value = doc.reader.dereference(dict.getValue(new PdfName("URI")));
		// A missing or non-string /URI value gives an empty URI, never null.
		uri = value instanceof PdfString ? ((PdfString) value).getString() : "";
	}
}
