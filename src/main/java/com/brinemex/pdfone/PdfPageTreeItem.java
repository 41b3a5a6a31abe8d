package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An item of a document's page tree: a node that holds pages and other nodes
 * ({@link PdfPageTreeNode}), or a page.
 */
abstract class PdfPageTreeItem {
	static final PdfName TYPE = new PdfName("Type");
	static final PdfName PARENT = new PdfName("Parent");

	PdfDict dict;
	PdfPageTreeItem parent;
	/** The child items of a node, null for a page */
	ArrayList childList;
	boolean deleted;
	/** Number of pages added to the tree so far */
	int pageCnt;

	PdfPageTreeItem() {
		this(new PdfDict(new HashMap()));
	}

	PdfPageTreeItem(PdfDict dict) {
		this.dict = dict;
	}

	PdfDict getDict() {
		return dict;
	}

	/**
	 * Returns the page with the given number (counted from 1) under this item, or null when there
	 * is none. Deleted items are not counted.
	 */
	PdfPage getPage(int pageNo) {
		for (int i = 0; childList != null && i < childList.size() && pageNo >= 1; i++) {
			PdfPageTreeItem child = (PdfPageTreeItem) childList.get(i);
			if (child.deleted)
				continue;
			if (!(child instanceof PdfPageTreeNode)) {
				if (--pageNo == 0)
					return (PdfPage) child;
				continue;
			}
			int count = PdfPageCounter.count((PdfPageTreeNode) child);
			if (pageNo <= count)
				return child.getPage(pageNo);
			pageNo -= count;
		}
		return null;
	}

	/**
	 * Writes the item into the output document; its object number has been set before.
	 */
	protected abstract void write(PdfStdDocument doc) throws IOException, PdfException;
}
