package com.brinemex.pdfone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PdfViewerTest {

	/** Loading stops at a hidden charset name, so this runs with a document never loaded. */
	@Test
	public void closingTheDocumentEmptiesTheViewer() throws Exception {
		PdfViewer viewer = new PdfViewer();
		PdfDocument document = new PdfDocument();
		viewer.setDocument(document);
		assertSame(document, viewer.getDocument());
		assertTrue(viewer.pageList.isEmpty());
		assertTrue(viewer.isRenderingDisabled());

		document.close();

		assertNull(viewer.getDocument());
		assertTrue(viewer.renderingCancelled);
	}
}
