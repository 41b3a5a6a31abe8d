/*
 * Keeps the two end points of a line annotation. decode reads the L array after the base markup
 * entries and converts it with fromPdfSpace; encode writes Subtype Line and the points converted
 * back with toPdfSpace.
 */
package com.brinemex.pdfone;

import java.io.IOException;

/**
 * A line annotation draws a straight line from (x1, y1) to (x2, y2), in points with the origin
 * at the top-left corner of the page.
 */
public class PdfLineAnnot extends PdfMarkupAnnot {

	private double x1, y1, x2, y2;

	PdfLineAnnot() {
		super();
		typeFlag = 8;
	}

	public synchronized double getX1() {
		return x1;
	}

	public synchronized void setX1(double x1) {
		this.x1 = x1;
	}

	public synchronized double getY1() {
		return y1;
	}

	public synchronized void setY1(double y1) {
		this.y1 = y1;
	}

	public synchronized double getX2() {
		return x2;
	}

	public synchronized void setX2(double x2) {
		this.x2 = x2;
	}

	public synchronized double getY2() {
		return y2;
	}

	public synchronized void setY2(double y2) {
		this.y2 = y2;
	}

	void decode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.decode(dict, context);
		PdfObject l = context.originDoc.reader.dereference(dict.getValue(new PdfName("L")));
		// An L entry that is missing, is not an array or has fewer than four elements leaves the
		// points unchanged; elements past the fourth are ignored.
		if (l instanceof PdfArray && ((PdfArray) l).getList().size() >= 4) {
			double[] c = fromPdfSpace(numbers((PdfArray) l), context);
			x1 = c[0];
			y1 = c[1];
			x2 = c[2];
			y2 = c[3];
		}
	}

	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		// The base entries are written first, so the Subtype and L put afterwards replace any
		// entries of the same keys.
		super.encode(context);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Line"));
		annotDict.getMap().put(new PdfName("L"),
				new PdfArray(toPdfSpace(new double[] { x1, y1, x2, y2 }, context)));
		return this;
	}
}
