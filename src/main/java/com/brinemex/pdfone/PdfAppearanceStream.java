package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Appearance stream encapsulates the properties of page content such drawing
 * shapes, text, and image as well as PDF page properties such as size,
 * orientation and rotation.
 */
public class PdfAppearanceStream extends PdfStream implements Usable {
    int rotation = 0;
    PdfRect boundingBox;
    AnnotEncodeContext page;
    boolean imported;

    boolean fillTextMode;

    public Object clone() {
        PdfAppearanceStream as = (PdfAppearanceStream) super.clone();
        as.page = (AnnotEncodeContext) page.clone();
        if (boundingBox != null)
            as.boundingBox = (PdfRect) boundingBox.clone();
        return as;
    }

    /**
     * Draws ellipses and circles.
     * This method inscribes an ellipse in the rectangle defined by the points
     * (x1, y1) and (x2, y2). The ellipse is filled with the currently selected
     * brush. The outline is drawn with the currently selected pen.
     *
     * @param p1 Top left bounding point of the rectangle
     * @param p2 Bottom right bounding point of the rectangle
     * @param pen Pen to be used or null
     * @param brush Brush to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void drawEllipse(PdfPoint p1, PdfPoint p2, PdfPen pen,
            PdfBrush brush)
            throws IOException {
        page.setPen(pen);
        page.brush = brush;
        page.drawEllipse(p1, p2, brush != null ? true : false, pen != null ? true
                : false);
    }

    synchronized void writeRectangle(PdfRect theRec, PdfPen pen, PdfBrush brush)
            throws IOException {
        page.pen = pen;
        page.brush = brush;
        double x = theRec.x;
        double y = theRec.y;
        double width = theRec.width;
        double height = theRec.height;
        boolean isFillMode = brush != null ? true : false;
        boolean isStrokeMode = pen != null ? true : false;
        theRec = page.updatePageSettings(new PdfRect(x, y, width, height), true);
        if (theRec == null) {
            return;
        }

        double left = PdfMeasurement.convertToPdfUnit(page.measurementUnit, theRec.x)
                + page.negOffsetX;
        double top = PdfMeasurement.convertToPdfUnit(page.measurementUnit, theRec.y)
                + page.negOffsetY;
        double rectWidth = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
                theRec.width);
        double rectHeight = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
                theRec.height);
        // PDF y coordinates start at the bottom of the page
        double bottom = page.pageHeight - top - rectHeight;
        StringBuffer sBuf = new StringBuffer();

        sBuf.append(PdfException.decryptString(""));

        sBuf.append(page.setPenBrush(isFillMode, isStrokeMode));

        if (page.prevBrush != brush && isFillMode) {
            page.setPattern();
        }

        if (isFillMode && brush.brushPattern != 7) {
            sBuf.append(page.setFillPattern());
            sBuf.append(PdfWriter.formatNumber(left)).append(' ')
                    .append(PdfWriter.formatNumber(bottom)).append(' ')
                    .append(PdfWriter.formatNumber(rectWidth)).append(' ')
                    .append(PdfWriter.formatNumber(rectHeight))
                    .append(PdfPoint.unscrambleString(""));
            isFillMode = false;
        }

        sBuf.append(PdfWriter.formatNumber(left)).append(' ').append(
                PdfWriter.formatNumber(bottom)).append(' ').append(
                PdfWriter.formatNumber(rectWidth)).append(' ').append(
                PdfWriter.formatNumber(rectHeight)).append(PdfException.decryptString(""));

        if (isFillMode && !isStrokeMode) {
            sBuf.append(PdfPoint.unscrambleString(""));
        } else if (!isFillMode && isStrokeMode) {
            sBuf.append(PdfException.decryptString(""));
        } else if (isFillMode && isStrokeMode) {
            sBuf.append(PdfPoint.unscrambleString(""));
        } else {
            sBuf.append(PdfException.decryptString(""));
        }

        double penWidth = 0;
        if (pen != null) {
            penWidth = pen.width;
        }

        // Inner rectangle inset by the pen width
        sBuf.append(PdfWriter.formatNumber(left + penWidth)).append(' ').append(
                PdfWriter.formatNumber(bottom + penWidth)).append(' ').append(
                PdfWriter.formatNumber(rectWidth - 2 * penWidth)).append(' ').append(
                PdfWriter.formatNumber(rectHeight - 2 * penWidth))
                .append(PdfPoint.unscrambleString(""));

        if (page.contentStream == null) {
            page.contentStream = new PdfByteOutputStream();
        }
        page.contentStream.write(sBuf.toString().getBytes());
    } //writeRectangle
    
    /**
     * PdfAppearanceStream constructor.
     *
     * @param bBox BoundingBox for the appearance stream
     * @param measurementUnit Unit of measurement for interpreting dimensions
     *
     */
    public PdfAppearanceStream(PdfRect bBox, int measurementUnit) {
        page = new PdfPage(bBox.width, bBox.height, measurementUnit);
        boundingBox = (PdfRect) bBox.clone();
    }

    /**
     * Draws polygon
     *
     * @param pointsX Array containing X-coordiantes of polygon corners
     * @param pointsY Array containing Y-coordiantes of polygon corners
     * @param nPoints Number of points in <code>pointsX</code> and
     *        <code>pointsY</code> arrays
     * @param pen Pen to be used or null
     * @param brush Brush to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     * @throws PdfException Occurs when the polygon cannot be drawn.
     */
    public synchronized void drawPolygon(double[] pointsX, double[] pointsY,
            int nPoints, PdfPen pen, PdfBrush brush)
            throws IOException, PdfException {
        page.pen = pen;
        page.brush = brush;
        page.drawPolygon(pointsX, pointsY, nPoints, brush != null ? true : false,
                pen != null ? true : false);
    }

    /**
     * Writes text into specified portion of the appearance stream. Text written
     * is treated as fillable text when fill text mode is set.
     *
     * @param text Text to write.
     * @param fontInfo Font specs for the text.
     * @param boundingRect Bounding box for the text.
     * @param textFormatter Contains global text formatting settings such as
     *        color, size, units etc. for he text.
     * @param measurementUnit Unit of measurement for interpreting dimensions.
     *
     * @throws PdfException Occurs when the text cannot be written.
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void writeText(String text, PdfFont fontInfo,
            PdfRect boundingRect, PdfTextFormatter textFormatter,
            int measurementUnit)
            throws IOException, PdfException {
        PdfBrush brush = page.getBrush();
        page.brush.fillColor = fontInfo.getColor();
        page.fillableText = fillTextMode;
        page.writeText(text, boundingRect, fontInfo, textFormatter,
                measurementUnit, true);
        page.fillableText = false;
        page.brush = brush;
    }

    /**
     * Writes text into specified portion of the appearance stream. Text written
     * is treated as fillable text when fill text mode is set.
     *
     * @param text Text to write.
     * @param fontInfo Font specs for the text.
     * @param boundingRect Bounding box for the text.
     * @param textFormatter Contains global text formatting settings such as
     *        color, size, units etc. for he text.
     *
     * @throws PdfException Occurs when the text cannot be written.
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void writeText(String text, PdfFont fontInfo,
            PdfRect boundingRect, PdfTextFormatter textFormatter)
            throws IOException, PdfException {
        PdfBrush brush = page.getBrush();
        page.brush.fillColor = fontInfo.getColor();
        PdfTextFormatter tf = page.getTextFormatter();
        page.setTextFormatter(textFormatter);
        page.fillableText = fillTextMode;
        page.writeText(text, boundingRect, fontInfo, textFormatter,
                page.measurementUnit, true);
        page.fillableText = false;
        page.setTextFormatter(tf);
        page.brush = brush;
    }
    
    /**
     * Draw circle
     *
     * @param point Center
     * @param radius Radius
     * @param pen Pen to be used or null
     * @param brush Brush to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void drawCircle(PdfPoint point, double radius,
            PdfPen pen, PdfBrush brush)
            throws IOException {
        page.pen = pen;
        page.brush = brush;
        page.drawCircle(point, radius, brush != null ? true : false,
                pen != null ? true : false);
    }
    
    /**
     * Draws rectangle.
     * The rectangle is filled with the currently selected brush. The outline is
     * drawn with the currently selected pen.
     *
     * @param rect Rectangle to be drawn
     * @param pen Pen to be used or null
     * @param brush Brush to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void drawRect(PdfRect rect, PdfPen pen, PdfBrush brush)
            throws IOException {
        page.pen = pen;
        page.brush = brush;
        page.drawRect(rect.x, rect.y, rect.width, rect.height,
                brush != null ? true : false, pen != null ? true : false);
    }
    
    /**
     * PdfAppearanceStream constructor with default measurement unit.
     *
     * @param bBox BoundingBox for the appearance stream
     *
     */
    public PdfAppearanceStream(PdfRect bBox) {
        this(bBox, 1);
    }

    /**
     * Draws line.
     * A line is drawn from the start point to the end point using the currently
     * selected pen.
     *
     * @param startPoint Start point of line
     * @param endPoint End point of line
     * @param pen Pen to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     */
    public synchronized void drawLine(PdfPoint startPoint, PdfPoint endPoint,
            PdfPen pen) throws IOException {
        page.setPen(pen);
        page.drawLine(startPoint, endPoint);
    }

    /**
     * Sets StreamDict
     *
     * @param streamDict Dictionary containing stream properties
     *
     */
    void setStreamDict(PdfDict streamDict) {
        this.streamDict = streamDict;
    }
    
    /**
     * Draws image contained in PdfImage object onto the page
     * associated with this appearance stream. The image is drawn into a
     * rectangle that is same size as the bounding box of this appearance 
     * stream.
     * 
     * @param img PdfImage object containing image information
     * 
     * @throws IOException Occurs when file i/o error occurs.
     * @throws PdfException Occurs when API is improperly used; 
     *         
     */
    public synchronized void drawImage(PdfImage img) throws IOException,
            PdfException {

        page.drawImage(img, new PdfRect(0, 0, boundingBox.width,
                boundingBox.height), null, page.measurementUnit);
    }
    
    protected void set(PdfStdDocument doc) throws IOException, PdfException {
        if (imported) {
            setObjectNumber(doc.getNewObjNo(doc, originalObjNo));
            doc.updateIndirectRefs(doc, getDictionary());
            return;
        }

        if (page.fontDict != null) {
            page.setFontDict(doc);
        }

        if (page.xObjDict != null) {
            page.setXObjDict(doc);
        }

        setObjectNumber(doc.objectRun++);

        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("XObject"));
        map.put(new PdfName("Subtype"), new PdfName("Form"));

        if (boundingBox != null) {

            double w = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
                    boundingBox.width);
            double h = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
                    boundingBox.height);

            map.put(new PdfName("BBox"),
                    new PdfArray(new double[]{0, 0, w, h}));
            switch (rotation) {
                case 0:
                    map.put(new PdfName("Matrix"),
                            new PdfArray(new double[]{1, 0, 0, 1, 0, 0}));
                    break;
                case 90:
                    map.put(new PdfName("Matrix"),
                            new PdfArray(new double[]{0, 1, -1, 0, h, 0}));
                    break;
                case 180:
                    map.put(new PdfName("Matrix"),
                            new PdfArray(new double[]{-1, 0, 0, -1, w, h}));
                    break;
                case 270:
                    map.put(new PdfName("Matrix"),
                            new PdfArray(new double[]{0, -1, 1, 0, 0, w}));
                    break;
            }
        }

        if (page.contentStream != null) {
            setBuffer((ByteBuffer.wrap(page.contentStream.getBuffer())
                    .limit(page.contentStream.size())).slice());
        } else {
            setBuffer(ByteBuffer.allocate(0));
        }

        HashMap map2 = new HashMap();
        page.setTransparentObjs(doc);
        page.putResources(doc, map2);
        map.put(new PdfName("Resources"), new PdfDict(map2));
        setStreamDict(new PdfDict(map));
    }
    
    /**
     * Draws image contained in PdfImage object onto the page
     * associated with this appearance stream.
     * 
     * @param img PdfImage object containing image information
     * @param boundingRect PdfRect object describing the rectangle into which
     *        the image is drawn. 
     * 
     * @throws IOException Occurs when file i/o error occurs.
     * @throws PdfException Occurs when API is improperly used.
     *         
     */
    public synchronized void drawImage(PdfImage img, PdfRect boundingRect)
            throws IOException, PdfException {

        page.drawImage(img, boundingRect, null, page.measurementUnit);
    }
    
    public synchronized void writeText(String text, PdfFont fontInfo,
            PdfPoint point, PdfTextFormatter textFormatter)
            throws IOException, PdfException {
        PdfBrush brush = page.getBrush();
        page.brush.fillColor = fontInfo.getColor();

        PdfTextFormatter tf = page.getTextFormatter();
        page.setTextFormatter(textFormatter);

        page.fillableText = fillTextMode;
        PdfRect boundingRect = new PdfRect(0, point.y,
                PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, page.pageWidth),
                PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
                page.pageHeight - PdfMeasurement.convertToPdfUnit(page.measurementUnit, point.y)));
        page.writeText(text, boundingRect, fontInfo, textFormatter,
                page.measurementUnit, true);
        page.fillableText = false;
        page.setTextFormatter(tf);
        page.brush = brush;
    }
    
    /**
     * Draws a connected series of line segments. A line is drawn from each
     * vertex to the next using the currently selected pen.
     *
     * @param pointsX Array containing X-coordiantes of points
     * @param pointsY Array containing Y-coordiantes of points
     * @param nPoints Number of points in <code>pointsX</code> and
     *        <code>pointsY</code> arrays
     * @param pen Pen to be used or null
     *
     * @throws IOException Occurs when file i/o error occurs.
     * @throws PdfException Occurs when the line segments cannot be drawn.
     */
    public synchronized void drawPolyline(double[] pointsX, double[] pointsY,
            int nPoints, PdfPen pen) throws IOException, PdfException {
        page.pen = pen;
        page.drawPolyline(pointsX, pointsY, nPoints);
    }

    PdfAppearanceStream(PdfDict streamDict, ByteBuffer buf) {
        super(streamDict, buf);
        page = new PdfPage();
    }
}
