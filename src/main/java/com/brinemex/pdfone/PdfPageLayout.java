package com.brinemex.pdfone;

/**
 * Enumerates the different page layout modes.
 */
public interface PdfPageLayout {

    /**
     * Lays out a single page for viewing at a time.
     */
    public static final int SINGLE_PAGE = 0;

    /**
     * Lays out one column of pages at a time for viewing.
     */
    public static final int ONE_COLUMN = 1;

    /**
     * Lays out two columns of pages at a time for viewing, with the odd numbered pages on the left.
     */
    public static final int TWO_COLUMN_LEFT = 2;
    /**
     * Lays out two columns of pages at a time for viewing, with the odd numbered pages on the right.
     */
    public static final int TWO_COLUMN_RIGHT = 3;

    /**
     * Lays out two pages at a time for viewing, with the odd numbered page on the left.
     */
    public static final int TWO_PAGE_LEFT = 4;

    /**
     * Lays out two pages at a time for viewing, with the odd numbered page on the right.
     */
    public static final int TWO_PAGE_RIGHT = 5;
}
