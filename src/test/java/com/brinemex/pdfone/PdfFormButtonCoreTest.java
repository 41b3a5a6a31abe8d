/*
 * Reads a check box from a field dictionary and writes its changed state back. It also encodes a
 * new radio button whose per-state appearances become an appearance state dictionary.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class PdfFormButtonCoreTest {

	@Test
	public void checkBoxStateIsReadAndWrittenBack() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfDict states = PdfLineAnnotTest.dict("Yes", new PdfDict(new HashMap()), "Off",
				new PdfDict(new HashMap()));
		// The appearance states are Yes and Off. With V and AS both Yes, the box reads as state 1
		// and takes Yes as its on-state name.
		PdfFormCheckBox box = (PdfFormCheckBox) PdfFormField.create(PdfLineAnnotTest.dict(
				"FT", new PdfName("Btn"), "T", new PdfString("cb"), "V", new PdfName("Yes"),
				"AS", new PdfName("Yes"), "AP", PdfLineAnnotTest.dict("N", states),
				"Rect", new PdfArray(new double[] { 0, 0, 10, 10 })), page);
		assertEquals(1, box.getState());
		assertEquals(new PdfName("Yes"), box.onStateName);

		box.setState(0);
		// set writes the field back into fieldDict, so both AS and V must now name the Off state.
		box.set(page, page.originDoc);
		assertEquals(new PdfName("Off"), box.fieldDict.getValue(new PdfName("AS")));
		assertEquals(new PdfName("Off"), box.fieldDict.getValue(new PdfName("V")));
	}

	@Test
	public void newButtonTurnsItsStateAppearancesIntoAStateDictionary() throws Exception {
		PdfPage page = PdfLineAnnotTest.page();
		PdfFormRadioButton radio = new PdfFormRadioButton("r1");
		radio.addNormalAppearance(new PdfAppearanceStream(new PdfRect(0, 0, 10, 10)), 1);
		radio.addNormalAppearance(new PdfAppearanceStream(new PdfRect(0, 0, 10, 10)), 0);
		radio.setState(1);
		PdfDict dict = new PdfDict(new HashMap());
		radio.encode(dict, page);
		PdfDict normal = (PdfDict) ((PdfDict) dict.getValue(new PdfName("AP")))
				.getValue(new PdfName("N"));
		// There is one entry per added appearance, for states 1 and 0. With state 1 set, V holds
		// the button's own name r1.
		assertEquals(2, normal.getMap().size());
		assertEquals(new PdfName("r1"), dict.getValue(new PdfName("V")));
	}
}
