package com.brinemex.pdfone;

/**
 * Sets up the bookmark under which the bookmarks of a merged document are placed.
 */
public interface PdfBookmarkMergeHandler {

	void onBookmarkMerge(PdfDocument mergedDocument, PdfBookmark bookmark);
}
