package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * An element found on a PDF page: text (type 1), image (2), path (4), inline image (8) or a
 * form XObject holding other elements (16).
 */
public abstract class PdfPageElement {

    int elementType;
    int elementIndex;
    int pageNum;
    Rectangle2D boundingRect;
    PdfGraphicsState graphicsState;

    /**
     * Returns the type of this element: 1 text, 2 image, 4 path, 8 inline image, 16 form XObject.
     */
    public int getElementType() {
        return elementType;
    }

    /**
     * Returns the graphics state in force when this element was painted.
     */
    public PdfGraphicsState getGraphicsState() {
        return graphicsState;
    }

    void setGraphicsState(PdfGraphicsState graphicsState) {
        this.graphicsState = graphicsState;
    }

    /**
     * Returns the fill color of the graphics state of this element.
     */
    public Color getFillColor() {
        return graphicsState.getFillColor();
    }

    /**
     * Returns the stroke color of the graphics state of this element.
     */
    public Color getStrokeColor() {
        return graphicsState.getStrokeColor();
    }
}
