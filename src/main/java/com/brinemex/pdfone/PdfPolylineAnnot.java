/*
 * Keeps the vertices of a polyline annotation as a flat x/y array in page space. Constructors
 * given vertices pass a zero-size rectangle to the base class, so that encode later derives the
 * location from the vertices. decode reads the Vertices array after the base entries and converts
 * it with fromPdfSpace. encode writes Subtype PolyLine and the converted vertices after the base
 * entries. clone copies the vertex array so that the copy and the original do not share it.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;

/**
 * A polyline annotation draws connected lines through its vertices, given as x/y pairs in points
 * with the origin at the top-left corner of the page.
 */
public class PdfPolylineAnnot extends PdfMarkupAnnot {

	/**
	 * Alternating x and y values; null when none were given or read.
	 */
	double[] vertexData;

	PdfPolylineAnnot() {
		super();
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, Color color)
			throws IOException, PdfException {
		super(rect, color);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, String subject, String contents, String title)
			throws IOException, PdfException {
		super(rect, subject, contents, title);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, String subject, String contents, String title,
			Color color)
			throws IOException, PdfException {
		super(rect, subject, contents, title, color);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, String subject, String contents, String title, int flags)
			throws IOException, PdfException {
		super(rect, subject, contents, title, flags);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, String subject, String contents, String title,
			int flags, Color color)
			throws IOException, PdfException {
		super(rect, subject, contents, title, flags, color);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, int flags)
			throws IOException, PdfException {
		super(rect, flags);
		typeFlag = 32;
	}

	public PdfPolylineAnnot(PdfRect rect, int flags, Color color)
			throws IOException, PdfException {
		super(rect, flags, color);
		typeFlag = 32;
	}

	/**
	 * The zero-size rectangle marks the location as unknown; encode replaces it with the bounding
	 * box of the vertices.
	 */
	public PdfPolylineAnnot(double[] vertices, Color color)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), color);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), subject, contents, title);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title,
			Color color)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), subject, contents, title, color);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title,
			int flags)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), subject, contents, title, flags);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, String subject, String contents, String title,
			int flags, Color color)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), subject, contents, title, flags, color);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, int flags)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), flags);
		vertexData = vertices;
		typeFlag = 32;
	}

	public PdfPolylineAnnot(double[] vertices, int flags, Color color)
			throws IOException, PdfException {
		super(new PdfRect(0, 0, 0, 0), flags, color);
		vertexData = vertices;
		typeFlag = 32;
	}

	/**
	 * Returns the array itself, so changing its elements changes the annotation.
	 */
	public synchronized double[] getVertices() {
		return vertexData;
	}

	void decode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.decode(dict, context);
		PdfObject v = context.originDoc.reader.dereference(dict.getValue(new PdfName("Vertices")));
		// A missing or non-array Vertices entry keeps the current vertices.
		if (v instanceof PdfArray)
			vertexData = fromPdfSpace(numbers((PdfArray) v), context);
	}

	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		// Only an absent rectangle, or one with zero width and zero height, is replaced, so a
		// location set by the caller is kept; at least one x/y pair is needed.
		if (vertexData != null && vertexData.length >= 2
				&& (annotRect == null || annotRect.width == 0 && annotRect.height == 0)) {
			// the location is the bounding box of the vertices
			double minX = vertexData[0], minY = vertexData[1], maxX = minX, maxY = minY;
			// The i + 1 bound skips an odd trailing value. E.g. vertices {10,20, 50,5, 30,40} give
			// minX 10, maxX 50, minY 5 and maxY 40, so the rectangle is at (10,5) with size 40 by
			// 35.
			for (int i = 2; i + 1 < vertexData.length; i += 2) {
				minX = Math.min(minX, vertexData[i]);
				maxX = Math.max(maxX, vertexData[i]);
				minY = Math.min(minY, vertexData[i + 1]);
				maxY = Math.max(maxY, vertexData[i + 1]);
			}
			annotRect = new PdfRect(minX, minY, maxX - minX, maxY - minY);
		}
		// The rectangle is set before the base entries are written.
		super.encode(context);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("PolyLine"));
		// With no vertices, no Vertices entry is written.
		if (vertexData != null)
			annotDict.getMap().put(new PdfName("Vertices"),
					new PdfArray(toPdfSpace(vertexData, context)));
		return this;
	}

	protected Object clone() {
		PdfPolylineAnnot a = (PdfPolylineAnnot) super.clone();
		// A separate array lets the clone's vertices change without affecting this annotation.
		if (vertexData != null)
			a.vertexData = vertexData.clone();
		return a;
	}
}
