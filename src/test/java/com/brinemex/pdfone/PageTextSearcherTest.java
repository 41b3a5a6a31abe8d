/*
 * Tests a text search across several pages using hand-built page text caches. Page 1 holds "Hello"
 * and page 3 holds "World", and each test changes one page or passes a different page list.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

public class PageTextSearcherTest {

	/** The text cache of a page holding one line with the given word. */
	private static PdfPageTextCache cache(int pageNum, String word) {
		DeferredPageOperation line = new DeferredPageOperation(pageNum, 100);
		line.addElement(new PdfPageTextElement(pageNum, word,
				new Rectangle2D.Double(10, 90, word.length() * 10, 10), null, null, false));
		line.buildText();
		PdfPageTextCache cache = new PdfPageTextCache();
		cache.text = new StringBuffer(line.getText());
		cache.lowerCaseText = new StringBuffer(line.getText().toLowerCase());
		cache.segmentStarts = new int[] {0};
		cache.segmentLengths = new int[] {word.length()};
		cache.offsetKeys = new ArrayList(Arrays.asList(new Double[] {new Double(100)}));
		cache.segmentsByOffset = new TreeMap();
		cache.segmentsByOffset.put(new Double(100), line);
		return cache;
	}

	/** A document of three pages, the first holding "Hello" and the last "World". */
	private static PdfDocument document() throws Exception {
		PdfDocument doc = new PdfDocument();
		// Three 100 by 100 pages are added, but caches are set only for pages 1 and 3, so page 2
		// has no text cache.
		for (int i = 0; i < 3; i++)
			doc.addPage(new PdfPage(100, 100, PdfMeasurement.MU_POINTS));
		doc.textCaches.put(new Integer(1), cache(1, "Hello"));
		doc.textCaches.put(new Integer(3), cache(3, "World"));
		return doc;
	}

	/** Searches the pages and returns the page number of each match. */
	private static List pagesOfMatches(PdfDocument doc, String text, Integer... pages) throws Exception {
		// The search runs over the given page numbers. Each match found is turned into its page
		// number, in the order the search returns them.
		List found = new PageTextSearcher(doc).search(new PdfSearchItem(text),
				new Vector(Arrays.asList(pages)));
		List matchPages = new ArrayList();
		for (int i = 0; i < found.size(); i++)
			matchPages.add(new Integer(((PdfSearchElement) found.get(i)).getPageNum()));
		return matchPages;
	}

	@Test
	public void skippedPageLeavesTheOtherPagesFindable() throws Exception {
		PdfDocument doc = document();
		// Page 2 is given pageIndex 1. The search over pages 1 to 3 must still report "hel" on
		// page 1.
		doc.getPage(2).pageIndex = 1;
		assertEquals(Arrays.asList(new Integer[] {1}), pagesOfMatches(doc, "hel", 1, 2, 3));
	}

	@Test
	public void pageWithoutTextIsPassedOverToTheNextPage() throws Exception {
		PdfDocument doc = document();
		// A cache with empty text and no segments stands for a page that has no text.
		PdfPageTextCache blank = new PdfPageTextCache();
		blank.text = new StringBuffer();
		blank.lowerCaseText = new StringBuffer();
		blank.segmentStarts = new int[0];
		doc.textCaches.put(new Integer(2), blank);
		// "wor" lies only on page 3, and the blank page 2 in between must not stop the search from
		// reaching it.
		assertEquals(Arrays.asList(new Integer[] {3}), pagesOfMatches(doc, "wor", 1, 2, 3));
	}

	@Test
	public void matchFromAPageWithoutTextSegmentsOnToTheNextIsPassedOver() throws Exception {
		PdfDocument doc = document();
		((PdfPageTextCache) doc.textCaches.get(new Integer(1))).segmentStarts = new int[0];
		doc.textCaches.put(new Integer(2), cache(2, "World"));
		// "loworld" would only fit as "lo" from the end of page 1 joined to "world" on page 2.
		// With no segments on page 1, no match is reported.
		assertEquals(new ArrayList(), pagesOfMatches(doc, "loworld", 1, 2));
	}

	@Test
	public void matchAtTheEndOfAPageIsFoundWhenTheNextPageIsNotSearched() throws Exception {
		// "llo" ends at the last character of page 1, and page 2 is not in the list, so only page
		// 1 is reported.
		assertEquals(Arrays.asList(new Integer[] {1}), pagesOfMatches(document(), "llo", 1, 3));
	}

	/**
	 * The timeout makes a search for empty text fail the test if it loops, instead of hanging.
	 */
	@Test(timeout = 10000)
	public void emptyPlainSearchTextFindsNothing() throws Exception {
		assertEquals(new ArrayList(), pagesOfMatches(document(), "", 1, 3));
	}

	@Test(timeout = 10000)
	public void emptyPlainSearchTextFindsNothingInAPageTextCache() throws Exception {
		// findMatches is called directly on one cache with empty text and both arguments 0, and it
		// must return an empty list.
		assertEquals(new ArrayList(), cache(1, "Hello").findMatches("", 0, 0));
	}
}
