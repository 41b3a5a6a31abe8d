/*
 * Tests how text elements are collected into a run, measured, matched and written out as lines.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DeferredPageOperationTest {

	/**
	 * The helper places word i at x + i*60, makes it 10 units wide per letter and 10 high, and
	 * sets its top at baseline - 10. It adds the words last to first, so that buildText has to
	 * sort them.
	 */
	private static DeferredPageOperation run(double baseline, double x, String... words) {
		DeferredPageOperation run = new DeferredPageOperation(1, baseline);
		// added right to left: the run sorts them by position
		for (int i = words.length - 1; i >= 0; i--) {
			run.addElement(new PdfPageTextElement(1, words[i],
					new Rectangle2D.Double(x + i * 60, baseline - 10, words[i].length() * 10, 10),
					null, null, false));
		}
		run.buildText();
		return run;
	}

	@Test
	public void elementsJoinLeftToRightWithASpaceForAGap() {
		// With x 10, "Hello" covers 10 to 60 and "World" covers 70 to 120. The 10-unit gap between
		// them becomes a space, startX is 10, endX is 120, and width is 120 - 10 = 110.
		DeferredPageOperation run = run(100, 10, "Hello", "World");
		assertEquals("Hello World", run.getText());
		assertEquals(10, run.startX, 0);
		assertEquals(120, run.endX, 0);
		assertEquals(110, run.width, 0);
	}

	@Test
	public void matchBoundsCoverTheMatchedCharacters() {
		// Characters 6 to 11 of "Hello World" are "World". Its box starts at x 70, y 90 (baseline
		// 100 minus height 10) and is 5*10 = 50 wide, with one rectangle per character.
		PdfBoundingRect r = run(100, 10, "Hello", "World").getBoundingRectForMatchString(6, 11);
		assertEquals(new Rectangle2D.Double(70, 90, 50, 10), r.getBoundingRect());
		assertEquals(5, r.getCharBoundingRects().size());
		assertEquals(1, r.getPageNum());
	}

	@Test
	public void emptyRunHasNegativeWidth() {
		DeferredPageOperation run = new DeferredPageOperation(1, 5);
		run.buildText();
		// A run with no elements ends up with a negative width rather than zero.
		assertTrue(run.width < 0);
	}

	@Test
	public void runsOnOtherBaselinesStartNewLines() throws Exception {
		DeferredPageOperation first = run(100, 10, "Hello", "World");
		DeferredPageOperation second = run(130, 10, "Next");
		StringWriter out = new StringWriter();
		// Each write gets the baseline and endX of the run before it. The first run gets 0 and 0.
		first.write(out, 0, 0, false);
		// A baseline of 130 after 100 starts a new line, so a CRLF goes in before "Next".
		second.write(out, first.baseline, first.endX, false);
		assertEquals("Hello World\r\nNext", out.toString());

		List<String> lines = new ArrayList<String>();
		first.appendTo(lines, 0, 0);
		// A baseline of 101 is treated as the same line as 100, so "more" is joined onto "Hello
		// World" with a space.
		run(101, 200, "more").appendTo(lines, first.baseline, first.endX);
		// Baseline 130 after 101 opens a second line, which gives two entries in all.
		second.appendTo(lines, 101, 240);
		assertEquals(2, lines.size());
		assertEquals("Hello World more", lines.get(0));
	}

	@Test
	public void wholeWordDelimiters() {
		// A space and a full stop count as word boundaries; a letter and a digit do not.
		assertTrue(DeferredPageOperation.isValidWholeWordDelimiter(' '));
		assertTrue(DeferredPageOperation.isValidWholeWordDelimiter('.'));
		assertFalse(DeferredPageOperation.isValidWholeWordDelimiter('a'));
		assertFalse(DeferredPageOperation.isValidWholeWordDelimiter('7'));
	}
}
