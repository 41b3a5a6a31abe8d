/*
 * Square markup annotation: each constructor calls the matching PdfMarkupAnnot constructor and
 * then sets typeFlag to the same value. encode lets the superclass fill the annotation dictionary
 * first and then marks it with Subtype Square.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;

/**
 * A square annotation draws a rectangle over its location.
 */
public class PdfSquareAnnot extends PdfMarkupAnnot {

	PdfSquareAnnot() {
		super();
		// typeFlag is set after the superclass constructor has run, so this value replaces any
		// typeFlag the superclass assigned.
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, Color color)
			throws IOException, PdfException {
		super(rect, color);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, String subject, String contents, String title)
			throws IOException, PdfException {
		super(rect, subject, contents, title);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, String subject, String contents, String title, Color color)
			throws IOException, PdfException {
		super(rect, subject, contents, title, color);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, String subject, String contents, String title, int flags)
			throws IOException, PdfException {
		super(rect, subject, contents, title, flags);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, String subject, String contents, String title,
			int flags, Color color)
			throws IOException, PdfException {
		super(rect, subject, contents, title, flags, color);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, int flags)
			throws IOException, PdfException {
		super(rect, flags);
		typeFlag = 0x1000;
	}

	public PdfSquareAnnot(PdfRect rect, int flags, Color color)
			throws IOException, PdfException {
		super(rect, flags, color);
		typeFlag = 0x1000;
	}

	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		super.encode(context);
		// This is put after super.encode has filled annotDict, so Square replaces any Subtype
		// entry the superclass wrote.
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Square"));
		return this;
	}
}
