package com.brinemex.pdfone;

/**
 * A bookmark of a document outline.
 */
public class PdfBookmark extends OutlineItem {

	PdfBookmark() {
	}

	/** Returns the first child bookmark, or null */
	public PdfBookmark getFirstChild() {
		return childList == null || childList.isEmpty() ? null : (PdfBookmark) childList.get(0);
	}

	/** Returns the next bookmark on the same level, or null */
	public PdfBookmark getNext() {
		if (parent == null)
			return null;
		int index = parent.childList.indexOf(this) + 1;
		return index < parent.childList.size() ? (PdfBookmark) parent.childList.get(index) : null;
	}
}
