package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base of a page: its geometry, its resources, contents and annotations as read from a
 * document and as added to it, and the steps that write the page into an output document
 * (<code>set</code> takes object numbers, <code>updateReferences</code> fills the page
 * dictionary, <code>write</code> writes it).
 * <p>
 * Sizes are kept in points. <code>pageWidth</code> and <code>pageHeight</code> are the size of the
 * media box as the page is shown (swapped for a rotation of 90 or 270 degrees), the
 * <code>pageCrop</code> values the distances of the crop box from the edges of the shown media
 * box.
 */
class AnnotEncodeContext extends PdfPageTreeItem implements Cloneable {
	static final PdfName XOBJ = new PdfName("XObject");
	/** State of a page of a loaded document (pageIndex) */
	static final int READ_PAGE = 2;
	private static final PdfName PAGE = new PdfName("Page");
	private static final PdfName MEDIABOX = new PdfName("MediaBox");
	private static final PdfName RESOURCES = new PdfName("Resources");
	private static final PdfName CONTENTS = new PdfName("Contents");
	private static final PdfName ANNOTS = new PdfName("Annots");

	/** Width and height in inches of the paper sizes 0 to 7 of PdfPrinter; others are A4 */
	private static final double[][] PAPER_SIZES = { { 8.5, 11 }, { 11.693, 16.535 },
			{ 8.27, 11.69 }, { 5.83, 8.27 }, { 9.5, 4.12 }, { 8.66, 4.33 }, { 9.02, 6.38 },
			{ 8.5, 14 } };

	PdfStdDocument originDoc;
	int measurementUnit = PdfMeasurement.MU_POINTS;
	/** 0 for a page made in memory, 2 for a page of a loaded document (PdfEditablePage.STATE_*) */
	int pageIndex;
	boolean isPageRead;

	double pageWidth, pageHeight, readPageHeight, cropBoxHeight;
	double pageCropLeft, pageCropTop, pageCropRight, pageCropBottom;
	/** Lower left corner of the media box: x, and y negated */
	double negOffsetX, negOffsetY;
	int rotation;
	double pageLeftMargin, pageTopMargin, pageRightMargin, pageBottomMargin;
	double pageHeaderHeight, pageFooterHeight;

	/** Entries of the Resources dictionary, top-level values resolved */
	HashMap rResources;
	/** Entries of Contents and Annots as read (indirect references) */
	ArrayList rContentList, rAnnotList;
	/** Content streams added to the page; cmContents holds one stream put before and one after all */
	ArrayList contentList, cmContents;
	PdfByteOutputStream contentStream;
	ArrayList textParamList;
	int underlayStreamCount;
	/** Annotations added to the page (PdfAnnot, encoded for this page) */
	ArrayList annotList;
	/** Keys of the page dictionary not written as they are (the writer sets them itself) */
	ArrayList excludedKeys = new ArrayList(Arrays.asList(new PdfName[] { PARENT, RESOURCES,
			CONTENTS, ANNOTS }));
	PdfFont font;
	int imageCount;

	/** The contents and the page dictionary as they are written */
	private ArrayList contents;
	private PdfDict writeDict;

	AnnotEncodeContext() {
	}

	AnnotEncodeContext(double pageWidth, double pageHeight, double leftMargin, double topMargin,
			double rightMargin, double bottomMargin, double headerHeight, double footerHeight,
			int unit) {
		measurementUnit = unit;
		this.pageWidth = PdfMeasurement.convertToPdfUnit(unit, pageWidth);
		this.pageHeight = readPageHeight = cropBoxHeight = PdfMeasurement.convertToPdfUnit(unit,
				pageHeight);
		pageLeftMargin = PdfMeasurement.convertToPdfUnit(unit, leftMargin);
		pageTopMargin = PdfMeasurement.convertToPdfUnit(unit, topMargin);
		pageRightMargin = PdfMeasurement.convertToPdfUnit(unit, rightMargin);
		pageBottomMargin = PdfMeasurement.convertToPdfUnit(unit, bottomMargin);
		pageHeaderHeight = PdfMeasurement.convertToPdfUnit(unit, headerHeight);
		pageFooterHeight = PdfMeasurement.convertToPdfUnit(unit, footerHeight);
		dict.getMap().put(MEDIABOX, new PdfArray(new double[] { 0, 0, this.pageWidth,
				this.pageHeight }));
	}

	AnnotEncodeContext(int pageSize, double leftMargin, double topMargin, double rightMargin,
			double bottomMargin, double headerHeight, double footerHeight, int unit) {
		this(PdfMeasurement.convertToMeasurementUnit(unit, 72 * paperSize(pageSize)[0]),
				PdfMeasurement.convertToMeasurementUnit(unit, 72 * paperSize(pageSize)[1]),
				leftMargin, topMargin, rightMargin, bottomMargin, headerHeight, footerHeight, unit);
	}

	private static double[] paperSize(int pageSize) {
		return pageSize >= 0 && pageSize < PAPER_SIZES.length ? PAPER_SIZES[pageSize]
				: PAPER_SIZES[2];
	}

	/**
	 * Reads geometry, resources, contents and annotations from the page dictionary, whose
	 * inherited attributes have been copied into it.
	 */
	void read(PdfStdDocument doc) throws IOException, PdfException {
		PdfReader reader = doc.reader;
		double[] media = null, crop = null;
		rotation = 0;
		for (Iterator i = dict.getMap().entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			PdfObject value = (PdfObject) e.getValue();
			switch (PdfNameCodes.codeOf(((PdfName) e.getKey()).getString())) {
			case PdfNameCodes.PDF_MEDIABOX:
				media = readRegionBox((PdfArray) reader.dereference(value));
				break;
			case PdfNameCodes.PDF_CROPBOX:
				crop = readRegionBox((PdfArray) reader.dereference(value));
				break;
			case PdfNameCodes.PDF_ROTATE:
				rotation = (((PdfNumber) reader.dereference(value)).getInt() % 360 + 360) % 360;
				break;
			case PdfNameCodes.PDF_RESOURCES:
				rResources = new HashMap();
				Map res = ((PdfDict) reader.dereference(value)).getMap();
				for (Iterator r = res.entrySet().iterator(); r.hasNext();) {
					Map.Entry entry = (Map.Entry) r.next();
					rResources.put(entry.getKey(), reader.dereference((PdfObject) entry.getValue()));
				}
				break;
			case PdfNameCodes.PDF_CONTENTS:
				rContentList = entries(value, reader);
				break;
			case PdfNameCodes.PDF_ANNOTS:
				rAnnotList = entries(value, reader);
				break;
			default:
				break;
			}
		}
		if (media == null)
			media = new double[] { 0, 0, 612, 792 };
		if (crop == null)
			crop = media;
		double mx = Math.min(media[0], media[2]), my = Math.min(media[1], media[3]);
		double mw = Math.abs(media[2] - media[0]), mh = Math.abs(media[3] - media[1]);
		// distances of the crop box from the left, top, right and bottom edge of the media box
		double[] inset = { Math.max(0, Math.min(crop[0], crop[2]) - mx),
				Math.max(0, my + mh - Math.max(crop[1], crop[3])),
				Math.max(0, mx + mw - Math.max(crop[0], crop[2])),
				Math.max(0, Math.min(crop[1], crop[3]) - my) };
		int turns = rotation / 90;
		pageCropLeft = inset[(4 - turns) % 4];
		pageCropTop = inset[(5 - turns) % 4];
		pageCropRight = inset[(6 - turns) % 4];
		pageCropBottom = inset[(7 - turns) % 4];
		pageWidth = turns % 2 == 0 ? mw : mh;
		pageHeight = readPageHeight = turns % 2 == 0 ? mh : mw;
		cropBoxHeight = Math.abs(crop[3] - crop[1]);
		negOffsetX = mx;
		negOffsetY = -my;
	}

	// The entries of a Contents or Annots value: the elements of an array, or the value itself
	private static ArrayList entries(PdfObject value, PdfReader reader) throws IOException,
			PdfException {
		PdfObject resolved = reader.dereference(value);
		return resolved instanceof PdfArray ? new ArrayList(((PdfArray) resolved).getList())
				: new ArrayList(Arrays.asList(new PdfObject[] { value }));
	}

	/** Returns x1, y1, x2, y2 of a rectangle array as they are written. */
	double[] readRegionBox(PdfArray box) {
		return Arrays.copyOf(PdfAnnot.numbers(box), 4);
	}

	/**
	 * Returns the crop box (x1, y1, x2, y2) that the geometry of the page describes.
	 */
	List buildCropArray() {
		double[] shown = { pageCropLeft, pageCropTop, pageCropRight, pageCropBottom };
		int turns = rotation / 90;
		double w = turns % 2 == 0 ? pageWidth : pageHeight;
		double h = turns % 2 == 0 ? pageHeight : pageWidth;
		List list = new ArrayList();
		list.add(new PdfFloat(shown[turns % 4]));
		list.add(new PdfFloat(shown[(turns + 3) % 4]));
		list.add(new PdfFloat(w - shown[(turns + 2) % 4]));
		list.add(new PdfFloat(h - shown[(turns + 1) % 4]));
		return list;
	}

	/** Maps a point given in the measurement unit from the shown crop box into points. */
	PdfPoint transformPoint(PdfPoint point) {
		return new PdfPoint(PdfMeasurement.convertToPdfUnit(measurementUnit, point.x)
				+ pageCropLeft, PdfMeasurement.convertToPdfUnit(measurementUnit, point.y)
				+ pageCropTop);
	}

	/** Returns true when no resource dictionary of the page has an entry of that name. */
	boolean isUniqueResourceName(String name) {
		PdfName key = new PdfName(name);
		for (Iterator i = rResources.values().iterator(); i.hasNext();) {
			Object value = i.next();
			if (value instanceof PdfDict && ((PdfDict) value).getMap().containsKey(key))
				return false;
		}
		return true;
	}

	public void addAnnotation(PdfAnnot annotation) throws PdfException {
		if (annotList == null)
			annotList = new ArrayList();
		annotList.add(annotation.encode(this));
	}

	/** Takes object numbers for the added annotations, then lets them copy what they refer to. */
	void assignAnnotNumbers(PdfStdDocument doc) throws IOException, PdfException {
		for (int i = 0; annotList != null && i < annotList.size(); i++) {
			PdfAnnot annot = (PdfAnnot) annotList.get(i);
			if (annot.annotDict.objNumber == 0)
				annot.annotDict.setObjectNumber(doc.objectRun++);
		}
		for (int i = 0; annotList != null && i < annotList.size(); i++)
			((PdfAnnot) annotList.get(i)).set(originDoc, doc);
	}

	/** Returns the entries of the page's Annots array: those read and those added. */
	ArrayList getAnnotReferences(PdfStdDocument doc) throws PdfException, IOException {
		ArrayList list = rAnnotList == null ? new ArrayList() : new ArrayList(rAnnotList);
		for (int i = 0; annotList != null && i < annotList.size(); i++)
			list.add(new PdfIndirectReference(((PdfAnnot) annotList.get(i)).annotDict.objNumber, 0));
		return list;
	}

	/** Adds the resources of the content added to the page. */
	void addResources(PdfStdDocument doc, HashMap resources) throws IOException, PdfException {
		if (fontDict != null)
			setFontDict(doc);
		if (xObjDict != null)
			setXObjDict(doc);
		setTransparentObjs(doc);
		putResources(doc, resources);
	}

	/**
	 * Takes object numbers in the output document for the page, its new content streams and its
	 * added annotations.
	 */
	protected void set(PdfStdDocument doc) throws IOException, PdfException {
		if (deleted)
			return;
		dict.setObjectNumber(doc.getNewObjNo(originDoc, dict.originalObjNo));
		contents = new ArrayList();
		if (cmContents != null)
			contents.add(cmContents.get(0));
		if (rContentList != null)
			contents.addAll(rContentList);
		if (contentList != null)
			contents.addAll(contentList);
		if (contentStream != null && contentStream.size() > 0)
			contents.add(new PdfStream(new PdfDict(new HashMap()), ByteBuffer.wrap(
					contentStream.getBuffer(), 0, contentStream.size())));
		if (cmContents != null)
			contents.add(cmContents.get(1));
		for (int i = 0; i < contents.size(); i++)
			if (contents.get(i) instanceof PdfStream)
				((PdfStream) contents.get(i)).setObjectNumber(doc.objectRun++);
		assignAnnotNumbers(doc);
	}

	/**
	 * Fills the page dictionary for the output document and copies the objects it refers to.
	 */
	void updateReferences(PdfStdDocument doc) throws IOException, PdfException {
		if (deleted)
			return;
		writeDict = (PdfDict) dict.clone();
		Map map = writeDict.getMap();
		for (int i = 0; i < excludedKeys.size(); i++)
			map.remove(excludedKeys.get(i));
		map.put(TYPE, PAGE);
		if (parent != null)
			map.put(PARENT, new PdfIndirectReference(parent.getDict().getObjectNumber(), 0));
		PdfDict resources = (PdfDict) new PdfDict(rResources == null ? new HashMap() : rResources)
				.clone();
		addResources(doc, (HashMap) resources.getMap());
		map.put(RESOURCES, resources);
		ArrayList refs = new ArrayList();
		for (int i = 0; i < contents.size(); i++) {
			PdfObject c = (PdfObject) contents.get(i);
			refs.add(c instanceof PdfStream ? new PdfIndirectReference(c.objNumber, 0) : c.clone());
		}
		map.put(CONTENTS, new PdfArray(refs));
		ArrayList annots = getAnnotReferences(doc);
		if (!annots.isEmpty())
			map.put(ANNOTS, new PdfArray(annots));
		doc.updateIndirectRefs(originDoc, writeDict, true);
	}

	/** Writes the page dictionary, the new content streams and the added annotations. */
	protected void write(PdfStdDocument doc) throws IOException, PdfException {
		if (deleted)
			return;
		doc.writeIndirect(writeDict);
		for (int i = 0; i < contents.size(); i++)
			if (contents.get(i) instanceof PdfStream)
				doc.writeIndirect((PdfObject) contents.get(i));
		for (int i = 0; annotList != null && i < annotList.size(); i++) {
			PdfAnnot annot = (PdfAnnot) annotList.get(i);
			annot.write(doc);
			doc.writeIndirect(annot.annotDict);
		}
	}

	// Drawing: pen, brush and text settings, and the resources of what is drawn. Positions are
	// given from the top left of the area inside the margins, in the measurement unit.
	PdfPen pen = new PdfPen();
	PdfBrush brush = new PdfBrush();
	/** The brush whose fill is in force in the content written last */
	PdfBrush prevBrush;
	PdfTextFormatter tf = new PdfTextFormatter();
	/** Text is written as the variable text of a form field (marked content /Tx) */
	boolean fillableText;
	/** Fonts (PdfFont) and images (PdfImage) used by the drawing, by resource name */
	HashMap fontDict, xObjDict;
	/** Graphics states for transparent colours (alpha value to resource name), and as written */
	private HashMap alphaStates, fontObjects, stateObjects;

	PdfPen getPen() {
		return pen;
	}

	void setPen(PdfPen pen) {
		this.pen = pen;
	}

	PdfBrush getBrush() {
		return brush;
	}

	void setBrushColor(Color color) {
		PdfBrush b = brush == null ? new PdfBrush() : (PdfBrush) brush.clone();
		b.fillColor = color;
		brush = b;
	}

	PdfTextFormatter getTextFormatter() {
		return tf;
	}

	void setTextFormatter(PdfTextFormatter tf) {
		this.tf = tf;
	}

	/** Notes that the current brush is the one in force. */
	void setPattern() {
		prevBrush = brush;
	}

	/** Returns the operators that select the fill of the current brush. */
	String setFillPattern() {
		return setPenBrush(true, false);
	}

	/** Returns the operators that select the current pen (stroke) and brush (fill). */
	String setPenBrush(boolean fill, boolean stroke) {
		StringBuffer sb = new StringBuffer();
		if (stroke && pen != null) {
			sb.append(color(pen.strokeColor, "RG", "CA"));
			sb.append(num(pen.width)).append(" w ").append(pen.capStyle).append(" J ")
					.append(pen.joinStyle).append(" j ").append(num(pen.miterLimit)).append(" M [");
			float[] dash = pen.dashArray != null ? pen.dashArray : pen.dashLength > 0
					? new float[] { pen.dashLength, pen.dashGap } : new float[0];
			for (int i = 0; i < dash.length; i++)
				sb.append(i == 0 ? "" : " ").append(num(dash[i]));
			sb.append("] ").append(num(pen.dashPhase)).append(" d\n");
		}
		if (fill && brush != null)
			sb.append(color(brush.fillColor, "rg", "ca"));
		return sb.toString();
	}

	private String color(Color c, String operator, String alphaKey) {
		String s = num(c.getRed() / 255.0) + " " + num(c.getGreen() / 255.0) + " "
				+ num(c.getBlue() / 255.0) + " " + operator + "\n";
		if (c.getAlpha() == 255)
			return s;
		if (alphaStates == null)
			alphaStates = new HashMap();
		String key = alphaKey + c.getAlpha(), name = (String) alphaStates.get(key);
		if (name == null)
			alphaStates.put(key, name = resourceName("GS", alphaStates.values()));
		return s + "/" + name + " gs\n";
	}

	/** Returns the rectangle moved by the margins and the crop box, or null when it lies off the page. */
	PdfRect updatePageSettings(PdfRect rect, boolean margins) {
		double left = pageCropLeft + (margins ? pageLeftMargin : 0);
		double top = pageCropTop + (margins ? pageTopMargin + pageHeaderHeight : 0);
		PdfRect r = new PdfRect(rect.x + PdfMeasurement.convertToMeasurementUnit(measurementUnit,
				left), rect.y + PdfMeasurement.convertToMeasurementUnit(measurementUnit, top),
				rect.width, rect.height);
		return PdfMeasurement.convertToPdfUnit(measurementUnit, r.x) >= pageWidth
				|| PdfMeasurement.convertToPdfUnit(measurementUnit, r.y) >= pageHeight ? null : r;
	}

	void drawRect(double x, double y, double width, double height, boolean fill, boolean stroke)
			throws IOException {
		draw(setPenBrush(fill, stroke) + coords(box(x, y, width, height, measurementUnit)) + " re "
				+ paint(fill, stroke));
	}

	void drawLine(PdfPoint start, PdfPoint end) throws IOException {
		draw(setPenBrush(false, true) + path(new double[] { start.x, end.x },
				new double[] { start.y, end.y }, 2) + paint(false, true));
	}

	void drawPolyline(double[] xs, double[] ys, int n) throws IOException {
		draw(setPenBrush(false, true) + path(xs, ys, n) + paint(false, true));
	}

	void drawPolygon(double[] xs, double[] ys, int n, boolean fill, boolean stroke)
			throws IOException {
		draw(setPenBrush(fill, stroke) + path(xs, ys, n) + "h " + paint(fill, stroke));
	}

	void drawCircle(PdfPoint center, double radius, boolean fill, boolean stroke)
			throws IOException {
		drawEllipse(new PdfPoint(center.x - radius, center.y - radius), new PdfPoint(center.x
				+ radius, center.y + radius), fill, stroke);
	}

	/** Draws the ellipse inscribed in the rectangle with the corners p1 and p2 (four Bezier curves). */
	void drawEllipse(PdfPoint p1, PdfPoint p2, boolean fill, boolean stroke) throws IOException {
		double[] b = box(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x),
				Math.abs(p2.y - p1.y), measurementUnit);
		double rx = b[2] / 2, ry = b[3] / 2, cx = b[0] + rx, cy = b[1] + ry, k = 0.5523;
		StringBuffer sb = new StringBuffer(setPenBrush(fill, stroke));
		sb.append(num(cx + rx)).append(' ').append(num(cy)).append(" m\n");
		double[][] q = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 0 } };
		for (int i = 0; i < 4; i++) {
			double[] a = q[i], e = q[i + 1];
			sb.append(num(cx + rx * (a[0] + k * e[0]))).append(' ').append(num(cy + ry * (a[1] + k * e[1])))
					.append(' ').append(num(cx + rx * (e[0] + k * a[0]))).append(' ')
					.append(num(cy + ry * (e[1] + k * a[1]))).append(' ').append(num(cx + rx * e[0]))
					.append(' ').append(num(cy + ry * e[1])).append(" c\n");
		}
		draw(sb.append(paint(fill, stroke)).toString());
	}

	/**
	 * Draws an image into a rectangle. Given a second rectangle, the image is drawn into that one
	 * and clipped to the first.
	 */
	void drawImage(PdfImage image, PdfRect rect, PdfRect clippedRect, int unit)
			throws IOException, PdfException {
		String clip = "";
		if (clippedRect != null) {
			clip = rect(rect, unit) + " re W n\n";
			rect = clippedRect;
		}
		if (xObjDict == null)
			xObjDict = new HashMap();
		double[] b = box(rect.x, rect.y, rect.width, rect.height, unit);
		draw(clip + num(b[2]) + " 0 0 " + num(b[3]) + " " + num(b[0]) + " " + num(b[1]) + " cm /"
				+ register(xObjDict, "Im", image) + " Do\n");
	}

	/**
	 * Writes text into a rectangle with the brush colour: broken into lines at spaces (or only at
	 * line breaks when the formatter does not wrap), aligned as the formatter says (1 left,
	 * 2 right, 4 centred), as many lines as fit; with <code>clip</code> cut to the rectangle.
	 */
	void writeText(String text, PdfRect rect, PdfFont font, PdfTextFormatter formatter, int unit,
			boolean clip) throws IOException, PdfException {
		double[] b = box(rect.x, rect.y, rect.width, rect.height, unit);
		List lines = new ArrayList();
		breakLines(text, b[2], b[3], 0, font, formatter, lines);
		if (fontDict == null)
			fontDict = new HashMap();
		String name = register(fontDict, "F", font);
		StringBuffer sb = new StringBuffer(clip ? coords(b) + " re W n\n" : "");
		sb.append(setPenBrush(true, false)).append(fillableText ? "/Tx BMC\n" : "").append("BT\n/")
				.append(name).append(' ').append(font.getSize()).append(" Tf\n");
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			double free = b[2] - font.getWidth(line, PdfMeasurement.MU_POINTS);
			double x = b[0] + (formatter.alignment == 2 ? free : formatter.alignment == 4 ? free / 2 : 0);
			double y = b[1] + b[3] - font.getSize() - i * font.getHeight();
			byte[] bytes = line.getBytes(WIN_ANSI);
			sb.append("1 0 0 1 ").append(num(x)).append(' ').append(num(y)).append(" Tm (")
					.append(PdfString.escape(new String(bytes, StandardCharsets.ISO_8859_1)))
					.append(") Tj\n");
		}
		draw(sb.append("ET\n").append(fillableText ? "EMC\n" : "").toString());
	}

	/** Returns the part of the text that does not fit into the rectangle (see writeText). */
	String wrapText(String text, PdfRect rect, float charSpacing, PdfFont font, int unit,
			PdfTextFormatter formatter) {
		return breakLines(text, PdfMeasurement.convertToPdfUnit(unit, rect.width),
				PdfMeasurement.convertToPdfUnit(unit, rect.height), charSpacing, font, formatter,
				new ArrayList());
	}

	// Fills lines with the lines of text that fit into width x height points; returns the rest
	private static String breakLines(String text, double width, double height, float charSpacing,
			PdfFont font, PdfTextFormatter formatter, List lines) {
		int pos = 0;
		while (pos < text.length() && (lines.size() + 1) * font.getHeight() <= height) {
			int end = text.indexOf('\n', pos);
			end = end < 0 ? text.length() : end;
			if (formatter == null || formatter.wrap) {
				int fit = Math.min(pos + 1, end);
				while (fit < end && font.getWidth(text.substring(pos, fit + 1), PdfMeasurement.MU_POINTS)
						+ charSpacing * (fit + 1 - pos) <= width)
					fit++;
				int space = text.lastIndexOf(' ', fit);
				end = fit < end && space > pos ? space : fit;
			}
			lines.add(text.substring(pos, end));
			pos = end;
			while (pos < text.length() && text.charAt(pos) == ' ')
				pos++;
			if (pos < text.length() && text.charAt(pos) == '\n')
				pos++;
		}
		return pos >= text.length() ? "" : text.substring(pos);
	}

	/** Builds the font dictionaries of the fonts used (standard fonts by name, others as TrueType). */
	void setFontDict(PdfStdDocument doc) {
		fontObjects = new HashMap();
		for (Iterator i = fontDict.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			PdfFont font = (PdfFont) e.getValue();
			HashMap map = new HashMap();
			map.put(TYPE, new PdfName("Font"));
			map.put(new PdfName("BaseFont"), new PdfName(font.getPDFName()));
			map.put(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));
			if (STANDARD_FONTS.matcher(font.getPDFName()).matches()) {
				map.put(new PdfName("Subtype"), new PdfName("Type1"));
			} else {
				map.put(new PdfName("Subtype"), new PdfName("TrueType"));
				int[] widths = new int[224];
				for (int c = 0; c < widths.length; c++)
					widths[c] = (int) Math.round(font.getWidth(new String(new byte[] { (byte) (c + 32) },
							WIN_ANSI), PdfMeasurement.MU_POINTS) * 1000 / Math.max(1, font.getSize()));
				map.put(new PdfName("FirstChar"), new PdfInteger(32));
				map.put(new PdfName("LastChar"), new PdfInteger(255));
				map.put(new PdfName("Widths"), new PdfArray(widths));
			}
			fontObjects.put(new PdfName((String) e.getKey()), new PdfDict(map));
		}
	}

	/** Gives the images drawn object numbers; they are written with the document. */
	void setXObjDict(PdfStdDocument doc) {
		for (Iterator i = xObjDict.values().iterator(); i.hasNext();) {
			PdfImage image = (PdfImage) i.next();
			PdfInteger key = new PdfInteger(image.hashCode());
			if (doc.xObjMap == null || doc.xObjMap.get(key) != image) {
				image.setObjectNumber(doc.objectRun++);
				doc.addImage(key, image);
			}
		}
	}

	/** Builds the graphics states of the transparent colours used. */
	void setTransparentObjs(PdfStdDocument doc) {
		stateObjects = new HashMap();
		for (Iterator i = alphaStates == null ? null : alphaStates.entrySet().iterator(); i != null
				&& i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String key = (String) e.getKey();
			HashMap map = new HashMap();
			map.put(TYPE, new PdfName("ExtGState"));
			map.put(new PdfName(key.substring(0, 2)), new PdfFloat(Integer.parseInt(key.substring(2)) / 255f));
			stateObjects.put(new PdfName((String) e.getValue()), new PdfDict(map));
		}
	}

	/** Adds the fonts, images and graphics states of the drawing to a resource dictionary. */
	void putResources(PdfStdDocument doc, HashMap resources) {
		if (fontObjects != null)
			subDict(resources, "Font").putAll(fontObjects);
		for (Iterator i = xObjDict == null ? null : xObjDict.entrySet().iterator(); i != null
				&& i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			subDict(resources, "XObject").put(new PdfName((String) e.getKey()),
					new PdfIndirectReference(((PdfImage) e.getValue()).getObjectNumber(), 0));
		}
		if (stateObjects != null && !stateObjects.isEmpty())
			subDict(resources, "ExtGState").putAll(stateObjects);
	}

	// The map of a sub-dictionary of the resources, made when missing
	private static Map subDict(HashMap resources, String key) {
		PdfName name = new PdfName(key);
		if (!(resources.get(name) instanceof PdfDict))
			resources.put(name, new PdfDict(new HashMap()));
		return ((PdfDict) resources.get(name)).getMap();
	}

	private static final java.nio.charset.Charset WIN_ANSI = java.nio.charset.Charset
			.forName("windows-1252");
	private static final java.util.regex.Pattern STANDARD_FONTS = java.util.regex.Pattern
			.compile("(Helvetica|Times|Courier|Symbol|ZapfDingbats).*");

	// The name under which a font or image is a resource of the page
	private String register(HashMap names, String prefix, Object resource) {
		for (Iterator i = names.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() == resource)
				return (String) e.getKey();
		}
		String name = resourceName(prefix, names.keySet());
		names.put(name, resource);
		return name;
	}

	// A name of the prefix and a number that neither the page resources nor those taken use
	private String resourceName(String prefix, java.util.Collection taken) {
		int n = taken.size() + 1;
		while (taken.contains(prefix + n) || (rResources != null && !isUniqueResourceName(prefix + n)))
			n++;
		return prefix + n;
	}

	// x, bottom, width, height in points of a rectangle given from the top left of the area
	// inside the margins
	private double[] box(double x, double y, double width, double height, int unit) {
		double w = PdfMeasurement.convertToPdfUnit(unit, width);
		double h = PdfMeasurement.convertToPdfUnit(unit, height);
		double left = PdfMeasurement.convertToPdfUnit(unit, x) + pageCropLeft + pageLeftMargin
				+ negOffsetX;
		double top = PdfMeasurement.convertToPdfUnit(unit, y) + pageCropTop + pageTopMargin
				+ pageHeaderHeight + negOffsetY;
		return new double[] { left, pageHeight - top - h, w, h };
	}

	private String rect(PdfRect r, int unit) {
		return coords(box(r.x, r.y, r.width, r.height, unit));
	}

	// The numbers of a box (see box) as the operands of re
	private static String coords(double[] b) {
		return num(b[0]) + " " + num(b[1]) + " " + num(b[2]) + " " + num(b[3]);
	}

	private String path(double[] xs, double[] ys, int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			double[] b = box(xs[i], ys[i], 0, 0, measurementUnit);
			sb.append(num(b[0])).append(' ').append(num(b[1])).append(i == 0 ? " m\n" : " l\n");
		}
		return sb.toString();
	}

	private static String paint(boolean fill, boolean stroke) {
		return (fill && stroke ? "B" : fill ? "f" : stroke ? "S" : "n") + "\n";
	}

	private static String num(double v) {
		return PdfWriter.formatNumber(v);
	}

	// Appends drawing operators to the added content of the page, in a graphics state of their own
	private void draw(String operators) throws IOException {
		if (contentStream == null)
			contentStream = new PdfByteOutputStream();
		contentStream.write(("q\n" + operators + "Q\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	public Object clone() {
		try {
			AnnotEncodeContext copy = (AnnotEncodeContext) super.clone();
			copy.dict = (PdfDict) dict.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
}
