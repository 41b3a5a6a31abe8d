/*
 * Tests the text form of a cross-reference table by picking each entry out with a regular
 * expression. Entries without a usable offset are written as free entries.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class XRefTableTest {

	@Test
	public void objectsWithoutOffsetStayInTheTableAsFreeEntries() throws Exception {
		// The offset -1 makes entry 2 come out as a free entry, the same as entry 0.
		XRefTable table = new XRefTable(new long[] { 0, 15, -1, 40 });
		table.set(4, 1, 3, -1, new PdfArray(Arrays.asList(new PdfObject[] { new PdfString("a"), new PdfString("a") })));
		ArrayList entries = new ArrayList();
		for (Matcher m = Pattern.compile("\\d{10} \\d{5} [fn]").matcher(table.toString()); m.find();)
			entries.add(m.group());
		// Only four entries are listed, so the set call with offset -1 adds no line of its own.
		assertEquals(Arrays.asList(new String[] { "0000000000 65535 f", "0000000015 00000 n",
				"0000000000 65535 f", "0000000040 00000 n" }), entries);
	}

	@Test
	public void aTableIsCloned() throws Exception {
		XRefTable table = new XRefTable(new long[] { 0, 15 });
		assertEquals(table.toString(), table.clone().toString());
	}
}
