package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;

/**
 * A cell of a {@link PdfTable}: its content (text, image or form field), how it spans the
 * table, its margins and how it is drawn. The table sets its position and size when it is
 * laid out on a page.
 */
public class PdfCell {

    String text;
    int alignment;
    PdfFont font;
    PdfImage image;
    boolean fitImageinCell;
    PdfFormField formfield;
    PdfPen pen;
    Color backgroundColor;
    int colSpan = 1;
    int rowSpan = 1;
    double cellLeftMargin;
    double cellTopMargin;
    double cellRightMargin;
    double cellBottomMargin;
    double x;
    double y;
    double width;
    double height;
}
