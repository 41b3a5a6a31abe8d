package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Base of the actions a link annotation runs. The action type is 0 for launch, 1 for go-to, 2
 * for remote go-to, 3 for URI, 4 for JavaScript and 13 for named actions.
 */
public abstract class PdfAction {

	int actionType;

	/** The action dictionary built for writing. */
	PdfDict actionDict;

	public synchronized int getActionType() {
		return actionType;
	}

	/**
	 * Reads the properties of this action from an action dictionary of the given document.
	 */
	protected abstract void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict actionDict)
			throws IOException, PdfException;
}
