/*
 * Checks PdfFormField.create: which field class or type code each FT and Ff combination yields,
 * how kid dictionaries inherit type and value from their parent, and how a text field is read and
 * written back. Positions read in are top-down on the 792-point page from PdfLineAnnotTest.page.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PdfFormFieldTest {

	/**
	 * Builds a field dictionary holding only FT and the Ff flag bits.
	 */
	private static PdfFormField create(String type, int flags) throws Exception {
		return PdfFormField.create(PdfLineAnnotTest.dict("FT", new PdfName(type),
				"Ff", new PdfInteger(flags)), PdfLineAnnotTest.page());
	}

	@Test
	public void createPicksTheClassFromTypeAndFlags() throws Exception {
		assertTrue(create("Tx", 0) instanceof PdfFormTextField);
		// In PDF field flags, 0x20000 is the combo bit, 0x10000 push button and 0x8000 radio.
		// Without flags, Ch gives type 5 and Btn type 4; Sig gives 7, and an unknown FT gives
		// null.
		assertTrue(create("Ch", 0x20000) instanceof PdfFormComboBox);
		assertEquals(5, create("Ch", 0).getType());
		assertTrue(create("Btn", 0x10000) instanceof PdfFormPushButton);
		assertTrue(create("Btn", 0x8000) instanceof PdfFormRadioButton);
		assertEquals(4, create("Btn", 0).getType());
		assertEquals(7, create("Sig", 0).getType());
		assertNull(create("Xx", 0));
	}

	@Test
	public void kidsInheritTheTypeOfTheirParent() throws Exception {
		PdfDict parent = PdfLineAnnotTest.dict("FT", new PdfName("Tx"), "T", new PdfString("p"),
				"V", new PdfString("shared"));
		PdfDict kid1 = PdfLineAnnotTest.dict("Parent", parent);
		PdfDict kid2 = PdfLineAnnotTest.dict("Parent", parent);
		// The Kids array is added after the kids already point to the parent, which closes the
		// loop. The kids have no FT or V of their own.
		parent.getMap().put(new PdfName("Kids"),
				new PdfArray(Arrays.asList(new PdfObject[] { kid1, kid2 })));

		PdfFormField field = PdfFormField.create(parent, PdfLineAnnotTest.page());
		List kids = field.getChildList();
		assertEquals(2, kids.size());
		assertEquals("shared", ((PdfFormTextField) kids.get(1)).getValue());
		assertSame(field, ((PdfFormField) kids.get(0)).parent);
		// With no grandchildren, the descendants are exactly the two kids.
		assertEquals(kids, field.getDescendants());
	}

	@Test
	public void textFieldIsReadAndWrittenBack() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfFormTextField field = (PdfFormTextField) PdfFormField.create(PdfLineAnnotTest.dict(
				"FT", new PdfName("Tx"), "T", new PdfString("name"), "V", new PdfString("hello"),
				"Ff", new PdfInteger(0x1000), "MaxLen", new PdfInteger(5),
				"Rect", new PdfArray(new double[] { 10, 20, 110, 40 })), page);
		// Ff 0x1000 is the multiline bit. The rect's y is 792 − 40 = 752, measured from the page
		// top.
		assertTrue(field.isMultiline());
		assertEquals("hello", field.getValue());
		assertEquals(752, field.getRect().y, 1e-9);

		field.setValue("bye");
		// set rebuilds fieldDict, which must carry the new value together with the unchanged name,
		// type, MaxLen and PDF-space Rect.
		field.set(page, page.originDoc);
		PdfDict out = field.fieldDict;
		assertEquals("bye", ((PdfString) out.getValue(new PdfName("V"))).getString());
		assertEquals("name", ((PdfString) out.getValue(new PdfName("T"))).getString());
		assertEquals(new PdfName("Tx"), out.getValue(new PdfName("FT")));
		assertEquals(5, ((PdfNumber) out.getValue(new PdfName("MaxLen"))).getInt());
		PdfLineAnnotTest.assertNumbers(new double[] { 10, 20, 110, 40 }, out.getValue(new PdfName("Rect")));
	}
}
