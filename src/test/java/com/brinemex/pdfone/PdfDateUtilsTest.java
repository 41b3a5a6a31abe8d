/*
 * Checks PdfDateUtils.toIsoDate on PDF date strings. A trailing Z only appends Z to the plain
 * result, and a bare year converts like midnight on January 1 of that year.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PdfDateUtilsTest {

	@Test
	public void dateWithoutOffsetOrWithUtcMarkerConverts() {
		String plain = PdfDateUtils.toIsoDate("20230115103000");
		assertEquals(plain + "Z", PdfDateUtils.toIsoDate("20230115103000Z"));
	}

	@Test
	public void missingFieldsTakeTheirDefaults() {
		assertEquals(PdfDateUtils.toIsoDate("20230101000000"), PdfDateUtils.toIsoDate("2023"));
	}
}
