/*
 * Finds text matches across a chosen set of PDF pages by joining each page's extracted text into
 * one buffer and mapping match offsets back to pages. prepareFullDocText builds fullText,
 * lowerText and the parallel pageOffsets and pageNumbers arrays, extracting and caching page text
 * in the document's textCaches when needed. search scans that buffer with either a regular
 * expression or a literal substring, and getPdfSearchElementObject turns each hit into a search
 * element through the per-page caches, stitching together matches that run across consecutive
 * pages. searchAll repeats search for several items, reusing the buffer while the page list is
 * unchanged.
 */
package com.brinemex.pdfone;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageTextSearcher {
    /**
     * Page numbers whose text is in fullText, in the order appended; entry k pairs with
     * pageOffsets[k].
     */
    int[] pageNumbers;
    /**
     * Start offset of each included page's text within fullText. The values never decrease, so
     * binary search can find the page of any offset, and an empty page repeats the next page's
     * offset.
     */
    int[] pageOffsets;
    PdfProDocument document;

    /**
     * String form of the page list last used to build fullText; an identical list skips the
     * rebuild.
     */
    String lastQuery = "";
    StringBuffer fullText;
    /**
     * Lower-cased copy for case-insensitive literal search. Offsets found in it are used against
     * fullText, so its characters must line up one for one with fullText.
     */
    StringBuffer lowerText;

    /**
     * Returns one PdfSearchElement per accepted match, in text order. Option bit 1 turns on case
     * matching and bit 2 turns on whole-word matching. Search mode 1 treats the text as a regular
     * expression, and any other mode treats it as literal text. An empty page list or an empty
     * joined text yields an empty list.
     */
    ArrayList search(PdfSearchItem searchItem, Vector searchPageNums)
            throws PdfException, IOException {
        if (searchPageNums.isEmpty())
            return new ArrayList();
        prepareFullDocText(searchPageNums);
        int matchOffset, s;
        boolean matchCase = (searchItem.getSearchOptions()
                                               & 1) != 0;
        boolean wholeWord = (searchItem.getSearchOptions()
                                                & 2) != 0;
        ArrayList ret = new ArrayList();
        if (fullText.length() == 0)
            return ret;
        // One-slot out-parameter. getPdfSearchElementObject sets it to a resume offset when it
        // rejects a match that spans non-consecutive pages, and -1 means there is no such offset.
        int next[] = new int[1];
        switch (searchItem.getSearchMode()) {
            case 1 :
                String query = searchItem.getSearchText();
                int flags = 0;
                if (!matchCase)
                    flags = Pattern.CASE_INSENSITIVE;
                // The regex runs on fullText itself, and case folding comes from the pattern flag,
                // not from lowerText.
                Pattern searchPattern = Pattern.compile(query, flags);
                Matcher matchObj = searchPattern.matcher(fullText);
                s = 0;
                while (matchObj.find(s)) {
                    PdfSearchElement res = null;
                    next[0] = -1;
                    String f = matchObj.group();
                    matchOffset = matchObj.start();
                    if (f.equals("")) {
                        // Step past an empty match so the search moves on
                        s = matchOffset + 1;
                        if (s >= fullText.length()) {
                            break;
                        }
                        continue;
                    }
                    if (wholeWord) {
                        boolean ok = false;
                        boolean ok1 = false;
                        boolean ok2 = false;
                        int ls = matchOffset;
                        int le = matchOffset + f.length();
                        // A whole-word match needs the buffer start or a delimiter before it, and
                        // the buffer end or a delimiter after it. Page texts are joined with
                        // nothing between them, so this check sees the neighbouring page's
                        // characters.
                        if (ls == 0 || DeferredPageOperation
                                               .isValidWholeWordDelimiter(fullText
                                                                          .charAt(ls - 1))) {
                            ok1 = true;
                        }
                        if (le >= fullText.length()) {
                            ok2 = true;
                        } else {
                            char c = fullText.charAt(le);
                            if (DeferredPageOperation
                                    .isValidWholeWordDelimiter(c)) {
                                ok2 = true;
                            }
                        }
                        if (ok1 && ok2) {
                            ok = true;
                        }
                        if (ok) {
                            res = getPdfSearchElementObject(searchItem,
                                    matchOffset, f, next);
                        }
                    } else {
                        res = getPdfSearchElementObject(searchItem,
                                matchOffset, f, next);
                    }
                    if (res != null) {
                        ret.add(res);
                    }
                    // Resuming after the match keeps matches from overlapping. A match at 95 of
                    // length 10 resumes at 105, or at 100 if it was rejected as cross-page and the
                    // next page starts there.
                    s = matchOffset + f.length();
                    if (res == null && next[0] > -1) {
                        s = next[0];
                    }
                    if (s >= fullText.length()) {
                        break;
                    }
                }
                break;
            default :
                String searchText = searchItem.getSearchText();
                query = searchText;
                String tosearch = fullText.toString();
                if (!matchCase) {
                    // Both the text and the query are lowered, but f below is still cut from
                    // fullText, so results keep the original case.
                    tosearch = lowerText.toString();
                    query = query.toLowerCase();
                }
                matchOffset = tosearch.indexOf(query);
                s = matchOffset;
                // an empty search text matches nothing, as in the regular expression search
                while (matchOffset != -1 && query.length() > 0) {
                    next[0] = -1;
                    PdfSearchElement res = null;
                    // The length of searchText sets the match length.
                    String f = fullText.substring(s, s + searchText.length());
                    if (wholeWord) {
                        boolean ok = false;
                        boolean ok1 = false;
                        boolean ok2 = false;
                        int ls = matchOffset;
                        int le = matchOffset + f.length();
                        if (ls == 0 || DeferredPageOperation
                                               .isValidWholeWordDelimiter(
                                                                          fullText
                                                                                  .charAt(ls - 1))) {
                            ok1 = true;
                        }
                        if (le >= fullText.length()) {
                            ok2 = true;
                        } else {
                            char c = fullText.charAt(le);
                            if (DeferredPageOperation
                                    .isValidWholeWordDelimiter(c)) {
                                ok2 = true;
                            }
                        }
                        if (ok1 && ok2) {
                            ok = true;
                        }
                        if (ok) {
                            res = getPdfSearchElementObject(searchItem, s,
                                    f, next);
                        }
                    } else {
                        res = getPdfSearchElementObject(searchItem, s, f,
                                next);
                    }
                    if (res != null) {
                        ret.add(res);
                    }
                    // Same resume rule as the regex branch, after which indexOf searches again
                    // from s.
                    s = s + searchText.length();
                    if (res == null && next[0] > -1) {
                        s = next[0];
                    }
                    matchOffset = tosearch.indexOf(query, s);
                    s = matchOffset;
                }
                break;
        }
        return ret;
    }

    /**
     * Maps a match at a fullText offset to the page or pages it covers. It returns the page
     * cache's element when the match lies on one page and a merged element when the match spans
     * pages with consecutive numbers. Otherwise it returns null after storing in next[0] the
     * offset where the caller should resume.
     */
    protected PdfSearchElement getPdfSearchElementObject(
                                                         PdfSearchItem searchItem, int position, String match,
                                                         int next[]) {
        int startPageIndex = Arrays.binarySearch(pageOffsets, position);
        if (startPageIndex < 0)
            startPageIndex = Math.abs(startPageIndex + 1) - 1;
        // a page without text shares its offset with the page after it
        while (startPageIndex + 1 < pageOffsets.length && pageOffsets[startPageIndex + 1] == position)
            startPageIndex++;
        int pos = position + match.length();
        // the page of the last matched character
        int last = Math.max(position, pos - 1);
        // For a 3-character match at 98 with offsets {0, 100, 250}, pos is 101 and last is 100,
        // which is found at index 1. The start is index 0, so the match spans two pages.
        int endPageIndex = Arrays.binarySearch(pageOffsets, last);
        if (endPageIndex < 0)
            endPageIndex = Math.abs(endPageIndex + 1) - 1;
        while (endPageIndex + 1 < pageOffsets.length && pageOffsets[endPageIndex + 1] == last)
            endPageIndex++;
        if (startPageIndex == endPageIndex) {
            int pageNum = pageNumbers[startPageIndex];
            // Page-relative index for the cache; position 120 on a page starting at 100 gives 20.
            int index = position - pageOffsets[startPageIndex];
            PdfPageTextCache cache = (PdfPageTextCache) document.textCaches
                                             .get(new Integer(pageNum));
            PdfSearchElement result = cache.createSearchElement(searchItem,
                    index, match);
            return result;
        } else {
            int startPageNum = pageNumbers[startPageIndex];
            int startIndex = position - pageOffsets[startPageIndex];
            int endPageNum = pageNumbers[endPageIndex];
            // endIndex is exclusive. In the two-page example, 101 - 100 = 1 character lies on the
            // end page.
            int endIndex = pos - pageOffsets[endPageIndex];
            // Stitching happens only when the spanned pages carry consecutive page numbers:
            // indices 0 to 1 on pages 4 and 5 qualify, but pages 4 and 6 do not.
            if (endPageIndex - startPageIndex == endPageNum - startPageNum) {
                PdfSearchElement result = null;
                PdfSearchElement partial;
                for (int p = startPageNum; p <= endPageNum; p++) {
                    if (p == startPageNum) {
                        PdfPageTextCache cache = (PdfPageTextCache) document.textCaches
                                                         .get(new Integer(p));
                        // The start page contributes its text from startIndex onward. Later pages
                        // append their line text, rectangles and colors to this element.
                        partial = cache.buildSearchElement(searchItem,
                                startIndex, cache.text.substring(startIndex),
                                match);
                        result = partial;
                    } else if (p == endPageNum) {
                        PdfPageTextCache cache = (PdfPageTextCache) document.textCaches
                                                         .get(new Integer(p));
                        // The end page contributes only its first endIndex characters, and an
                        // empty prefix adds nothing.
                        String sub = cache.text.substring(0, endIndex);
                        if (sub.length() > 0) {
                            partial = cache.buildSearchElement(searchItem, 0,
                                    sub, match);
                            // If the start page produced no element, the later pieces are dropped
                            // and null is returned.
                            if (partial != null && result != null) {
                                result.lineContainingMatchString = result.lineContainingMatchString
                                                                           + partial.lineContainingMatchString;
                                result.boundingRects.addAll(partial.boundingRects);
                                result.colors.addAll(partial.colors);
                            }
                        }
                    } else {
                        PdfPageTextCache cache = (PdfPageTextCache) document.textCaches
                                                         .get(new Integer(p));
                        // Pages strictly between the start and end pages contribute their whole
                        // text.
                        partial = cache.buildSearchElement(searchItem, 0,
                                cache.text.toString(), match);
                        if (partial != null && result != null) {
                            result.lineContainingMatchString = result.lineContainingMatchString
                                                                       + partial.lineContainingMatchString;
                            result.boundingRects.addAll(partial.boundingRects);
                            result.colors.addAll(partial.colors);
                        }
                    }
                }
                return result;
            } else {
                if (startPageIndex + 1 < pageOffsets.length) {
                    // Resume at the page after the start page. If the start page is the last one,
                    // next stays -1 and the caller steps past the whole match.
                    next[0] = pageOffsets[startPageIndex + 1];
                }
                return null;
            }
        }
    }

    public PageTextSearcher(PdfProDocument doc) {
        document = doc;
    }

    /**
     * Returns one result list per search item, in item order. The first search builds the page
     * buffer and later ones reuse it.
     */
    ArrayList searchAll(List searchItems, Vector searchPageNums)
            throws PdfException, IOException {
        if (searchPageNums.isEmpty())
            return new ArrayList();
        ArrayList result = new ArrayList();
        ArrayList partial = null;
        for (int i = 0; i < searchItems.size(); i++) {
            partial = search(((PdfSearchItem) searchItems.get(i)),
                    searchPageNums);
            result.add(partial);
        }
        return result;
    }

    /**
     * Rebuilds the joined text only when the page list's string form differs from the previous
     * call. Page numbers outside 1 to getPageCount() throw a PdfException. The arrays are sized
     * for every requested page and trimmed to the number kept.
     */
    protected void prepareFullDocText(Vector pageNumbers)
            throws PdfException, IOException {
        if (pageNumbers.isEmpty())
            return;
        String s = pageNumbers.toString();
        if (lastQuery.equals(s))
            return;
        lastQuery = s;
        fullText = new StringBuffer();
        lowerText = new StringBuffer();
        pageOffsets = new int[pageNumbers.size()];
        this.pageNumbers = new int[pageNumbers.size()];
        int count = 0;
        for (int i = 0; i < pageNumbers.size(); i++) {
            int pageNum = ((Integer) pageNumbers.get(i)).intValue();
            if (pageNum < 1 || pageNum > document.getPageCount())
                throw new PdfException(PdfMessages.getString(""));
            // Pages whose pageIndex is 1 get no offset and no text, and count does not advance.
            if (document.getPage(pageNum).pageIndex == 1)
                continue;
            this.pageNumbers[count] = pageNum;
            PdfPageTextCache cache = (PdfPageTextCache) document.textCaches
                                            .get(new Integer(pageNum));
            // Page text is extracted once and stored in the document-wide textCaches, where later
            // searches and getPdfSearchElementObject read it.
            if (cache == null) {
                TextRenderer textRenderer = new TextRenderer(pageNum,
                        (PdfDocument) document, document.getRenderErrorHandler(), (PdfDocument) document);
                textRenderer.startProcessing();
                textRenderer.dispose();
                for (Iterator it = textRenderer.linesByBaseline.values()
                                               .iterator(); it.hasNext();) {
                    DeferredPageOperation dpo = (DeferredPageOperation) it.next();
                    // Each line's element list is emptied once the text is extracted. The cache
                    // keeps the line map itself as segmentsByOffset.
                    dpo.elements.clear();
                }
                cache = new PdfPageTextCache();
                cache.segmentCount = textRenderer.pageNum;
                cache.segmentsByOffset = textRenderer.linesByBaseline;
                cache.offsetKeys = textRenderer.sortedKeys;
                cache.text = textRenderer.fullText;
                cache.lowerCaseText = textRenderer.lowerCaseText;
                cache.segmentStarts = textRenderer.runOffsets;
                cache.segmentLengths = textRenderer.runLengths;
                document.textCaches.put(new Integer(pageNum), cache);
            }
            // The offset is taken before appending, so it marks where this page's text begins. An
            // empty page leaves the next page with the same offset.
            pageOffsets[count++] = fullText.length();
            fullText.append(cache.text);
            lowerText.append(cache.lowerCaseText);
        }
        // Trim both arrays to the pages actually kept, so binary search sees no unused trailing
        // entries.
        pageOffsets = Arrays.copyOf(pageOffsets, count);
        this.pageNumbers = Arrays.copyOf(this.pageNumbers, count);
    }
}
