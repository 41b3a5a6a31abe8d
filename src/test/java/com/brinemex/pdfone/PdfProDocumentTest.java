/*
 * Checks that closing a document runs its close handler once, even when the handler closes the
 * document again. Also checks that ALL selects every page.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class PdfProDocumentTest {

	@Test
	public void closeCalledAgainByAHandlerDoesNothing() throws Exception {
		final PdfDocument doc = new PdfDocument();
		final int[] calls = new int[1];
		doc.addPdfDocumentChangeHandler(new PdfDocumentChangeHandler() {
			public void onLoad() {
			}

			public void onClose() throws PdfException, java.io.IOException {
				calls[0]++;
				// Closing again from inside onClose must not call the handler a second time, or
				// the counter would pass 1.
				doc.close();
			}
		});
		doc.close();
		doc.close();
		assertEquals(1, calls[0]);
		assertFalse(doc.isLoaded());
	}

	@Test
	public void allSelectsEveryPage() throws Exception {
		PdfDocument doc = new PdfDocument();
		for (int i = 0; i < 3; i++)
			doc.addPage(new PdfPage(100, 100, PdfMeasurement.MU_POINTS));
		// Three pages were added, so ALL gives page numbers 1 to 3.
		assertEquals(Arrays.asList(new Integer[] { 1, 2, 3 }), doc.getPages("ALL"));
	}
}
