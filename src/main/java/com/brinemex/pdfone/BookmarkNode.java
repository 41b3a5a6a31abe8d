package com.brinemex.pdfone;

import java.util.Vector;

/**
 * A bookmark as a node of the bookmark tree shown by a viewer.
 */
class BookmarkNode {
	private static final PdfName TITLE_KEY = new PdfName("Title");

	String title;
	/** The list of nodes the node belongs to */
	Vector items;
	/** The node's position among the root-level nodes */
	int flags;

	BookmarkNode(PdfBookmark bookmark) {
		PdfObject t = bookmark.getDict().getValue(TITLE_KEY);
		title = t instanceof PdfString ? ((PdfString) t).getString() : "";
	}

	public String toString() {
		return title;
	}
}
