package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Contains the information of bounding rect of text.
 */

public class PdfBoundingRect {

    private int pageNum;
    private Rectangle2D boundingRect;
    private ArrayList charBoundingRects;
    private double baseLineStartY;

    /**
     * Gets the page number to which this text found belongs to.
     *
     * @return The page number of the text.
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * Gets the bounding rectangle of this text
     *
     * @return The bounding rectangle of the text.
     */
    public Rectangle2D getBoundingRect() {
        return boundingRect;
    }

    /**
     * Gets the character bounding rectangle of each character in this text
     *
     * @return The list of character bounding rectangles of text characters.
     */
    public ArrayList getCharBoundingRects() {
        return charBoundingRects;
    }

    /**
     * Gets the baseline Y coordinate above the starting point of this text
     *
     * @return The baseLineStartY of the text.
     */
    public double getBaseLineStartY() {
        return baseLineStartY;
    }

    public PdfBoundingRect(int pageNum, Rectangle2D boundingRect,
            ArrayList charBoundingRects, double baseLineStartY) {
        this.pageNum = pageNum;
        this.boundingRect = boundingRect;
        this.charBoundingRects = charBoundingRects;
        this.baseLineStartY = baseLineStartY;
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the last one
     * backwards, alternately with two fixed keys.
     */
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 118);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 28);
            i--;
        }
        return new String(chars);
    }

    public String toString() {
        StringBuffer descBuf = new StringBuffer();
        descBuf.append(PdfRenderingOptions.decode(""));
        descBuf.append(boundingRect);
        descBuf.append(PdfException.decryptString(""));
        descBuf.append(baseLineStartY);
        descBuf.append(PdfRenderingOptions.decode(""));
        descBuf.append(pageNum);
        descBuf.append(PdfException.decryptString(""));
        descBuf.append(charBoundingRects.size());
        descBuf.append(PdfRenderingOptions.decode(""));
        return descBuf.toString();

    }
}
