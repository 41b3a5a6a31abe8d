package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of all annotations. An annotation keeps its location in points with the origin at the
 * top-left corner of the page; it is read from an annotation dictionary with
 * {@link #readFromDict(PdfDict, AnnotEncodeContext)} and turned into one for a page with
 * {@link #encode(AnnotEncodeContext)}. Entries the class does not interpret are kept in
 * <code>otherEntries</code> and written back as they were.
 */
public abstract class PdfAnnot implements Cloneable {

	/** Keys (String) of entries that are neither interpreted nor carried over. */
	static HashMap ignoredKeys = new HashMap();

	/** Keys (String) of entries interpreted by this class, never kept in otherEntries. */
	static HashMap knownKeys = new HashMap();

	static {
		ignoredKeys.put("P", PdfNull.DUMMY);
		ignoredKeys.put("Parent", PdfNull.DUMMY);
		String[] keys = { "Type", "Rect", "Contents", "NM", "F", "C", "T", "Subj", "Popup", "BS",
				"AP", "P", "Parent" };
		for (int i = 0; i < keys.length; i++)
			knownKeys.put(keys[i], PdfNull.DUMMY);
	}

	/** Border style names by border style: 0 solid, 1 dashed, 2 beveled, 3 inset, 4 underline. */
	static final String[] BORDER_STYLES = { "S", "D", "B", "I", "U" };

	/** Type of the annotation, one bit per kind (the masks of getAllAnnotations). */
	int typeFlag;
	PdfDict annotDict;
	PdfRect annotRect;
	HashMap otherEntries;
	boolean written;
	boolean deleted;

	int flags;
	String contents;
	String title;
	String subject;
	String annotName;
	Color color;
	double borderWidth = 1;
	int borderStyle;
	int[] dashPattern;

	PdfAnnot() {
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title) {
		this.annotRect = rect;
		this.subject = subject;
		this.contents = contents;
		this.title = title;
	}

	PdfAnnot(PdfRect rect, int flags) {
		this.annotRect = rect;
		this.flags = flags;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, int flags) {
		this(rect, subject, contents, title);
		this.flags = flags;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, Color color) {
		this(rect, subject, contents, title);
		this.color = color;
	}

	PdfAnnot(PdfRect rect, String subject, String contents, String title, int flags, Color color) {
		this(rect, subject, contents, title, flags);
		this.color = color;
	}

	PdfAnnot(PdfRect rect, Color color) {
		this.annotRect = rect;
		this.color = color;
	}

	PdfAnnot(PdfRect rect, int flags, Color color) {
		this(rect, flags);
		this.color = color;
	}

	/**
	 * Returns the type of this annotation as its bit mask, for example 4 for ink or 8 for line
	 * annotations.
	 */
	public synchronized int getType() {
		return typeFlag;
	}

	/**
	 * Returns the location of this annotation in points, origin at the top-left corner of the page.
	 */
	public synchronized PdfRect getRect() {
		return annotRect;
	}

	public synchronized void setRect(PdfRect r) {
		annotRect = r;
	}

	public synchronized void setRect(PdfRect r, int mu) {
		setRect(r.x, r.y, r.width, r.height, mu);
	}

	public synchronized void setRect(double x, double y, double width, double height) {
		annotRect = new PdfRect(x, y, width, height);
	}

	public synchronized void setRect(double x, double y, double width, double height, int mu) {
		annotRect = new PdfRect(PdfMeasurement.convertToPdfUnit(mu, x),
				PdfMeasurement.convertToPdfUnit(mu, y), PdfMeasurement.convertToPdfUnit(mu, width),
				PdfMeasurement.convertToPdfUnit(mu, height));
	}

	public synchronized void setRect(Rectangle r) {
		annotRect = new PdfRect(r);
	}

	public synchronized void setFlags(int flags) {
		this.flags = flags;
	}

	public synchronized void setContents(String contents) {
		this.contents = contents;
	}

	public synchronized void setTitle(String title) {
		this.title = title;
	}

	public synchronized void setSubject(String subject) {
		this.subject = subject;
	}

	public synchronized void setAnnotName(String annotName) {
		this.annotName = annotName;
	}

	public synchronized void setColor(Color color) {
		this.color = color;
	}

	public synchronized void setBorderWidth(double borderWidth) {
		this.borderWidth = borderWidth;
	}

	public synchronized void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	public synchronized void setDashPattern(int[] dashPattern) {
		this.dashPattern = dashPattern;
	}

	/**
	 * Returns the QuadPoints of the annotation as read from the document, or null.
	 */
	public synchronized double[] getQuadPoints() {
		PdfObject q = otherEntries == null ? null
				: (PdfObject) otherEntries.get(new PdfName("QuadPoints"));
		return q instanceof PdfArray ? numbers((PdfArray) q) : null;
	}

	/**
	 * Marks this annotation as deleted; a deleted annotation is not added back to its page.
	 */
	public synchronized void delete() {
		deleted = true;
	}

	public synchronized boolean isDeleted() {
		return deleted;
	}

	void readFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		decode(dict, context);
	}

	void decode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		loadProperties(dict, context);
	}

	/**
	 * Reads the entries common to all annotations; the others are kept in otherEntries.
	 */
	void loadProperties(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		otherEntries = new HashMap();
		Map map = dict.getMap();
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			PdfName key = (PdfName) it.next();
			PdfObject value = (PdfObject) map.get(key);
			PdfObject v = context.originDoc.reader.dereference(value);
			if (v == null || v instanceof PdfNull)
				continue;
			String name = key.getString();
			if (name.equals("Rect") && v instanceof PdfArray)
				setRect(readAnnotRect((PdfArray) v, context));
			else if (name.equals("F") && v instanceof PdfNumber)
				flags = ((PdfNumber) v).getInt();
			else if (name.equals("Contents") && v instanceof PdfString)
				contents = ((PdfString) v).getString();
			else if (name.equals("NM") && v instanceof PdfString)
				annotName = ((PdfString) v).getString();
			else if (name.equals("C") && v instanceof PdfArray)
				color = PdfArray.toColor((PdfArray) v);
			else if (!ignoredKeys.containsKey(name))
				otherEntries.put(key, v.objNumber == 0 ? v : value);
		}
		annotDict = dict;
	}

	/**
	 * Converts a Rect array of the document to a rectangle in points on the page as shown.
	 */
	static PdfRect readAnnotRect(PdfArray array, AnnotEncodeContext context) {
		double[] c = fromPdfSpace(numbers(array), context);
		return new PdfRect(Math.min(c[0], c[2]), Math.min(c[1], c[3]), c[2] - c[0], c[3] - c[1]);
	}

	/** Returns the values of an array of numbers. */
	static double[] numbers(PdfArray array) {
		List list = array.getList();
		double[] values = new double[list.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = ((PdfNumber) list.get(i)).getVal();
		return values;
	}

	/**
	 * Returns the Rect array in PDF space of a rectangle on the page of the given context.
	 */
	static PdfArray toPdfRect(PdfRect r, AnnotEncodeContext context) {
		double[] c = toPdfSpace(new double[] { r.x, r.y, r.x + r.width, r.y + r.height }, context);
		return new PdfArray(new double[] { Math.min(c[0], c[2]), Math.min(c[1], c[3]),
				Math.max(c[0], c[2]), Math.max(c[1], c[3]) });
	}

	/**
	 * Maps x/y pairs given in the page's measurement unit on the page as shown (origin at the
	 * top-left corner of the crop box) to PDF space, taking the rotation of the page into account.
	 */
	static double[] toPdfSpace(double[] xy, AnnotEncodeContext context) {
		double[] out = new double[xy.length];
		double w = context.pageWidth, h = context.pageHeight;
		for (int i = 0; i + 1 < xy.length; i += 2) {
			PdfPoint p = context.transformPoint(new PdfPoint(xy[i], xy[i + 1]));
			double[] q;
			switch (context.rotation % 360) {
			case 90:
				q = new double[] { p.y, p.x };
				break;
			case 180:
				q = new double[] { w - p.x, p.y };
				break;
			case 270:
				q = new double[] { h - p.y, w - p.x };
				break;
			default:
				q = new double[] { p.x, h - p.y };
			}
			out[i] = q[0];
			out[i + 1] = q[1];
		}
		return out;
	}

	/**
	 * Maps x/y pairs in PDF space to points on the page as shown: the inverse of toPdfSpace.
	 */
	static double[] fromPdfSpace(double[] xy, AnnotEncodeContext context) {
		double[] out = new double[xy.length];
		double w = context.pageWidth, h = context.pageHeight;
		for (int i = 0; i + 1 < xy.length; i += 2) {
			double x = xy[i], y = xy[i + 1];
			double[] q;
			switch (context.rotation % 360) {
			case 90:
				q = new double[] { y, x };
				break;
			case 180:
				q = new double[] { w - x, y };
				break;
			case 270:
				q = new double[] { w - y, h - x };
				break;
			default:
				q = new double[] { x, h - y };
			}
			out[i] = q[0] - context.pageCropLeft;
			out[i + 1] = q[1] - context.pageCropTop;
		}
		return out;
	}

	/**
	 * Builds the annotation dictionary for the page of the given context. The entries kept from
	 * the document come first, so the properties of this object override them.
	 */
	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		HashMap map = new HashMap();
		if (otherEntries != null)
			map.putAll(otherEntries);
		map.put(new PdfName("Type"), new PdfName("Annot"));
		map.put(new PdfName("Rect"), toPdfRect(annotRect == null ? new PdfRect(0, 0, 0, 0)
				: annotRect, context));
		map.put(new PdfName("F"), new PdfInteger(flags));
		if (contents != null)
			map.put(new PdfName("Contents"), new PdfString(contents));
		if (title != null)
			map.put(new PdfName("T"), new PdfString(title));
		if (subject != null)
			map.put(new PdfName("Subj"), new PdfString(subject));
		if (annotName != null)
			map.put(new PdfName("NM"), new PdfString(annotName));
		if (color != null) {
			float[] rgb = color.getRGBColorComponents(null);
			map.put(new PdfName("C"), new PdfArray(rgb));
		}
		map.put(new PdfName("BS"), borderStyleDict(borderWidth, borderStyle, dashPattern));
		annotDict = new PdfDict(map);
		return this;
	}

	/** Returns the border style dictionary (BS) of an annotation or a form field's widget. */
	static PdfDict borderStyleDict(double width, int style, int[] dashPattern) {
		HashMap bs = new HashMap();
		bs.put(new PdfName("W"), new PdfFloat(width));
		bs.put(new PdfName("S"), new PdfName(BORDER_STYLES[style]));
		if (dashPattern != null)
			bs.put(new PdfName("D"), new PdfArray(dashPattern));
		return new PdfDict(bs);
	}

	/**
	 * Copies the objects the kept entries refer to into the output document.
	 */
	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException,
			PdfException {
		if (otherEntries == null)
			return;
		for (Iterator it = otherEntries.values().iterator(); it.hasNext();)
			outputDoc.updateIndirectRefs(originalDoc, (PdfObject) it.next(), true);
	}

	void write(PdfStdDocument doc) throws IOException, PdfException {
		written = true;
	}

	protected Object clone() {
		try {
			PdfAnnot a = (PdfAnnot) super.clone();
			if (annotRect != null)
				a.annotRect = (PdfRect) annotRect.clone();
			return a;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
