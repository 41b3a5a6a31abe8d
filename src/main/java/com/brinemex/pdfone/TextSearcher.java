/*
 * Finds text across a set of pages, either as a literal substring or as a regular expression,
 * searching forward or backward from a remembered offset in the joined page text. searchPage
 * records the search item, page and direction and picks a starting offset, then hands off to
 * searchPages, which does the lookup. findNextMatch and findNextFromElement either continue from
 * the last match or restart through searchPage. The inherited fullText, lowerText and pageOffsets
 * are filled by prepareFullDocText, and searchPage must run first because the continue methods
 * call searchItem.equals.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.T1PFBReader;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TextSearcher extends PageTextSearcher {
    /**
     * Text of the last match; searchPages adds its length to position on a forward search, so the
     * next search starts past that match.
     */
    private String matchText;
    private int pageNumber;
    PdfSearchItem searchItem;
    boolean forward, wholeDocument;
    private Vector pages;
    /**
     * Offset in fullText of the last match or chosen start; a failed literal search leaves it at
     * -1.
     */
    private int position;

    /**
     * If the element has the current search item, searches backward from the last match; otherwise
     * restarts on the stored page and direction.
     */
    PdfSearchElement findNextMatch(PdfSearchElement searchElement)
            throws PdfException, java.io.IOException {
        if (searchItem.equals(searchElement.getSearchItem())) {
            return searchPages(searchItem, pages, false);
        } else {
            return searchPage(searchElement.getSearchItem(), pageNumber,
                    forward);
        }
    }

    /**
     * Limits pages to the one given; wholeDocument is false, so searchPage starts at offset 0 or
     * at the end of the text.
     */
    public TextSearcher(PdfProDocument document, int pageNum)
            throws PdfException {
        super(document);
        searchItem = null;
        matchText = "";
        pages = this.document.getPages(String.valueOf(pageNum));
        wholeDocument = false;
    }

    /**
     * Sets wholeDocument, so searchPage starts from the offset of the requested page within the
     * joined text.
     */
    public TextSearcher(PdfProDocument document) throws PdfException {
        super(document);
        searchItem = null;
        matchText = "";
        pages = this.document
                .getPages(PdfPrinter.decryptString(""));
        wholeDocument = true;
    }

    /**
     * Same as findNextMatch, but it continues forward from the last match.
     */
    PdfSearchElement findNextFromElement(PdfSearchElement from)
            throws PdfException, java.io.IOException {
        if (searchItem.equals(from.getSearchItem())) {
            return searchPages(searchItem, pages, true);
        } else {
            return searchPage(from.getSearchItem(), pageNumber, forward);
        }
    }

    PdfSearchElement searchPage(PdfSearchItem searchItem, int pageNum,
            boolean forward) throws PdfException, java.io.IOException {
        this.searchItem = searchItem;
        pageNumber = pageNum;
        this.forward = forward;
        prepareFullDocText(pages);
        if (wholeDocument) {
            // pageOffsets is indexed from zero, so page 1 starts at pageOffsets[0]; pageNum must
            // be at least 1.
            position = pageOffsets[pageNum - 1];
        } else if (forward) {
            position = 0;
        } else {
            position = fullText.length();
        }
        // On a new searcher matchText is empty, so a forward search from offset 0 stays at 0, and
        // a backward search from length 10 looks from 9.
        return searchPages(searchItem, pages, forward);
    }

    PdfSearchElement searchPages(PdfSearchItem searchItem, Vector pageNums,
            boolean startFromNext) throws PdfException, java.io.IOException {
        boolean matchCase;
        boolean wholeWord;
        PdfSearchElement foundElement;
        if (pageNums.isEmpty()) {
            return null;
        }
        prepareFullDocText(pageNums);
        // Option bit 1 turns on case matching and bit 2 turns on whole-word matching; options 3
        // turns on both.
        matchCase = (searchItem.getSearchOptions() & 1) != 0;
        wholeWord = (searchItem.getSearchOptions() & 2) != 0;
        foundElement = null;
        if (fullText.length() == 0) {
            return null;
        }
        // One-element array passed to getPdfSearchElementObject; it is set to -1 before each call.
        int matchLen[] = new int[1];
        // If the last match was "abc" at 5, a forward search resumes at 8, so overlapping matches
        // are skipped. A backward search looks from 4, so any new match starts before the old one.
        if (startFromNext) {
            position += matchText.length();
        } else {
            position--;
            if (position <= -1) {
                return null;
            }
        }
        switch (searchItem.getSearchMode()) {

        // Literal mode: when case is ignored, the search runs on lowerText while the offsets it
        // finds are applied to fullText.
        default:
            String searchText = searchItem.getSearchText();
            String findSearchText = searchText;
            StringBuffer findText = fullText;
            if (!matchCase) {
                findText = lowerText;
                findSearchText = findSearchText.toLowerCase();
            }
            if (startFromNext) {
                position = findText.indexOf(findSearchText, position);
            } else {
                position = findText.lastIndexOf(findSearchText, position);
            }
            if (position != -1) // match found
            {
                matchLen[0] = -1;
                // Taken from fullText so the returned text keeps its original case.
                matchText = fullText.substring(position, position
                        + searchText.length());
                // The match counts only if the text boundary or a delimiter sits on each side. A
                // rejected match returns null; the next occurrence is not tried.
                if (wholeWord) {
                    boolean validMatch = false;
                    int matchStartPos = position;
                    int matchEndPos = position + matchText.length();
                    if (matchStartPos == 0
                            || DeferredPageOperation.isValidWholeWordDelimiter(fullText
                                    .charAt(matchStartPos - 1))) {
                        if (matchEndPos >= fullText.length()) {
                            validMatch = true;
                        } else {
                            if (DeferredPageOperation.isValidWholeWordDelimiter(fullText
                                    .charAt(matchEndPos))) {
                                validMatch = true;
                            }
                        }
                    }
                    if (validMatch) {
                        foundElement = getPdfSearchElementObject(searchItem,
                                position, matchText, matchLen);
                    }
                } else {
                    foundElement = getPdfSearchElementObject(searchItem,
                            position, matchText, matchLen);
                }
            }
            break;

        case 1:
            {
                String currMatchText;
                String lookedMatchText = searchItem.getSearchText();
                // For a backward search, the pattern is wrapped, the text is cut to end at the
                // decremented position, and the search starts from 0. group(1) then supplies the
                // match, so the wrapped pattern must define group 1.
                CharSequence searchRange = fullText;
                int findStart = position;
                if (!startFromNext) {
                    // backward search only looks at the text before the current position
                    lookedMatchText = T1PFBReader.decodeChars("")
                            + lookedMatchText
                            + PdfPrinter.decryptString("");
                    searchRange = searchRange.subSequence(0, position);
                    findStart = 0;
                }
                Pattern p;
                Matcher matcher;
                int flagMask;
                if (matchCase) {
                    flagMask = 0;
                } else {
                    // 2 is Pattern.CASE_INSENSITIVE.
                    flagMask = 2;
                }
                p = Pattern.compile(lookedMatchText, flagMask);
                matcher = p.matcher(searchRange);
                // find(int) resets the matcher and scans from findStart.
                if (matcher.find(findStart)) // match found
                {
                    matchLen[0] = -1;
                    if (startFromNext) {
                        matchText = currMatchText = matcher.group();
                        position = matcher.start();
                    } else {
                        matchText = currMatchText = matcher.group(1);
                        position = matcher.start(1);
                    }
                    // A pattern that matches zero characters produces no element.
                    if (!currMatchText.equals("")) {
                        foundElement = null;
                        if (wholeWord) {
                            boolean validMatch = false;
                            int matchStartPos = position;
                            int matchEndPos = position + currMatchText.length();
                            if (matchStartPos == 0
                                    || DeferredPageOperation
                                            .isValidWholeWordDelimiter(fullText
                                                    .charAt(matchStartPos - 1))) {
                                if (matchEndPos >= fullText.length()) {
                                    validMatch = true;
                                } else {
                                    if (DeferredPageOperation
                                            .isValidWholeWordDelimiter(fullText
                                                    .charAt(matchEndPos))) {
                                        validMatch = true;
                                    }
                                }
                            }
                            if (validMatch) {
                                foundElement = getPdfSearchElementObject(
                                        searchItem, position, currMatchText,
                                        matchLen);
                            }
                        } else {
                            foundElement = getPdfSearchElementObject(
                                    searchItem, position, currMatchText,
                                    matchLen);
                        }
                    }
                }
            }
            break;
        }

        // Null when no match is found or when the whole-word check rejects one; position and
        // matchText still hold any match that was rejected.
        return foundElement;
    }

}
