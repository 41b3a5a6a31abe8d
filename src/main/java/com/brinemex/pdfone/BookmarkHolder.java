package com.brinemex.pdfone;

/**
 * Holds the outline of a document: its root item, whose children are the top-level bookmarks.
 */
abstract class BookmarkHolder {
	PdfStdDocument document;
	OutlineItem root;

	OutlineItem getRoot() {
		return root;
	}
}
