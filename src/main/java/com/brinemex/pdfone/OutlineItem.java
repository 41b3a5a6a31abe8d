package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item of a document outline: the outline root or a bookmark, with its dictionary and its
 * child items.
 */
class OutlineItem {
	private static final PdfName PREV_KEY = new PdfName("Prev");

	PdfDict dict;
	OutlineItem parent;
	ArrayList childList;
	/** The document the item was read from, null for an item made in memory */
	PdfStdDocument originDoc;
	/** The dictionary as it is written into the output document */
	private PdfDict out;

	OutlineItem() {
		dict = new PdfDict(new HashMap());
	}

	void addChild(OutlineItem child) {
		if (childList == null)
			childList = new ArrayList();
		childList.add(child);
		child.parent = this;
	}

	OutlineItem getChild(int index) {
		return (OutlineItem) childList.get(index);
	}

	List getChildList() {
		return childList;
	}

	PdfDict getDict() {
		return dict;
	}

	OutlineItem getParent() {
		return parent;
	}

	/**
	 * Takes an object number in the output document and copies the objects the item refers to
	 * (its destination or action) into it.
	 */
	void set(PdfStdDocument doc) throws IOException, PdfException {
		out = (PdfDict) dict.clone();
		Map map = out.getMap();
		map.remove(OutlineWriter.firstKey);
		map.remove(OutlineWriter.lastKey);
		map.remove(OutlineWriter.parentKey);
		map.remove(OutlineWriter.nextKey);
		map.remove(PREV_KEY);
		dict.setObjectNumber(doc.objectRun++);
		out.setObjectNumber(dict.getObjectNumber());
		doc.updateIndirectRefs(originDoc, out, true);
	}

	/** Puts the links to the parent, the siblings and the children into the dictionary. */
	private void putLinks() throws PdfException {
		Map map = out.getMap();
		map.put(OutlineWriter.parentKey, new PdfIndirectReference(parent.getDict().getObjectNumber(), 0));
		int n = OutlineWriter.previousSiblingNumber(this);
		if (n != -1)
			map.put(PREV_KEY, new PdfIndirectReference(n, 0));
		if ((n = OutlineWriter.nextSiblingNumber(this)) != -1)
			map.put(OutlineWriter.nextKey, new PdfIndirectReference(n, 0));
		if (childList != null && !childList.isEmpty()) {
			map.put(OutlineWriter.firstKey, new PdfIndirectReference(OutlineWriter.firstChildNumber(this), 0));
			map.put(OutlineWriter.lastKey, new PdfIndirectReference(OutlineWriter.lastChildNumber(this), 0));
			map.put(OutlineWriter.countKey, new PdfInteger(OutlineWriter.countBookmarks(this)));
		}
	}

	/** Writes the item as an indirect object of the output document. */
	void write(PdfStdDocument doc) throws IOException, PdfException {
		putLinks();
		doc.writeIndirect(out);
	}

	/** Writes the item into an object stream and returns the number of bytes written. */
	int write(PdfStdDocument doc, PdfWriter objStmWriter) throws IOException, PdfException {
		putLinks();
		return objStmWriter.writeObject(out);
	}
}
