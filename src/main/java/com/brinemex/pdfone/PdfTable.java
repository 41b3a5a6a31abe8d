package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.util.ArrayList;

/**
 * A table of cells that a page lays out row by row (see
 * {@link PdfEditablePage#addTable(PdfTable, double, double)}). The cells fill the columns from
 * left to right; a cell spanning rows keeps its columns busy for the rows below it.
 */
public class PdfTable {

    int totalColumns;
    double[] colWidthArray;
    /** Per column, the y position down to which the column is filled. */
    double[] colHeightArray;
    double rowHeight;
    boolean autoAdjRowHeight;
    PdfFont font;
    double currentX;
    double currentY;
    private ArrayList cellList = new ArrayList();

    /**
     * Returns the cells of this table in the order they are laid out.
     */
    ArrayList getCellList() {
        return cellList;
    }
}
