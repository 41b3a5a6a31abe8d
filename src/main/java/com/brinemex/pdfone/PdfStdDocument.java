package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The core of a PDF document: reading it through a {@link PdfReader} (catalog, info, encryption,
 * page tree, outline), its pages, and writing it into an output file.
 * <p>
 * Writing goes in three steps: every page, node, bookmark and annotation takes its object number
 * (<code>set</code>), then the dictionaries are filled and the objects they refer to are copied
 * from the documents they were read from (<code>updateReferences</code>,
 * {@link #updateIndirectRefs(PdfStdDocument, PdfObject, boolean)}), then everything is written
 * with its offset recorded for the cross-reference table. Objects of the document itself keep
 * their numbers; objects of other (merged) documents get new ones.
 */
public class PdfStdDocument {
	private static final PdfName PAGES = new PdfName("Pages");
	private static final PdfName KIDS = new PdfName("Kids");
	private static final PdfName OUTLINES = new PdfName("Outlines");
	private static final PdfName ACROFORM = new PdfName("AcroForm");

	PdfReader reader;
	PdfWriter writer;
	/** 1 for a document written to a writer, 2 for a document read from a reader */
	int mode;
	/** Version written into the file header */
	String version = PdfNameCodes.Usable_VERSION_1_4;
	AcroForm catalog;
	PdfDict infoDict = new PdfDict(new HashMap());
	PdfDict encryptDict;
	boolean isOwner;
	int measurementUnit = PdfMeasurement.MU_POINTS;

	PdfPageTreeNode pageTree = new PdfPageTreeNode();
	/** References of the pages of the loaded document, in page order */
	ArrayList pageIndRefNos = new ArrayList();
	OutlineWriter bookmarkTree = new OutlineWriter(this);
	PdfBookmarkMergeHandler pbmh;
	/** Documents whose AcroForm is merged into this one when it is written */
	ArrayList acroFormsToMerge;
	/** Images (PdfImage) drawn on the pages, written with the document */
	Map xObjMap;

	/** Next free object number of the output document */
	int objectRun = 1;
	/** Offsets of the written objects, by object number */
	long[] offset;
	long bytesWritten;
	HashMap objStreamId, objStreamPos;

	/** For each source document (key), its object numbers mapped to those of the output document */
	private HashMap objNoMaps = new HashMap();
	/** Objects copied from source documents into the output document */
	private ArrayList copiedObjects = new ArrayList();
	/** Objects of this document changed in memory (by number), written instead of those read */
	private HashMap keptObjects = new HashMap();

	public PdfStdDocument() {
	}

	public PdfStdDocument(PdfWriter writer) {
		this.writer = writer;
		mode = 1;
	}

	/**
	 * Reads the document: cross-reference table, encryption, catalog, info, page tree and
	 * outline. The pages themselves are read when they are first asked for.
	 */
	void open(PdfReader reader) throws IOException, PdfException {
		this.reader = reader;
		mode = 2;
		reader.detectHeaderOffset();
		reader.loadXrefAt(reader.findStartXref());
		reader.loadFileId();
		version = reader.readPDFVersion();
		objectRun = reader.xrefTable.offsets.length;
		if (reader.encryptObj != null)
			readEncryption();
		PdfObject root = reader.rootObj instanceof AcroForm ? reader.rootObj
				: reader.dereference(reader.rootObj);
		catalog = root instanceof AcroForm ? (AcroForm) root : new AcroForm((PdfDict) root);
		PdfDict catalogDict = catalog.getDict();
		PdfObject value = reader.dereference(catalogDict.getValue(ACROFORM));
		catalog.acroFormDict = value instanceof PdfDict ? (PdfDict) value : null;
		if ((value = reader.dereference(reader.infoObj)) instanceof PdfDict)
			infoDict = (PdfDict) value;
		pageTree = new PdfPageTreeNode();
		pageIndRefNos = new ArrayList();
		readPageTree((PdfDict) reader.dereference(catalogDict.getValue(PAGES)), new HashMap(), null);
		bookmarkTree = new OutlineWriter(this);
		if ((value = reader.dereference(catalogDict.getValue(OUTLINES))) instanceof PdfDict)
			readOutline((PdfDict) value, bookmarkTree.root);
	}

	// Sets up the decryption: with the empty password first, else with the password handler's
	private void readEncryption() throws IOException, PdfException {
		encryptDict = (PdfDict) reader.dereference(reader.encryptObj);
		EncryptionParams params = new EncryptionParams();
		params.readEncryptionDict(this);
		PdfEncryption encryption = new PdfEncryption();
		EncryptionHandler handler = params.revision >= 5 ? (EncryptionHandler) new AesSecurityHandler(
				encryption) : new StandardSecurityHandler(encryption);
		isOwner = true;
		try {
			handler.verifyPassword(this, "");
		} catch (PdfException e) {
			if (reader.onPasswordHandler == null)
				throw e;
			handler.verifyPassword(this, reader.onPasswordHandler.onPassword((PdfDocument) this,
					new boolean[1]));
		}
	}

	// Adds the pages under a node of the page tree, with the attributes they inherit copied in
	private void readPageTree(PdfDict node, HashMap inherited, PdfObject ref) throws IOException,
			PdfException {
		Map map = node.getMap();
		HashMap attributes = new HashMap(inherited);
		for (int i = 0; i < PdfPageTreeKeys.excludedKeys.size(); i++) {
			Object key = PdfPageTreeKeys.excludedKeys.get(i);
			if (map.get(key) != null)
				attributes.put(key, map.get(key));
		}
		PdfObject kids = reader.dereference(node.getValue(KIDS));
		if (kids instanceof PdfArray) {
			List list = ((PdfArray) kids).getList();
			for (int i = 0; i < list.size(); i++) {
				PdfObject kid = reader.dereference((PdfObject) list.get(i));
				if (kid instanceof PdfDict)
					readPageTree((PdfDict) kid, attributes, (PdfObject) list.get(i));
			}
			return;
		}
		map.putAll(attributes);
		PdfPage page = new PdfPage();
		page.dict = node;
		page.originDoc = this;
		page.pageIndex = AnnotEncodeContext.READ_PAGE;
		page.measurementUnit = measurementUnit;
		addPage(page);
		pageIndRefNos.add(ref);
	}

	// Adds the bookmarks under an outline item, following First (and Next)
	private void readOutline(PdfDict itemDict, OutlineItem item) throws IOException, PdfException {
		PdfObject child = reader.dereference(itemDict.getValue(OutlineWriter.firstKey));
		while (child instanceof PdfDict) {
			PdfBookmark bookmark = new PdfBookmark();
			bookmark.dict = (PdfDict) child;
			bookmark.originDoc = this;
			item.addChild(bookmark);
			readOutline((PdfDict) child, bookmark);
			child = reader.dereference(((PdfDict) child).getValue(OutlineWriter.nextKey));
		}
	}

	/** Appends a page to the page tree. */
	void addPage(PdfPage page) {
		page.parent = pageTree;
		pageTree.childList.add(page);
		pageTree.pageCnt++;
	}

	/**
	 * Returns the page with the given number; pages are counted from 1.
	 */
	PdfPage getPage(int pageNo) throws IOException, PdfException {
		PdfPage page = pageTree.getPage(pageNo);
		if (page == null)
			throw new PdfException("No page " + pageNo + " in a document of " + getPageCount()
					+ " pages");
		if (page.pageIndex == AnnotEncodeContext.READ_PAGE && !page.isPageRead) {
			page.read(page.originDoc);
			page.isPageRead = true;
		}
		return page;
	}

	int getPageCount() {
		return PdfPageCounter.count(pageTree);
	}

	/** Registers an image drawn on a page under the given key; it is written with the document. */
	void addImage(PdfInteger key, PdfImage image) {
		if (xObjMap == null)
			xObjMap = new HashMap();
		xObjMap.put(key, image);
	}

	/**
	 * Returns the AcroForm entries for the form fields added to the pages, or null when there are
	 * none.
	 */
	HashMap getAcroFormMap() {
		ArrayList fields = new ArrayList();
		for (int i = 0; i < pageTree.childList.size(); i++) {
			Object child = pageTree.childList.get(i);
			PdfEditablePage page = child instanceof PdfEditablePage ? (PdfEditablePage) child : null;
			for (int j = 0; page != null && page.fieldList != null && j < page.fieldList.size(); j++)
				fields.add(new PdfIndirectReference(
						((PdfFormField) page.fieldList.get(j)).fieldDict.objNumber, 0));
		}
		if (fields.isEmpty())
			return null;
		HashMap map = new HashMap();
		map.put(new PdfName("Fields"), new PdfArray(fields));
		// AcroForm reads the fonts of the default resources under this (hidden) key
		HashMap resources = new HashMap();
		resources.put(new PdfName("Font"), new PdfDict(new HashMap()));
		map.put(new PdfName(""), new PdfDict(resources));
		return map;
	}

	/**
	 * Returns the object number in the output document of object <code>objNo</code> of document
	 * <code>doc</code>, taking a new one on first request; a new object (number 0) always gets a
	 * new one. Objects of this document keep their numbers.
	 */
	int getNewObjNo(PdfStdDocument doc, int objNo) {
		if (objNo <= 0)
			return objectRun++;
		HashMap numbers = numbersOf(doc);
		Integer number = (Integer) numbers.get(new Integer(objNo));
		if (number == null)
			numbers.put(new Integer(objNo), number = new Integer(doc == this ? objNo : objectRun++));
		return number.intValue();
	}

	private HashMap numbersOf(PdfStdDocument doc) {
		HashMap numbers = (HashMap) objNoMaps.get(doc);
		if (numbers == null)
			objNoMaps.put(doc, numbers = new HashMap());
		return numbers;
	}

	void updateIndirectRefs(PdfStdDocument doc, PdfDict dict) throws IOException, PdfException {
		updateIndirectRefs(doc, dict, true);
	}

	/**
	 * Points the references of document <code>doc</code> held in <code>obj</code> at the objects
	 * of the output document. With <code>copy</code> set, an object referred to that is not in
	 * the output document yet is read and copied into it (with its own references).
	 */
	void updateIndirectRefs(PdfStdDocument doc, PdfObject obj, boolean copy) throws IOException,
			PdfException {
		if (obj instanceof PdfIndirectReference) {
			PdfIndirectReference ref = (PdfIndirectReference) obj;
			if (ref.originalObjNo > 0) {
				ref.objNumber = outputNumber(doc, ref, copy);
				ref.originalObjNo = ref.genNumber = 0;
			}
		} else if (obj instanceof PdfStream) {
			updateIndirectRefs(doc, ((PdfStream) obj).streamDict, copy);
		} else if (obj instanceof PdfDict) {
			for (Iterator i = ((PdfDict) obj).getMap().entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				e.setValue(renumbered(doc, (PdfObject) e.getValue(), copy));
			}
		} else if (obj instanceof PdfArray) {
			List list = ((PdfArray) obj).getList();
			for (int i = 0; i < list.size(); i++)
				list.set(i, renumbered(doc, (PdfObject) list.get(i), copy));
		}
	}

	// A reference read from a document is replaced by one to the output document's object
	private PdfObject renumbered(PdfStdDocument doc, PdfObject obj, boolean copy)
			throws IOException, PdfException {
		if (obj instanceof PdfIndirectReference && ((PdfIndirectReference) obj).originalObjNo > 0)
			return new PdfIndirectReference(outputNumber(doc, (PdfIndirectReference) obj, copy), 0);
		updateIndirectRefs(doc, obj, copy);
		return obj;
	}

	private int outputNumber(PdfStdDocument doc, PdfIndirectReference ref, boolean copy)
			throws IOException, PdfException {
		boolean known = numbersOf(doc).containsKey(new Integer(ref.originalObjNo));
		int number = getNewObjNo(doc, ref.originalObjNo);
		if (!known && copy) {
			Object kept = doc == this ? keptObjects.get(new Integer(ref.originalObjNo)) : null;
			PdfObject target = kept != null ? (PdfObject) ((PdfObject) kept).clone() : doc.reader
					.dereference(new PdfIndirectReference(ref.originalObjNo, ref.genNumber));
			target.setObjectNumber(number);
			copiedObjects.add(target);
			updateIndirectRefs(doc, target, true);
		}
		return number;
	}

	/** Makes an object read from this document be written as it is now. */
	void keepObject(PdfObject obj) {
		keptObjects.put(new Integer(obj.originalObjNo), obj);
	}

	/** Writes an object with its object number and records its offset. */
	void writeIndirect(PdfObject obj) throws IOException, PdfException {
		obj.genNumber = 0;
		offset[obj.getObjectNumber()] = bytesWritten;
		bytesWritten += writer.writeIndirectObject(obj);
	}

	/**
	 * Writes the document to the writer: header, catalog (with the given entries added), page
	 * tree, pages, outline, the objects copied from the documents read, info and cross-reference
	 * table.
	 */
	void writeDocument(PdfWriter writer, Map catalogEntries) throws IOException, PdfException {
		this.writer = writer;
		objNoMaps = new HashMap();
		copiedObjects = new ArrayList();
		objStreamId = new HashMap();
		objStreamPos = new HashMap();
		if (reader == null)
			objectRun = 1;

		PdfDict catalogDict = new PdfDict(new HashMap());
		if (catalog != null)
			for (Iterator i = catalog.getDict().getMap().entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				if (!AcroForm.CATALOG_KEYS.containsKey(((PdfName) e.getKey()).getString()))
					catalogDict.getMap().put(e.getKey(), ((PdfObject) e.getValue()).clone());
			}
		catalogDict.getMap().putAll(catalogEntries);
		catalogDict.setObjectNumber(getNewObjNo(this, catalog == null ? 0
				: catalog.getDict().originalObjNo));
		ArrayList pages = new ArrayList();
		numberNodes(pageTree, pages);
		for (int i = 0; i < pages.size(); i++)
			((PdfPage) pages.get(i)).set(this);
		boolean outline = bookmarkTree.root.childList != null
				&& !bookmarkTree.root.childList.isEmpty();
		if (outline)
			bookmarkTree.assignObjectNumbers(bookmarkTree.root);
		PdfDict info = (PdfDict) infoDict.clone();
		info.setObjectNumber(getNewObjNo(this, infoDict.originalObjNo));

		for (int i = 0; i < pages.size(); i++)
			((PdfPage) pages.get(i)).updateReferences(this);
		Map map = catalogDict.getMap();
		map.put(PdfPageTreeItem.TYPE, new PdfName("Catalog"));
		map.put(PAGES, new PdfIndirectReference(pageTree.getDict().getObjectNumber(), 0));
		if (outline)
			map.put(OUTLINES, new PdfIndirectReference(bookmarkTree.root.getDict()
					.getObjectNumber(), 0));
		AcroForm form = new AcroForm(catalogDict);
		form.acroFormDict = catalog == null || catalog.acroFormDict == null ? null
				: (PdfDict) catalog.acroFormDict.clone();
		form.updateReferencedObjects(this);
		updateIndirectRefs(this, catalogDict, true);
		updateIndirectRefs(this, info, true);

		offset = new long[objectRun];
		String header = "%PDF-" + (version.length() > 0 ? version : PdfNameCodes.Usable_VERSION_1_4)
				+ "\r\n";
		DataOutputStream out = writer.getDataOutputStream();
		out.writeBytes(header);
		bytesWritten = header.length();
		writeIndirect(catalogDict);
		writeNodes(pageTree);
		for (int i = 0; i < pages.size(); i++)
			((PdfPage) pages.get(i)).write(this);
		if (outline)
			bookmarkTree.writeUncompressed();
		for (int i = 0; i < copiedObjects.size(); i++)
			writeIndirect((PdfObject) copiedObjects.get(i));
		for (Iterator i = xObjMap == null ? null : xObjMap.values().iterator(); i != null
				&& i.hasNext();)
			writeIndirect((PdfObject) i.next());
		writeIndirect(info);

		String id = reader != null && reader.fileId != null ? reader.fileId : Long
				.toHexString(System.currentTimeMillis());
		XRefTable xref = new XRefTable(offset);
		xref.set(objectRun, catalogDict.getObjectNumber(), info.getObjectNumber(), -1,
				new PdfArray(Arrays.asList(new PdfObject[] { new PdfString(id), new PdfString(id) })));
		bytesWritten += xref.write(writer, bytesWritten, false);
		out.flush();
	}

	// Numbers the nodes of the page tree and collects its pages
	private void numberNodes(PdfPageTreeNode node, ArrayList pages) {
		node.getDict().setObjectNumber(objectRun++);
		for (int i = 0; i < node.childList.size(); i++) {
			Object child = node.childList.get(i);
			if (child instanceof PdfPageTreeNode)
				numberNodes((PdfPageTreeNode) child, pages);
			else
				pages.add(child);
		}
	}

	private void writeNodes(PdfPageTreeNode node) throws IOException, PdfException {
		node.write(this);
		for (int i = 0; i < node.childList.size(); i++)
			if (node.childList.get(i) instanceof PdfPageTreeNode)
				writeNodes((PdfPageTreeNode) node.childList.get(i));
	}
}
