package com.brinemex.pdfone;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Represents a path on a PDF page.
 */
public class PdfPagePathElement extends PdfPageElement {

    boolean evenOddWindingRule;
    boolean fill;
    Shape path;
    boolean stroke;

    /**
     * Returns true if the sub-paths contained in the path need to have their outlines traced.
     * Outlining the sub-paths produces the same result as the PDF stroke operator.
     */
    public boolean isStroke() {
        return stroke;
    }

    /**
     * Sets the geometric description of the path to be drawn.
     * 
     * @param pagePath of type <code>Shape</code>
     */
    void setPath(Shape pagePath) {
        path = pagePath;
    }

    PdfPagePathElement(int elmIndex, Shape pagePath, Rectangle2D boundingRect, boolean isFill,
            boolean isStroke, boolean eoWinding) {
        elementType = 4;
        elementIndex = elmIndex;
        path = pagePath;
        this.boundingRect = boundingRect;
        fill = isFill;
        stroke = isStroke;
        evenOddWindingRule = eoWinding;
    }

    /**
     * Sets if the interior of the path must be painted.
     */
    void setFill(boolean fill) {
        this.fill = fill;
    }

    /**
     * Returns true if the interior of the path must be painted.
     */
    public boolean isFill() {
        return fill;
    }

    /**
     * Sets if the even odd winding rule for filling paths must be applied.
     */
    void setEvenOddWindingRule(boolean eowr) {
        evenOddWindingRule = eowr;
    }

    /**
     * Returns true if the even-odd rule must be applied for filling paths.
     */
    public boolean isEvenOddWindingRule() {
        return evenOddWindingRule;
    }

    PdfPagePathElement() {
        elementType = 4;
    }

    /**
     * Returns the geometric description of a path to be drawn.
     * 
     * @return of type <code>java.awt.Shape</code>
     */
    public Shape getPath() {
        return path;
    }

    /**
     * Sets the attribute which indicates if the sub-paths contained in the path need to have their
     * outlines traced.
     */
    void setStroke(boolean strk) {
        stroke = strk;
    }

    /**
     * Returns a string representation of the content of this element. This includes its fill and
     * stroke settings, winding rule, fill color and stroke color.
     */
    public String toString() {
        StringBuffer strRepr = new StringBuffer();

        strRepr.append("");
        strRepr.append(super.toString());

        strRepr.append(PdfSearchItem.decode(""));
        strRepr.append(fill);
        strRepr.append("");
        strRepr.append(stroke);
        if (fill) {
            if (evenOddWindingRule) {
                strRepr.append(PdfSearchItem.decode(""));
            } else {
                strRepr.append("");
            }
        }
        if (fill) {
            strRepr.append(PdfSearchItem.decode(""));
            strRepr.append(getFillColor());
        }
        if (stroke) {
            strRepr.append("");
            strRepr.append(getStrokeColor());
        }
        strRepr.append(PdfSearchItem.decode(""));

        return strRepr.toString();
    }
}
