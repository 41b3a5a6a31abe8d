package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A PDF document with its public API: loading, page access, document information, merging,
 * saving, and the form field, text and redaction functions of its pages.
 */
public class PdfProDocument extends PdfStdDocument {
	private static final String[] LAYOUT_NAMES = { "SinglePage", "OneColumn", "TwoColumnLeft",
			"TwoColumnRight", "TwoPageLeft", "TwoPageRight" };
	private static final String[] MODE_NAMES = { "UseNone", "UseOutlines", "UseThumbs",
			"FullScreen", "UseOC", "UseAttachments" };
	private static final PdfName PAGE_LAYOUT = new PdfName("PageLayout");
	private static final PdfName PAGE_MODE = new PdfName("PageMode");

	/** Form XObjects added to the document by redaction, written with it */
	ArrayList addedStreams;
	boolean formFieldsModified, formFieldsPrepared;
	/** Form fields added with addFormField: pairs of field and page number */
	ArrayList newFields;
	/** The form fields read from the document (top-level fields) */
	ArrayList readFieldHierarchy;
	int pageLayoutValue;
	ResourceCache renderResources;
	boolean renderingStopped;
	PdfSignature signature;
	/** Text of the pages (PdfPageTextCache) by page number */
	HashMap textCaches = new HashMap();

	private int pageModeValue;
	private Color brushColor = Color.BLACK, penColor = Color.BLACK;
	private boolean autoPaginate, openAfterSave, printAfterSave, overrideFieldAppearanceStreams;
	private PdfRenderingOptions renderingOptions = new PdfRenderingOptions();
	private PdfRenderErrorHandler renderErrorHandler;
	private PdfPasswordHandler passwordHandler;
	private ArrayList changeHandlers = new ArrayList();
	/** Documents opened by merge, closed with this one */
	private ArrayList mergedDocuments = new ArrayList();
	private boolean loaded, closed;

	public PdfProDocument() {
	}

	public PdfProDocument(PdfWriter writer) {
		super(writer);
	}

	public PdfProDocument(PdfReader reader) throws IOException, PdfException {
		load(reader);
	}

	public synchronized void load(File file) throws IOException, PdfException {
		load(PdfReader.fileReader(file));
	}

	public synchronized void load(String path) throws IOException, PdfException {
		load(PdfReader.fileReader(path));
	}

	public synchronized void load(byte[] bytes) throws IOException, PdfException {
		load(PdfReader.memoryReader(bytes));
	}

	public synchronized void load(FileInputStream in) throws IOException, PdfException {
		load(PdfReader.fileStreamReader(in));
	}

	private void load(PdfReader reader) throws IOException, PdfException {
		reader.setOnPasswordHandler(passwordHandler);
		open(reader);
		PdfObject value = catalog.getDict().getValue(PAGE_LAYOUT);
		if (value instanceof PdfName)
			pageLayoutValue = Math.max(0, Arrays.asList(LAYOUT_NAMES).indexOf(((PdfName) value).getString()));
		if ((value = catalog.getDict().getValue(PAGE_MODE)) instanceof PdfName)
			pageModeValue = Math.max(0, Arrays.asList(MODE_NAMES).indexOf(((PdfName) value).getString()));
		loaded = true;
		closed = false;
		for (int i = 0; i < changeHandlers.size(); i++)
			((PdfDocumentChangeHandler) changeHandlers.get(i)).onLoad();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public PdfPage getPage(int pageNo) throws IOException, PdfException {
		return super.getPage(pageNo);
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	/**
	 * Returns the numbers (Integer, from 1) of the pages a page range such as "ALL" selects.
	 */
	public Vector getPages(String range) throws PdfException {
		PrintSettings settings = new PrintSettings();
		settings.setPageRange(range);
		settings.setDocPageCount(getPageCount());
		return settings.getPages(range);
	}

	/**
	 * Appends the pages of the documents at the given paths to this document; their form fields
	 * and bookmarks are merged with it when it is saved.
	 */
	public synchronized void merge(ArrayList paths) throws IOException, PdfException {
		closed = false;
		for (int i = 0; i < paths.size(); i++) {
			PdfDocument source = new PdfDocument();
			source.setOnPasswordHandler(passwordHandler);
			source.load((String) paths.get(i));
			mergedDocuments.add(source);
			for (int p = 1, n = source.getPageCount(); p <= n; p++)
				addPage(source.getPage(p));
			if (source.catalog.acroFormDict != null) {
				if (acroFormsToMerge == null)
					acroFormsToMerge = new ArrayList();
				acroFormsToMerge.add(source);
			}
			bookmarkTree.appendChildren(source.bookmarkTree);
		}
	}

	/** Writes the document into a PDF file. */
	public synchronized void save(String path) throws IOException, PdfException {
		formFieldsPrepared = false;
		HashMap entries = new HashMap();
		entries.put(PAGE_LAYOUT, new PdfName(LAYOUT_NAMES[pageLayoutValue]));
		entries.put(PAGE_MODE, new PdfName(MODE_NAMES[pageModeValue]));
		if (printAfterSave) {
			HashMap action = new HashMap();
			action.put(PdfPageTreeItem.TYPE, new PdfName("Action"));
			action.put(new PdfName("S"), new PdfName("Named"));
			action.put(new PdfName("N"), new PdfName("Print"));
			entries.put(new PdfName("OpenAction"), new PdfDict(action));
		}
		PdfWriter out = new PdfWriter(new File(path));
		try {
			writeDocument(out, entries);
		} finally {
			out.dispose();
		}
		if (openAfterSave)
			BrowserLauncher.openURL(new File(path).getAbsolutePath());
	}

	/**
	 * Closes the document and the documents merged into it; the change handlers are told first.
	 * A further call (also one made by a handler) does nothing.
	 */
	public synchronized void close() throws IOException, PdfException {
		if (closed)
			return;
		closed = true;
		// a copy, as a handler may remove itself (the viewer does)
		ArrayList handlers = new ArrayList(changeHandlers);
		for (int i = 0; i < handlers.size(); i++)
			((PdfDocumentChangeHandler) handlers.get(i)).onClose();
		disposeRenderResources();
		if (reader != null)
			reader.dispose();
		for (int i = 0; i < mergedDocuments.size(); i++)
			((PdfDocument) mergedDocuments.get(i)).close();
		mergedDocuments.clear();
		loaded = false;
	}

	public void disposeRenderResources() throws IOException {
		if (renderResources != null)
			renderResources.dispose();
		renderResources = null;
	}

	public void addPdfDocumentChangeHandler(PdfDocumentChangeHandler handler) {
		changeHandlers.add(handler);
	}

	public void removePdfDocumentChangeHandler(PdfDocumentChangeHandler handler) {
		changeHandlers.remove(handler);
	}

	public void setOnPasswordHandler(PdfPasswordHandler handler) {
		passwordHandler = handler;
		if (reader != null)
			reader.setOnPasswordHandler(handler);
	}

	public PdfRenderingOptions getRenderingOptions() {
		return renderingOptions;
	}

	public PdfRenderErrorHandler getRenderErrorHandler() {
		return renderErrorHandler;
	}

	/** Returns the first top-level bookmark, or null. */
	public PdfBookmark getFirstBookmark() {
		return ((PdfBookmark) bookmarkTree.getRoot()).getFirstChild();
	}

	// ---- document information

	private String info(String key) {
		PdfObject value = infoDict.getValue(new PdfName(key));
		return value instanceof PdfString ? ((PdfString) value).getString() : null;
	}

	private void setInfo(String key, String value) {
		infoDict.getMap().put(new PdfName(key), new PdfString(value));
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuthor() {
		return info("Author");
	}

	public void setAuthor(String author) {
		setInfo("Author", author);
	}

	public String getCreator() {
		return info("Creator");
	}

	public void setCreator(String creator) {
		setInfo("Creator", creator);
	}

	public String getKeywords() {
		return info("Keywords");
	}

	public void setKeywords(String keywords) {
		setInfo("Keywords", keywords);
	}

	public String getSubject() {
		return info("Subject");
	}

	public void setSubject(String subject) {
		setInfo("Subject", subject);
	}

	public String getTitle() {
		return info("Title");
	}

	public void setTitle(String title) {
		setInfo("Title", title);
	}

	public int getMeasurementUnit() {
		return measurementUnit;
	}

	public void setMeasurementUnit(int unit) {
		measurementUnit = unit;
	}

	public Color getBrushColor() {
		return brushColor;
	}

	public void setBrushColor(Color color) {
		brushColor = color;
	}

	public Color getPenColor() {
		return penColor;
	}

	public void setPenColor(Color color) {
		penColor = color;
	}

	public void setPageLayout(int value) {
		pageLayoutValue = value;
	}

	public int getPageMode() {
		return pageModeValue;
	}

	public void setPageMode(int value) {
		pageModeValue = value;
	}

	public boolean isAutoPaginate() {
		return autoPaginate;
	}

	public void setAutoPaginate(boolean autoPaginate) {
		this.autoPaginate = autoPaginate;
	}

	public boolean isOpenAfterSave() {
		return openAfterSave;
	}

	public void setOpenAfterSave(boolean openAfterSave) {
		this.openAfterSave = openAfterSave;
	}

	public boolean isPrintAfterSave() {
		return printAfterSave;
	}

	/** With the indicator set, saving adds an open action that prints the document. */
	public void setPrintAfterSave(boolean printAfterSave) {
		this.printAfterSave = printAfterSave;
	}

	public boolean isOverrideFieldAppearanceStreams() {
		return overrideFieldAppearanceStreams;
	}

	public void setOverrideFieldAppearanceStreams(boolean override) {
		overrideFieldAppearanceStreams = override;
	}

	// ---- text, images and redaction

	private static Vector pageVector(int pageNo) {
		return new Vector(Arrays.asList(new Integer[] { new Integer(pageNo) }));
	}

	// Returns the text cache of a page, making it first when needed
	private PdfPageTextCache textCache(int pageNo) throws IOException, PdfException {
		new PageTextSearcher(this).prepareFullDocText(pageVector(pageNo));
		return (PdfPageTextCache) textCaches.get(new Integer(pageNo));
	}

	/** Returns the lines of text of a page. */
	List extractPageText(int pageNo, boolean unused) throws IOException, PdfException {
		List lines = new ArrayList();
		PdfPageTextCache cache = textCache(pageNo);
		for (Iterator i = cache.segmentsByOffset.values().iterator(); i.hasNext();)
			lines.add(((DeferredPageOperation) i.next()).getText());
		return lines;
	}

	void saveAsText(int pageNo, Writer writer, boolean unused) throws IOException, PdfException {
		writer.write(textCache(pageNo).text.toString());
		writer.flush();
	}

	/** Returns the matches (PdfSearchElement) of the search item on the pages of the range. */
	List searchPages(PdfSearchItem item, String range) throws IOException, PdfException {
		return new PageTextSearcher(this).search(item, getPages(range));
	}

	/** Renders a page at the given resolution and rotation (degrees). */
	public ImageIcon getPageAsImageIcon(int pageNo, int dpi, int rotation) throws IOException,
			PdfException {
		PageRenderer renderer = new PageRenderer(pageNo, (PdfDocument) this);
		renderer.renderRotation = rotation;
		double scale = dpi / 72.0;
		int w = (int) Math.ceil(renderer.getPageWidth() * scale);
		int h = (int) Math.ceil(renderer.getPageHeight() * scale);
		BufferedImage image = rotation % 180 == 0 ? new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB) : new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		renderer.renderAtDpi(g, new Point(0, 0), 1, 1, dpi);
		g.dispose();
		return new ImageIcon(image);
	}

	/**
	 * Removes the text inside a rectangle (in the measurement unit, from the top left corner) of
	 * the pages of a range, and draws the rectangle with the pen and brush.
	 */
	void redactRegion(String range, PdfRect rect, boolean includeIntersectingText,
			boolean clipRegion, PdfPen pen, PdfBrush brush, boolean isStroke, boolean isFill)
			throws IOException, PdfException {
		Vector pages = getPages(range);
		for (int i = 0; i < pages.size(); i++) {
			int pageNo = ((Integer) pages.get(i)).intValue();
			redact(pageNo, new Rectangle2D.Double(PdfMeasurement.convertToPdfUnit(measurementUnit,
					rect.x), PdfMeasurement.convertToPdfUnit(measurementUnit, rect.y),
					PdfMeasurement.convertToPdfUnit(measurementUnit, rect.width), PdfMeasurement
							.convertToPdfUnit(measurementUnit, rect.height)),
					includeIntersectingText || clipRegion);
			PdfPage page = getPage(pageNo);
			page.setPen(pen);
			page.brush = brush;
			page.drawRect(rect.x, rect.y, rect.width, rect.height, isFill, isStroke);
		}
	}

	void redactRegion(String range, PdfRect rect, boolean clipRegion, PdfPen pen, PdfBrush brush,
			boolean isStroke, boolean isFill) throws IOException, PdfException {
		redactRegion(range, rect, false, clipRegion, pen, brush, isStroke, isFill);
	}

	// Removes the text of a page inside the bounds (points, from the top left corner)
	private void redact(int pageNo, Rectangle2D bounds, boolean clipped) throws IOException,
			PdfException {
		ClipRegion region = new ClipRegion();
		region.setBounds(bounds);
		region.setClipped(clipped);
		TextRedactRenderer renderer = new TextRedactRenderer(pageNo, new ArrayList(Arrays
				.asList(new ClipRegion[] { region })), (PdfDocument) this, renderErrorHandler, this);
		try {
			renderer.startProcessing();
		} finally {
			renderer.dispose();
		}
		textCaches.remove(new Integer(pageNo));
	}

	void redactText(int pageNo, String text, int searchMode, int searchOptions)
			throws IOException, PdfException {
		redactText(pageNo, text, searchMode, searchOptions, null, null, false, false);
	}

	void redactText(int pageNo, String text, int searchMode, int searchOptions,
			String replaceText, PdfFont font, boolean autoSizeText) throws IOException,
			PdfException {
		redactText(pageNo, text, searchMode, searchOptions, replaceText, font, autoSizeText, false);
	}

	/**
	 * Removes the matches of a text on a page, optionally writing a replacement text into their
	 * place and deleting the annotations that overlap them.
	 */
	void redactText(int pageNo, String text, int searchMode, int searchOptions,
			String replaceText, PdfFont font, boolean autoSizeText,
			boolean removeAssociatedAnnotations) throws IOException, PdfException {
		List matches = new PageTextSearcher(this).search(new PdfSearchItem(text, searchMode,
				searchOptions), pageVector(pageNo));
		PdfPage page = getPage(pageNo);
		List annots = removeAssociatedAnnotations ? page.getAllAnnotations() : new ArrayList();
		for (int m = 0; m < matches.size(); m++) {
			List rects = ((PdfSearchElement) matches.get(m)).boundingRects;
			for (int r = 0; rects != null && r < rects.size(); r++) {
				Rectangle2D bounds = ((PdfBoundingRect) rects.get(r)).getBoundingRect();
				redact(pageNo, bounds, false);
				PdfRect rect = new PdfRect(PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						bounds.getX()), PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						bounds.getY()), PdfMeasurement.convertToMeasurementUnit(measurementUnit,
						bounds.getWidth()), PdfMeasurement.convertToMeasurementUnit(
						measurementUnit, bounds.getHeight()));
				if (replaceText != null && font != null) {
					if (autoSizeText)
						font.setSize((int) Math.max(1, bounds.getHeight()));
					page.writeText(replaceText, rect, font, new PdfTextFormatter(),
							measurementUnit, true);
				}
				for (int a = 0; a < annots.size(); a++) {
					PdfAnnot annot = (PdfAnnot) annots.get(a);
					PdfRect ar = annot.getRect();
					if (ar != null && bounds.intersects(ar.x, ar.y, ar.width, ar.height))
						annot.delete();
				}
			}
		}
	}

	// ---- form fields

	/** Returns the form fields of all pages with the given name (case ignored). */
	public List getAllFormFields(String name) throws IOException, PdfException {
		List fields = new ArrayList();
		for (int i = 1, n = getPageCount(); i <= n; i++) {
			List pageFields = getPage(i).getAllFormFields(name);
			if (pageFields != null)
				fields.addAll(pageFields);
		}
		return fields;
	}

	/** Adds a form field to a page (counted from 1) when the document is saved. */
	void addFormField(PdfFormSignatureField field, int pageNo) {
		if (newFields == null)
			newFields = new ArrayList();
		newFields.add(new Object[] { field, new Integer(pageNo) });
	}

	/** Puts the form fields added to the document onto their pages. */
	void setFields() throws IOException, PdfException {
		for (int i = 0; i < newFields.size(); i++) {
			Object[] entry = (Object[]) newFields.get(i);
			getPage(((Integer) entry[1]).intValue()).addFormField((PdfFormField) entry[0]);
		}
		newFields = null;
	}

	/** Makes the fields of the widget annotations (references) of a page. */
	List buildFormFields(List annotRefs, PdfEditablePage page) throws IOException, PdfException {
		List fields = new ArrayList();
		for (int i = 0; i < annotRefs.size(); i++) {
			PdfObject dict = reader.dereference((PdfObject) annotRefs.get(i));
			PdfFormField field = dict instanceof PdfDict ? PdfFormField.create((PdfDict) dict, page)
					: null;
			if (field != null)
				fields.add(field);
		}
		if (readFieldHierarchy == null)
			readFieldHierarchy = new ArrayList();
		readFieldHierarchy.addAll(fields);
		return fields;
	}

	/**
	 * Writes the properties of the fields read from the document back into their dictionaries,
	 * which then are written instead of those of the file.
	 */
	void setReadFieldHierarchy() throws IOException, PdfException {
		for (int i = 0; i < readFieldHierarchy.size(); i++) {
			PdfFormField field = (PdfFormField) readFieldHierarchy.get(i);
			if (!field.deleted) {
				field.writeEntries(field.encodeContext);
				field.encode(field.fieldDict, field.encodeContext);
				keepObject(field.fieldDict);
			}
		}
		readFieldHierarchy = null;
	}

	/** Forgets the deleted fields among those read. */
	void refreshFormFields() {
		for (int i = 0; readFieldHierarchy != null && i < readFieldHierarchy.size(); i++)
			if (((PdfFormField) readFieldHierarchy.get(i)).deleted)
				readFieldHierarchy.remove(i--);
	}

	/**
	 * Removes a field (with its widgets) from a page and from the document's form. Returns true
	 * when the page had it.
	 */
	boolean deleteFormField(PdfPage page, PdfFormField field) throws IOException, PdfException {
		boolean removed = page.fieldList != null && page.fieldList.remove(field);
		PdfDict dict = field.fieldDict;
		if (dict != null && dict.objNumber > 0) {
			PdfIndirectReference ref = new PdfIndirectReference(dict.objNumber, dict.genNumber);
			removed |= page.rAnnotList != null && page.rAnnotList.remove(ref);
			if (catalog != null)
				catalog.removeField(dict.objNumber, dict.genNumber, this);
		}
		for (int i = 0; field.kids != null && i < field.kids.size(); i++)
			removed |= deleteFormField(page, (PdfFormField) field.kids.get(i));
		field.deleted = true;
		return removed;
	}

	/**
	 * Puts the normal appearance of a field onto the page content. For a check box or radio
	 * button the appearance of its state (AS) is taken. Returns true when the field has one.
	 */
	boolean flattenFormField(PdfPage page, PdfFormField field, boolean isRadioCheckbox,
			boolean flattenWithNewValue) throws IOException, PdfException {
		PdfStream stream = flattenWithNewValue ? field.normalAppearance : null;
		boolean generated = stream != null;
		if (stream == null && field.fieldDict != null) {
			PdfObject ap = reader.dereference(field.fieldDict.getValue(new PdfName("AP")));
			PdfObject n = ap instanceof PdfDict ? reader.dereference(((PdfDict) ap)
					.getValue(new PdfName("N"))) : null;
			if (isRadioCheckbox && n instanceof PdfDict)
				n = reader.dereference(((PdfDict) n).getValue((PdfName) reader
						.dereference(field.fieldDict.getValue(new PdfName("AS")))));
			stream = n instanceof PdfStream ? (PdfStream) n : null;
		}
		if (stream == null || field.bounds == null)
			return false;
		if (page.xObjEntries == null)
			page.xObjEntries = new ArrayList();
		page.xObjEntries.add(stream);
		page.xObjEntries.add(new PdfPoint(PdfMeasurement.convertToPdfUnit(measurementUnit,
				field.bounds.x), PdfMeasurement.convertToPdfUnit(measurementUnit, field.bounds.y
				+ field.bounds.height)));
		page.xObjEntries.add(new PdfBoolean(generated));
		return true;
	}
}
