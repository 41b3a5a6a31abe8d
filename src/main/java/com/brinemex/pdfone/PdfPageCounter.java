package com.brinemex.pdfone;

/**
 * Counts the pages of a page tree node (the Count entry of a Pages dictionary).
 */
final class PdfPageCounter {

	/** Returns the number of pages under the node, deleted pages and nodes not counted. */
	static int count(PdfPageTreeNode node) {
		int count = 0;
		for (int i = 0; node.childList != null && i < node.childList.size(); i++) {
			PdfPageTreeItem child = (PdfPageTreeItem) node.childList.get(i);
			if (!child.deleted)
				count += child instanceof PdfPageTreeNode ? count((PdfPageTreeNode) child) : 1;
		}
		return count;
	}

	private PdfPageCounter() {
	}
}
