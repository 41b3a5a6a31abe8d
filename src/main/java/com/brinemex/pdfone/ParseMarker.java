/*
 * A placeholder the parser returns for closing tokens instead of a value; its code tells the
 * enclosing loop which token it was, and write emits nothing.
 */
package com.brinemex.pdfone;

class ParseMarker extends PdfObject {
	public int code = 0;
	private final PdfContentParser parser;

	public ParseMarker(PdfContentParser parser, int code) {
		this.parser = parser;
		this.code = code;
	}

	protected int write(PdfWriter stream) {
		return 0;
	}
}
