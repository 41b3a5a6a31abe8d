package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A form XObject on a PDF page, with the elements painted inside it.
 */
public class PdfPageCompositeElement extends PdfPageElement {

    List childElements = new ArrayList();

    PdfPageCompositeElement(int pageNum, PdfGraphicsState graphicsState, Rectangle2D boundingRect) {
        elementType = 16;
        this.pageNum = pageNum;
        this.graphicsState = graphicsState;
        this.boundingRect = boundingRect;
    }

    /**
     * Returns the elements painted inside this form XObject.
     */
    public List getElements() {
        return childElements;
    }
}
