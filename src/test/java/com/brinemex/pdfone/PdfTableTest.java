/*
 * Tests the page's table layout and text wrapping. The table test places cells into a two-column
 * grid and reads back the column heights and the drawing operators written to the page's content
 * stream. The wrap tests check how much of a string is left after one line of a given rectangle.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfPen;

import org.junit.Test;

public class PdfTableTest {

	/**
	 * Cells are placed in the order they are added to the table's list.
	 */
	private static PdfCell cell(PdfTable table, String text, int rowSpan) {
		PdfCell cell = new PdfCell();
		cell.text = text;
		cell.rowSpan = rowSpan;
		cell.pen = new PdfPen();
		table.getCellList().add(cell);
		return cell;
	}

	/**
	 * Two columns; B spans two rows, so D goes below C into the third row, and each cell gets its
	 * border and text at its place (PDF y counts from the bottom of the 792 pt page).
	 */
	@Test
	public void cellsAreLaidOutAroundARowSpan() throws Exception {
		PdfPage page = new PdfPage(612, 792, PdfMeasurement.MU_POINTS);
		PdfTable table = new PdfTable();
		table.totalColumns = 2;
		table.colWidthArray = new double[] { 100, 150 };
		table.colHeightArray = new double[2];
		table.rowHeight = 20;
		cell(table, "A", 1);
		cell(table, "B", 2);
		cell(table, "C", 1);
		PdfCell d = cell(table, "D", 1);

		page.addTable(table, PdfFont.create("Helvetica", 10, 0), 10, 10);

		// Each column height ends at the bottom of its last cell, counted from the top and
		// including the starting 10. Column 0 holds A, C and D, giving 10 + 3 × 20 = 70; column 1
		// holds only B, giving 10 + 40 = 50.
		assertArrayEquals(new double[] { 70, 50 }, table.colHeightArray, 0);
		assertEquals(100, d.width, 0);
		String content = page.contentStream.toString("ISO-8859-1");
		// This is B's box: x is 10 + 100 = 110, the height of 40 covers two rows, and the bottom
		// is 792 − 10 − 40 = 742.
		assertTrue(content.contains("110 742 150 40 re S"));
		// This is D's box: its top is at 10 + 40 = 50 from the page top, so its bottom is 792 − 50
		// − 20 = 722.
		assertTrue(content.contains("10 722 100 20 re S"));
		assertTrue(content.contains("1 0 0 1 10 732 Tm (D) Tj"));
	}

	@Test
	public void wrapTextReturnsWhatDoesNotFit() throws Exception {
		PdfPage page = new PdfPage(612, 792, PdfMeasurement.MU_POINTS);
		PdfFont font = PdfFont.create("Helvetica", 10, 0);
		double width = font.getWidth("aaa bbb", PdfMeasurement.MU_POINTS) + 1;
		PdfRect oneLine = new PdfRect(0, 0, width, font.getHeight());
		// The rectangle is one point wider than "aaa bbb", so those two words fill the only line
		// and "ccc" is returned.
		assertEquals("ccc", page.wrapText("aaa bbb ccc", oneLine, 0, font, 1, null));
		// the table counts lines until the rest is the empty literal
		assertSame("", page.wrapText("aaa bbb", oneLine, 0, font, 1, null));
		// With no space to break at, the word is cut at the width, which here fits exactly "aaa".
		assertEquals("bbb", page.wrapText("aaabbb", new PdfRect(0, 0,
				font.getWidth("aaa", PdfMeasurement.MU_POINTS), font.getHeight()), 0, font, 1, null));
	}

	@Test
	public void wrapTextKeepsABlankLine() throws Exception {
		PdfPage page = new PdfPage(612, 792, PdfMeasurement.MU_POINTS);
		PdfFont font = PdfFont.create("Helvetica", 10, 0);
		PdfRect oneLine = new PdfRect(0, 0, 100, font.getHeight());
		// The first line takes "aaa" and one newline; the second newline stays in the rest, so the
		// blank line survives.
		assertEquals("\nccc", page.wrapText("aaa\n\nccc", oneLine, 0, font, 1, null));
	}
}
