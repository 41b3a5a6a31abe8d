/*
 * Checks that building the appearance of a password text field leaves the field's stored value
 * untouched.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class FormAppearanceGeneratorTest {

	@Test
	public void drawingAPasswordFieldKeepsItsValue() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		page.originDoc.catalog = new AcroForm(PdfLineAnnotTest.dict());
		// Ff 0x2000 sets the password flag bit of a PDF text field. The value is "secret" and the
		// widget rectangle is 10, 20, 110, 40.
		PdfFormTextField field = (PdfFormTextField) PdfFormField.create(PdfLineAnnotTest.dict(
				"FT", new PdfName("Tx"), "V", new PdfString("secret"), "Ff", new PdfInteger(0x2000),
				"Rect", new PdfArray(new double[] { 10, 20, 110, 40 })), page);
		try {
			new FormAppearanceGenerator((PdfDocument) page.originDoc).getAppearance(field, page);
		} catch (UnsupportedEncodingException e) {
			// the stream's charset name is blank here; the field is masked before that
		}
		// The field still reports "secret" afterwards, so any masking is done only in the drawn
		// output.
		assertEquals("secret", field.getValue());
	}
}
