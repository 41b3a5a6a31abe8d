package com.brinemex.pdfone;

/**
 * Layout of text written into a rectangle: its alignment (1 left, 2 right, 4 center) and
 * whether long lines wrap.
 */
public class PdfTextFormatter {

	int alignment = 1;
	boolean wrap = true;

	public PdfTextFormatter() {
	}

	public synchronized void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public synchronized void setWrap(boolean wrap) {
		this.wrap = wrap;
	}
}
