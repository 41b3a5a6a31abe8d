/*
 * Checks that codeOf maps the Usable_DRAFT name back to PDF_STAMP_DRAFT.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PdfNameCodesTest {

	@Test
	public void draftStampNameReadsBackAsItsCode() {
		assertEquals(PdfNameCodes.PDF_STAMP_DRAFT, PdfNameCodes.codeOf(PdfNameCodes.Usable_DRAFT));
	}
}
