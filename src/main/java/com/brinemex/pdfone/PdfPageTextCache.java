/*
 * Indexes one page's text, held as a buffer split into segments, and turns text matches into
 * search elements with highlight rectangles. findMatches scans the whole buffer, by regular
 * expression or literal text, with optional case folding and whole-word checks, and passes each
 * accepted offset to createSearchElement. buildSearchElement maps a match back to segments by
 * binary search over the segment starts, then asks each segment object, found through offsetKeys
 * and segmentsByOffset, for the rectangle covering its share of the match. The arrays and the key
 * list are indexed by the same segment number and must stay aligned.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Caches the text of a page as an index for text searches.
 */
public class PdfPageTextCache {
	/**
	 * Length of each segment, indexed like segmentStarts; the start plus the length gives where a
	 * segment ends in text.
	 */
	int[] segmentLengths;
	/**
	 * Lower-cased form of text, searched in case-insensitive literal mode; offsets found in it are
	 * then used to read from text.
	 */
	StringBuffer lowerCaseText;
	TreeMap segmentsByOffset;
	/**
	 * Per segment index, the Double key under which that segment's object is stored in
	 * segmentsByOffset.
	 */
	ArrayList offsetKeys;
	StringBuffer text;
	int segmentCount;
	/**
	 * Offset in text where each segment begins; it must be sorted ascending because
	 * Arrays.binarySearch is run over it.
	 */
	int[] segmentStarts;

	public static String decodeString(String inBuffer) {

		// decodes an encoded string, two characters at a time from the end
		int srcLen = inBuffer.length();
		char[] inBuf = new char[srcLen];
		// Walks from the last character back in steps of two, XORing each character with one of
		// two fixed masks chosen by its parity from the end; on an odd length the first character
		// gets the other mask alone and the loop stops.
		for (int i = srcLen - 1; i >= 0; i -= 2) {
			inBuf[i] = (char) ((inBuffer.charAt(i) ^ ((2 ^ 5) << 4 ^ 5)));
			if (i - 1 < 0) {
				break;
			}
			inBuf[i - 1] = (char) ((inBuffer.charAt(i - 1) ^ (5 << 4 ^ 3 << 1)));
		}

		String result = new String(inBuf);

		return result;
	}

	PdfSearchElement buildSearchElement(PdfSearchItem pdfMatchString,
			int documentOffset, String matchCompareText, String nativeText) {

		PdfBoundingRect boundingRect = null;
		PdfSearchElement pdfSearchElement = null;
		DeferredPageOperation tsegment = null;

		if (segmentStarts.length == 0) {
			return null;
		}
		// A miss returns minus the insertion point minus one, and Math.abs(r + 1) - 1 turns that
		// into the index of the segment starting before the offset: with starts {0, 10, 25} and
		// offset 12, r is -3, giving index 1 and segmentOffset 2.
		int baseLineSegmentIndex = Arrays.binarySearch(segmentStarts,
				documentOffset);
		if (baseLineSegmentIndex < 0)
			baseLineSegmentIndex = Math.abs(baseLineSegmentIndex + 1) - 1;

		int documentSegmentStart = segmentStarts[baseLineSegmentIndex];
		int segmentOffset = documentOffset - documentSegmentStart;
		// The offset now marks the end of the match, which is located the same way; an end landing
		// exactly on a segment start selects that segment with offset 0.
		documentOffset += matchCompareText.length();
		int lastLineSegmentIndex = Arrays.binarySearch(segmentStarts,
				documentOffset);
		if (lastLineSegmentIndex < 0)
			lastLineSegmentIndex = Math.abs(lastLineSegmentIndex + 1) - 1;

		documentSegmentStart = segmentStarts[lastLineSegmentIndex];
		documentOffset -= documentSegmentStart;
		int max = segmentLengths[lastLineSegmentIndex];
		// Covers whole segments from the start of the first matched segment to the end of the
		// last, not just the matched characters.
		String elementText = (text.substring(
				segmentStarts[baseLineSegmentIndex], documentSegmentStart
						+ max));
		pdfSearchElement = new PdfSearchElement(pdfMatchString, nativeText,
				elementText, segmentOffset);
		ArrayList boundingRects = new ArrayList();

		ArrayList colors = new ArrayList();
		// source String contained within a single segment
		if (baseLineSegmentIndex == lastLineSegmentIndex) {
			double segmentStart = ((Double) offsetKeys
					.get(baseLineSegmentIndex)).doubleValue();
			Double key = new Double(segmentStart);
			tsegment = (DeferredPageOperation) segmentsByOffset.get(key);

			// get the bounding box corresponding to the matching part of
			// the line
			boundingRect = tsegment.getBoundingRectForMatchString(
					segmentOffset,
					segmentOffset + matchCompareText.length());
			boundingRects.add(boundingRect);

		} else {
			int loopCounter1;
			for (loopCounter1 = baseLineSegmentIndex; loopCounter1 <= lastLineSegmentIndex; ++loopCounter1) {
				if (loopCounter1 == baseLineSegmentIndex) {
					// bounding box for first line segment
					tsegment = (DeferredPageOperation) segmentsByOffset
							.get(new Double(((Double) offsetKeys
									.get(baseLineSegmentIndex)).doubleValue()));
					// The first segment is highlighted from the match start to the end of that
					// segment.
					boundingRect = tsegment
							.getBoundingRectForMatchString(segmentOffset,
									segmentLengths[baseLineSegmentIndex]);
					boundingRects.add(boundingRect);
				} else if (loopCounter1 == lastLineSegmentIndex) {

					// segment holding the end of the match
					tsegment = (DeferredPageOperation) segmentsByOffset
							.get(new Double(((Double) offsetKeys
									.get(lastLineSegmentIndex)).doubleValue()));

					// bounding box for last line segment on which match string
					// appears
					if (documentOffset > 0) {
						// Skipped when the match ends exactly at this segment's start: with starts
						// {0, 10}, a 3-character match at 7 ends at 10, so documentOffset is 0 and
						// no empty rectangle is added.
						boundingRect = tsegment.getBoundingRectForMatchString(0,
								documentOffset);
						boundingRects.add(boundingRect);
					}

				} else {
					// Segments strictly between the first and last are highlighted in full.
					tsegment = (DeferredPageOperation) segmentsByOffset
							.get(new Double(((Double) offsetKeys
									.get(loopCounter1)).doubleValue()));
					boundingRect = tsegment.getBoundingRectForMatchString(0,
							segmentLengths[loopCounter1]);
					boundingRects.add(boundingRect);
				}
			}
		}

		pdfSearchElement.boundingRects = boundingRects;
		pdfSearchElement.colors = colors;

		return pdfSearchElement;
	}

	List findMatches(String matchTextStr, int matchStringType,
			int matchStringOption) throws PdfException, IOException {

		PdfSearchItem pdfMatchString = new PdfSearchItem(matchTextStr,
				matchStringType, matchStringOption);
		// Bit 1 of the option selects case-sensitive matching and bit 2 selects whole-word
		// matching; any other matchStringType than 1 is a literal search.
		boolean isMatchCase = (matchStringOption & 1) != 0;
		boolean isWholeWord = (matchStringOption & 2) != 0;

		ArrayList elements = new ArrayList();

		if (segmentsByOffset.isEmpty())
			return elements;

		int matchStartOffset = -1;

		switch (matchStringType) {
		// Regular Expression Type String
		case 1: {
			PdfSearchElement searchElement = null;
			String line = null;
			String origMatchString = matchTextStr;

			int dFlag = 0;

			if (!isMatchCase) {
				dFlag = Pattern.CASE_INSENSITIVE;
			}
			Pattern pattern = Pattern.compile(origMatchString, dFlag);
			Matcher m = null;
			m = pattern.matcher(text);
			int offset = 0;

			// find(offset) resets the matcher and scans from offset, so each search resumes past
			// the previous match and matches never overlap.
			while (m.find(offset)) {
				searchElement = null;
				line = m.group();
				matchStartOffset = m.start();
				boolean validSearch = false;
				if (line.equals("")) {
					// skip past an empty match
					offset = matchStartOffset + 1;
				} else {
					if (isWholeWord) {
						int endIndex = matchStartOffset + line.length();
						boolean leftOk = false;
						boolean rightOk = false;

						// check whether the left side is ok
						if (matchStartOffset == 0) {
							leftOk = true;
						} else if (DeferredPageOperation
								.isValidWholeWordDelimiter(text
										.charAt(matchStartOffset - 1))) {
							leftOk = true;
						}
						// check whether the right side is ok
						if (endIndex >= text.length()) {
							rightOk = true;
						} else {
							if (DeferredPageOperation
									.isValidWholeWordDelimiter(text
											.charAt(endIndex))) {
								rightOk = true;
							}
						}
						if (leftOk && rightOk) {
							validSearch = true;
							searchElement = createSearchElement(
									pdfMatchString, matchStartOffset,
									line);
						}

					} else {
						validSearch = true;
						searchElement = createSearchElement(
								pdfMatchString, matchStartOffset, line);
					}
					if (validSearch && searchElement != null) {
						elements.add(searchElement);
					}
					offset = matchStartOffset + line.length();
				}
				// end of search, return the element vector
				if (offset >= text.length()) {
					return elements;
				}

			}
			return elements;
		}

		default:
			// plain old search
			boolean validSearch = true;

			// Code to check wether it is ignore case or matchcase

			String origMatchString = matchTextStr;
			StringBuffer line = text;

			// The needle and the searched buffer are both lower-cased, but matchCompareText is
			// still cut from text so the result keeps the page's own casing.
			if (!isMatchCase) {
				origMatchString = origMatchString.toLowerCase();
				line = lowerCaseText;
			}

			// find the first occurrence

			matchStartOffset = line.indexOf(origMatchString);

			// loop through all the matches of the pattern within the haystack
			// an empty search text matches nothing, as in the regular expression search
			while (matchStartOffset != -1 && origMatchString.length() > 0) {
				validSearch = true;
				PdfSearchElement se = null;
				String matchCompareText = text.substring(matchStartOffset,
						matchStartOffset + matchTextStr.length());

				if (isWholeWord) {
					int endIndex = matchStartOffset + matchCompareText.length();
					boolean leftOk = false;
					boolean rightOk = false;

					// check whether the left side is ok
					if (matchStartOffset == 0) {
						leftOk = true;
					} else if (DeferredPageOperation
							.isValidWholeWordDelimiter(text
									.charAt(matchStartOffset - 1))) {
						leftOk = true;
					}
					// check whether the right side is ok
					if (endIndex >= text.length()) {
						rightOk = true;
					} else if (DeferredPageOperation
							.isValidWholeWordDelimiter(text.charAt(endIndex))) {
						rightOk = true;
					}
					if (leftOk && rightOk) {
						validSearch = true;
						se = createSearchElement(pdfMatchString,
								matchStartOffset, matchCompareText);
					}

				} else {
					validSearch = true;
					se = createSearchElement(pdfMatchString, matchStartOffset,
							matchCompareText);
				}
				if (validSearch && se != null) {
					elements.add(se);
				}

				// Resuming after the whole match gives non-overlapping hits: "aa" in "aaaa" is
				// found at 0 and 2 only.
				matchStartOffset = line.indexOf(origMatchString, matchStartOffset
						+ matchTextStr.length());

			}
			break;
		}
		return elements;

	}

	PdfSearchElement createSearchElement(PdfSearchItem pdfMatchString,
			int documentOffset, String nativeString) {

		// The matched text serves both as the comparison text, whose length sets the highlighted
		// span, and as the text stored in the element.
		return buildSearchElement(pdfMatchString, documentOffset,
				nativeString, nativeString);

	}

}
