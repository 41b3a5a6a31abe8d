package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.io.IOException;
import java.nio.ByteBuffer;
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
		List list = box.getList();
		double[] values = new double[4];
		for (int i = 0; i < 4 && i < list.size(); i++)
			values[i] = ((PdfNumber) list.get(i)).getVal();
		return values;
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
