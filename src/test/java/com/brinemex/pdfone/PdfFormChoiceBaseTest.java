/*
 * Exercises choice-field selection on a list box whose options mix plain strings with an
 * export/display pair. It covers selection by value or display text, item removal, and encoding
 * several values.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PdfFormChoiceBaseTest {

	/**
	 * The options are a, [b, Bee] and c, with value c. The pair gives export value b and display
	 * text Bee.
	 */
	private static PdfFormListBox listBox() throws Exception {
		PdfArray pair = new PdfArray(Arrays.asList(new PdfObject[] { new PdfString("b"),
				new PdfString("Bee") }));
		return (PdfFormListBox) PdfFormField.create(PdfLineAnnotTest.dict("FT", new PdfName("Ch"),
				"Opt", new PdfArray(Arrays.asList(new PdfObject[] { new PdfString("a"), pair,
						new PdfString("c") })), "V", new PdfString("c")), PdfLineAnnotTest.page());
	}

	/**
	 * Reads the i-th entry of selectedIndexList as an int.
	 */
	private static int selected(PdfFormChoiceBase field, int i) {
		return ((PdfNumber) field.selectedIndexList().get(i)).getInt();
	}

	@Test
	public void valueSelectsByExportValueOrDisplayText() throws Exception {
		PdfFormListBox field = listBox();
		assertEquals("c", field.getValue());
		assertEquals(2, selected(field, 0));

		// Bee matches only the pair's display text, so index 1 is selected, while
		// getSelectedValues reports the export value b.
		field.setValue("Bee");
		assertEquals(1, selected(field, 0));
		assertEquals(Arrays.asList(new String[] { "b" }), field.getSelectedValues());
	}

	@Test
	public void removingItemsKeepsTheOtherSelection() throws Exception {
		PdfFormListBox field = listBox();
		// Removing a shifts c from index 2 to 1. Removing c afterwards leaves nothing selected and
		// an empty value.
		field.removeItems(new String[] { "a" });
		assertEquals(1, selected(field, 0));
		assertEquals("c", field.getValue());

		field.removeItems(new String[] { "c" });
		assertEquals(0, field.selectedIndexList().size());
		assertEquals("", field.getValue());
	}

	@Test
	public void severalValuesAreWrittenAsAnArray() throws Exception {
		PdfFormListBox field = listBox();
		field.setValues(Arrays.asList(new String[] { "a", "c" }));
		PdfDict dict = new PdfDict(new java.util.HashMap());
		field.encode(dict, PdfLineAnnotTest.page());
		List values = ((PdfArray) dict.getValue(new PdfName("V"))).getList();
		assertEquals("c", ((PdfString) values.get(1)).getString());
		PdfLineAnnotTest.assertNumbers(new double[] { 0, 2 }, dict.getValue(new PdfName("I")));
		assertEquals(3, ((PdfArray) dict.getValue(new PdfName("Opt"))).getList().size());
	}
}
