/*
 * Holds the page display options that a viewer reads when it lays out pages. They are plain
 * mutable fields with getters and setters and no checks, so any int or null is stored exactly as
 * given. The defaults are 96 dpi, layout 2 (continuous), page view 1, two custom columns, insets
 * of 4 on every side, gaps shown, and page borders shown when gaps are off.
 */
package com.brinemex.pdfone;

import java.awt.Insets;

/**
 * How a {@link PdfViewer} lays out pages: resolution, page layout (1 single page, 2 continuous,
 * 3 side by side, 4 side by side continuous, 5 and 6 in a custom number of columns), page view,
 * gaps and borders between pages.
 */
public class PdfViewerPageDisplaySettings {

    private int dpi = 96;
    private int pageLayout = 2;
    private int pageView = 1;
    /**
     * Column count for the custom-column layouts 5 and 6, defaulting to 2.
     */
    private int pageColumnsCustomCount = 2;
    /**
     * The getter returns this same Insets object rather than a copy, so changing its fields
     * changes the setting in place for every holder of the settings.
     */
    private Insets gapsBetweenPages = new Insets(4, 4, 4, 4);
    private boolean pageLayoutInitAsPerDoc;
    private boolean showGapsBetweenPages = true;
    private boolean showPageBordersWhenNoPageGaps = true;
    private boolean showCoverPageDuringSideBySide;

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(int pageLayout) {
        this.pageLayout = pageLayout;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getPageColumnsCustomCount() {
        return pageColumnsCustomCount;
    }

    public void setPageColumnsCustomCount(int pageColumnsCustomCount) {
        this.pageColumnsCustomCount = pageColumnsCustomCount;
    }

    public Insets getGapsBetweenPages() {
        return gapsBetweenPages;
    }

    public void setGapsBetweenPages(Insets gapsBetweenPages) {
        this.gapsBetweenPages = gapsBetweenPages;
    }

    public boolean isPageLayoutInitAsPerDoc() {
        return pageLayoutInitAsPerDoc;
    }

    public void setPageLayoutInitAsPerDoc(boolean pageLayoutInitAsPerDoc) {
        this.pageLayoutInitAsPerDoc = pageLayoutInitAsPerDoc;
    }

    public boolean isShowGapsBetweenPages() {
        return showGapsBetweenPages;
    }

    public void setShowGapsBetweenPages(boolean showGapsBetweenPages) {
        this.showGapsBetweenPages = showGapsBetweenPages;
    }

    public boolean isShowPageBordersWhenNoPageGaps() {
        return showPageBordersWhenNoPageGaps;
    }

    public void setShowPageBordersWhenNoPageGaps(boolean showPageBordersWhenNoPageGaps) {
        this.showPageBordersWhenNoPageGaps = showPageBordersWhenNoPageGaps;
    }

    public boolean isShowCoverPageDuringSideBySide() {
        return showCoverPageDuringSideBySide;
    }

    public void setShowCoverPageDuringSideBySide(boolean showCoverPageDuringSideBySide) {
        this.showCoverPageDuringSideBySide = showCoverPageDuringSideBySide;
    }
}
