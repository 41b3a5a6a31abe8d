/*
 * Holds a tiling pattern read from a pattern stream: its dictionary supplies paint and tiling
 * types, bounding box, matrix, steps and resources. Its decoded content is stored in contentBuffer
 * after text built from the bounding box numbers. baseTransform maps pattern coordinates using
 * only the matrix's linear part, offset vertically by the scaled box height, and
 * getTranslatedPoint applies it to single points. The objects drawn for one cell come through
 * setPatternObjectsList, which must be called before render; for PaintType 2, render first gives
 * fill-and-stroke shapes the color from graphicsState and then draws each object.
 */
package com.brinemex.pdfone;


import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TilingPattern extends Renderer
{
    double xStep;
    double yStep;
    /**
     * BBox entries as read. bboxWidth and bboxHeight are their spans scaled by the matrix, and
     * bboxLeft and bboxBottom are the absolute values of the first corner.
     */
    double[] bbox;
    double bboxWidth;
    double bboxHeight;
    double[] matrix;
    double bboxLeft;
    double bboxBottom;

    AffineTransform patternTransform;
    AffineTransform baseTransform;
    AffineTransform fillTransform;
    
    int tilingType;
    int paintType;

    ByteArrayOutputStream contentBuffer;
    PdfDict resources;
    /**
     * Renderers for one pattern cell; null until setPatternObjectsList is called.
     */
    ArrayList patternObjects;
    public boolean clipShape;
    PdfPatternGraphicsState graphicsState;
    
    /**
     * Maps (x, y) through baseTransform by translating a copy and reading its offset; with no
     * Matrix and a box height of 10, (3, 4) gives (3, 14).
     */
    public Point2D getTranslatedPoint(double x, double y) 
    {
        Point2D ptNew = null;
        AffineTransform transTemp = new AffineTransform(baseTransform);

        transTemp.translate(x, y);
                
        ptNew = new Point2D.Double(transTemp.getTranslateX(), transTemp.getTranslateY());

        return ptNew;
    }

    /**
     * Anything other than a stream leaves every field at its default.
     */
    TilingPattern(PdfObject pdfObject, PdfPage parentPage) throws IOException, PdfException 
    {
        StringBuffer strBuf = new StringBuffer();
        
        if (pdfObject instanceof PdfStream)
        {
            PdfStream stream = (PdfStream)pdfObject;

            stream.decompress();

            PdfDict streamDict = stream.streamDict;

            // PaintType, TilingType, BBox, XStep and YStep are read with no null check, so each
            // must be present as the expected type.
            PdfNumber strPaintType = (PdfNumber)streamDict.
                dictMap.get(new PdfName("PaintType"));
            
            paintType = strPaintType.getInt();

            PdfNumber strTilingType = (PdfNumber)streamDict.
                dictMap.get(new PdfName("TilingType"));

            tilingType = strTilingType.getInt();

            PdfArray arrBBox = (PdfArray)streamDict.
                dictMap.get(new PdfName("BBox"));

            List arrValues = arrBBox.getList();

            bbox = new double[arrValues.size()];

            for (int i = 0; i < arrValues.size(); i++)
            {
                bbox[i] = ((PdfNumber)arrValues.get(i)).getVal();
            }

            // Example: BBox [-5 -2 15 8] gives width 20, height 10, left 5 and bottom 2.
            double x1 = bbox[0];
            double y1 = bbox[1];
            if(x1 < 0)
                x1 = -x1;
            if(y1 < 0)
                y1 = -y1;
            bboxWidth = Math.abs(bbox[2] - bbox[0]);
            bboxHeight = Math.abs(bbox[3] - bbox[1]);
            bboxBottom = y1;
            bboxLeft = x1;

            PdfArray arrMatrix = (PdfArray)streamDict.
                dictMap.get(new PdfName("Matrix"));

            if(arrMatrix != null)
            {
                arrValues = arrMatrix.getList();
                
                matrix = new double[arrValues.size()];
                
                for (int i = 0; i < arrValues.size(); i++)
                {
                    matrix[i] = ((PdfNumber)arrValues.get(i)).getVal();
                }
                
                // Only the scale entries resize the box: Matrix [2 0 0 3 7 9] turns 20 by 10 into
                // 40 by 30, and the translation entries 4 and 5 are not used; the matrix needs at
                // least four entries.
                bboxWidth *= Math.abs(matrix[0]);
                bboxHeight *= Math.abs(matrix[3]);
                
                // maps the y-coordinate top-down
                baseTransform = new AffineTransform(matrix[0], 
                                                    -matrix[1], 
                                                    -matrix[2], 
                                                    matrix[3], 
                                                    0, 
                                                    bboxHeight  );
            }
            else
            {
                matrix = new double[] { 1, 0, 0, 1, 0, 0 };
                
                // maps the y-coordinate top-down
                baseTransform = new AffineTransform(1, 
                                                    0,
                                                    0,
                                                    1,
                                                    0,
                                                    bboxHeight  );
            }

            PdfNumber strXStep = (PdfNumber)streamDict.
                dictMap.get(new PdfName("XStep"));
            
            xStep = strXStep.getVal();

            PdfNumber strYStep = (PdfNumber)streamDict.
                dictMap.get(new PdfName("YStep"));
            
            yStep = strYStep.getVal();

            PdfObject objResource = (PdfObject)streamDict.
                dictMap.get(new PdfName("Resources"));

            // An indirect Resources entry is followed until a dictionary is reached; any other
            // type leaves resources null.
            if (objResource instanceof PdfIndirectReference)
            {
                while (!(objResource instanceof PdfDict))
                {
                    objResource = parentPage.originDoc.reader.dereference(objResource);
                }
                
                resources = (PdfDict)objResource;
            }
            else if (objResource instanceof PdfDict)
            {
                resources = (PdfDict)objResource;
            }

            byte[] decodedBuffer = null;
            
            // Without stream data, contentBuffer stays null.
            if (stream.streamBuffer == null)
            {
                return;
            }
            else 
            {
                if (stream.streamDict.dictMap.containsKey("Filter"))
                {
                    stream.decompress();
                }
            
                decodedBuffer = new byte[stream.streamBuffer.limit()];
                stream.streamBuffer.get(decodedBuffer, 0, decodedBuffer.length);
            }

            // Cell content is the bounding-box text, then a further prefix for PaintType 1, then
            // the decoded stream bytes.
            contentBuffer = new ByteArrayOutputStream();

            String strBBox =
                "" + String.valueOf(bbox[0]) +
                "" + String.valueOf(bbox[1]) + 
                "" + String.valueOf(bbox[2]) + 
                "" + String.valueOf(bbox[3]) + 
                "" + 
                "";

            contentBuffer.write(strBBox.getBytes(""));

            if (paintType == 1)
            {
                String strColorSpace =  "" + String.valueOf(0) +
                    "" + String.valueOf(0) + 
                    "" + String.valueOf(0) + 
                    "" + 
                    "" + String.valueOf(0) +
                    "" + String.valueOf(0) + 
                    "" + String.valueOf(0) + 
                    "" + 
                    ""; 

                contentBuffer.write(strColorSpace.
                                    getBytes(""));
            }
            
            contentBuffer.write(strBuf.toString().
                                getBytes(""));

            contentBuffer.write(decodedBuffer, 0, decodedBuffer.length);
            contentBuffer.flush();
        }
    }

    /**
     * Draws each pattern object in list order.
     */
    protected void render(Graphics2D g2D, PageRenderer pageRenderer) 
    {
        for (int i = 0; i < patternObjects.size(); i++)
        {
            Renderer objRenderer = (Renderer)patternObjects.get(i);

            if (objRenderer instanceof FillStrokeShape)
            {
                FillStrokeShape strShape = (FillStrokeShape)objRenderer;

                // Uncolored patterns take their color from the pattern graphics state
                if (paintType == 2) 
                {
                    // fillPattern decides whether the fill or the stroke pattern color is used for
                    // both the pen and the brush.
                    if (graphicsState.fillPattern)
                    {
                        strShape.pen.strokeColor = (graphicsState.
                                                    patternFillColor);
                        strShape.brush.fillColor = (graphicsState.
                        patternFillColor);
                    }
                    else
                    {
                        strShape.pen.strokeColor = (graphicsState.
                                                    patternStrokeColor);
                        strShape.brush.fillColor = (graphicsState.
                        patternStrokeColor);
                    }
                }
            }
            
            objRenderer.render(g2D, pageRenderer);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it are seen by render.
     */
    public void setPatternObjectsList(ArrayList patternObjectsList)
    {
        this.patternObjects = patternObjectsList;
    }
}
