/*
 * Turns the operators of a PDF page's content stream into an ordered sequence of Renderer objects
 * for a page view, while AbstractPageContentRenderer keeps the graphics and text state. Each
 * overridden operator handler first lets the superclass update that state, then queues a matching
 * object (shape, clip, transform, font, text or image) through addViewerObject. While a
 * tiling-pattern cell is being recorded, these objects go into a list kept for the cell instead of
 * the queue. Nested content (form XObjects, Type3 glyph procedures, pattern cells and annotation
 * appearances) is rebuilt as bytes and fed back through renderContentBytes against this same
 * shared state. At the end of the page, widget and other annotation appearances are drawn, and an
 * end marker is queued even when that drawing fails.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * As a Runnable it can act as the producer for viewerObjectBuffer on a separate thread; the
 * consumer replays state changes and drawing in exactly the order they were queued, so the order
 * of the addViewerObject calls in each handler matters.
 */
class PdfViewerPageRenderer extends AbstractPageContentRenderer implements Runnable {

    /**
     * Output queue for the page view. addViewerObject writes here except while a pattern cell is
     * being recorded, and endOfPage puts the end marker here directly.
     */
    private ObjectQueue viewerObjectBuffer;
    /**
     * Processor built over the page in the constructor; startProcessing runs it and
     * initPageGeometry stops it.
     */
    ContentStreamProcessor annotationRenderer;
    /**
     * Translation left by the last Type3 text run, set by setPendingOffset. restoreType3Context
     * concatenates it onto FTRmMatrix once the outermost Type3 run ends, then clears it.
     */
    private AffineTransform pendingTextOffset;
    /**
     * True when the error sender is a PdfPrinter; it switches the annotation flag tests between
     * the viewing rules and the printing rules.
     */
    private boolean isPrinting;

    /**
     * This field and the four below are snapshots taken by saveType3Context on the outermost Type3
     * entry and put back by restoreType3Context, so cm, Td or Tm operators inside glyph procedures
     * cannot move the text position of the surrounding text object.
     */
    private AffineTransform savedCmMatrix;
    private AffineTransform savedTdState;
    private AffineTransform savedCmAfterBT;
    private AffineTransform savedFtrmMatrix;
    private AffineTransform savedTmTransform;

    /**
     * Single-bit masks tested against integer flag values of annotations and form fields; the
     * comment above each gives the 1-based bit, so FLAG_HIDDEN = 2 is the second bit and
     * FLAG_BIT_26 = 33554432 = 2^25 is the twenty-sixth.
     */
    static final int FLAG_INVISIBLE = 1;

    //2nd position
    static final int FLAG_HIDDEN = 2;

    //3rd position
    static final int FLAG_PRINT = 4;

    //6th position
    static final int FLAG_NO_VIEW = 32;

    //16th position
    static final int FLAG_RADIO = 32768;

    //17th position
    static final int FLAG_PUSH_BUTTON = 65536;

    //15th position
    static final int FLAG_NO_TOGGLE_TO_OFF = 16384;

    //26th position
    static final int FLAG_BIT_26 = 33554432;

    /**
     * errorSender is stored as pendingObject and handed back as the sender on every error report;
     * buffer receives all output of this renderer.
     */
    public PdfViewerPageRenderer(int pageNum, PdfDocument doc, PdfRenderErrorHandler errorHandler,
            Object errorSender, ObjectQueue buffer) throws PdfException, IOException {
        super(pageNum, doc);
        renderErrorHandler = errorHandler;
        pendingObject = errorSender;
        viewerObjectBuffer = buffer;
        // The flag tests in the annotation methods read this once-computed value instead of
        // checking the sender type each time.
        isPrinting = pendingObject instanceof PdfPrinter;

        // Building the page processor here lets startProcessing run without further setup; the
        // processor is handed this renderer so operator handling lands in the methods below.
        annotationRenderer = new ContentStreamProcessor(this, page);
    }

    /**
     * Sets up the initial graphics state, then queues a copy of the resulting matrix so the
     * consumer starts from the same base transform before any page operator arrives. After that it
     * parses the page content synchronously.
     */
    public void startProcessing() {
        initGraphicsState();
        // The clone matters because matrix is later changed in place by concatenate and scale; a
        // shared reference would let the queued object change after it was sent. The same reason
        // applies to every clone passed to a viewer object below.
        addViewerObject(new TransformRenderer((AffineTransform) matrix.clone()));
        annotationRenderer.processContentStream();
    }

    @Override
    public void dispose() {
    }

    /**
     * Draws an inline image. Inside a Type3 glyph procedure it reuses images cached on the font
     * per character code; outside one it decodes like an image XObject.
     */
    public void drawInlineImage(byte[] inlineImageBytes) throws IOException, PdfException {
        // A positive counter means a Type3 glyph procedure is running; see saveType3Context.
        if(numOfType3StreamsOccurred > 0) {
        // Reuse the image already decoded for the current char code, if any
            numOfBI_InsideType3CharStream++;
            
            if(pdfViewerFont instanceof Type3Font) {
                Type3Font type3Font = (Type3Font) pdfViewerFont;
                Object imageObj = null;
                imageObj = type3Font.getValueAt(
                        currentType3CharCode,
                        numOfBI_InsideType3CharStream - 1
                );
                DecodedImage decodedImage = null;
                if(imageObj != null) {
                    decodedImage = (DecodedImage)imageObj;
                    if(decodedImage != null) {
                        // An image mask is painted in the current fill colour, so a ColorRenderer
                        // holding an RGBA copy of pdfBrush.fillColor is queued just before the
                        // image.
                        if(decodedImage.imageState.imageMask) {
                            //Uses the fill color
                            Color fillColor = new Color(pdfBrush.fillColor.getRed(), pdfBrush.fillColor.getGreen(),
                                    pdfBrush.fillColor.getBlue(), pdfBrush.fillColor.getAlpha());
                            ColorRenderer colorRenderer = new ColorRenderer(fillColor);
                            addViewerObject(colorRenderer);
                        }
                        addViewerObject(decodedImage);
                    }
                    // Returning here means a cached image is never parsed or decoded again for
                    // this glyph.
                    return;
                } else {
                // image not found with same char code. Create new.
                    if(inlineImageBytes != null) {
                        PdfContentParser parser = new PdfContentParser();
                        PdfStream imageStream = (PdfStream)parser.readInlineImage(inlineImageBytes);
                        decodedImage = processInlineImageStream(imageStream);

                        if(decodedImage != null) {
                            // Stored under the current char code; a later lookup for the same
                            // glyph and index finds it, provided images are added in the same
                            // order as they are looked up.
                            type3Font.addValue(currentType3CharCode, decodedImage);
                            if(decodedImage.imageState.imageMask) {
                                //Uses the fill color
                                Color fillColor = new Color(pdfBrush.fillColor.getRed(), pdfBrush.fillColor.getGreen(),
                                        pdfBrush.fillColor.getBlue(), pdfBrush.fillColor.getAlpha());
                                ColorRenderer colorRenderer = new ColorRenderer(fillColor);
                                addViewerObject(colorRenderer);
                            }
                            addViewerObject(decodedImage);
                        }
                    }
                }
            }
        } else {
            if(inlineImageBytes != null) {
                PdfContentParser parser = new PdfContentParser();
                PdfStream imageStream = (PdfStream)parser.readInlineImage(inlineImageBytes);
                // Outside glyph procedures the parsed stream goes through the same decoder choice
                // as an image XObject, with the inline flag set.
                drawImageXObject(imageStream, true);
            }
        }
    }

    /**
     * Each fill handler lets the superclass build currPdfViewerShape, then runs applyPatternFill,
     * which queues any pattern tiles before the shape itself is queued.
     */
    public void fillPath() {
        super.fillPath();
        applyPatternFill();
        addViewerObject(currPdfViewerShape);
    }

    public void fillPathUsingEvenOddRule() {
        super.fillPathUsingEvenOddRule();
        applyPatternFill();
        addViewerObject(currPdfViewerShape);
    }

    /**
     * Stroking alone skips applyPatternFill, so a tiling pattern set for filling does not take
     * part in a plain stroke.
     */
    public void strokePath(String pathEndingOperator) {
        super.strokePath(pathEndingOperator);
        addViewerObject(currPdfViewerShape);
    }

    public void fillStrokePathUsingNonZeroWindingRule() {
        super.fillStrokePathUsingNonZeroWindingRule();
        applyPatternFill();
        addViewerObject(currPdfViewerShape);
    }

    public void fillStrokePathUsingEvenOddRule() {
        super.fillStrokePathUsingEvenOddRule();
        applyPatternFill();
        addViewerObject(currPdfViewerShape);
    }

    public void clipPath() {
        // With no current point the path is empty; returning early also skips super.clipPath, so
        // the clip state is left unchanged.
        if(generalPath.getCurrentPoint() == null) return;

        super.clipPath();
        // The superclass may leave currPdfViewerClip null, and then nothing is queued.
        if(currPdfViewerClip != null) {
            addViewerObject(currPdfViewerClip);
        }
    }

    /**
     * Renders a form XObject inline: its own resources are pushed when present, the stream is
     * decoded, its body is wrapped in save/restore operators with its Matrix, and the result is
     * parsed against the shared state.
     */
    public void drawFormXObject(PdfStream formXObjectStream, String formXObjectResourceName,
            Map resourceDictList) throws IOException, PdfException {
        PdfDict dict = formXObjectStream.getDictionary();
        boolean isResDictPushedToStack = false;
        PdfObject resObj = getObject(dict.getValue(new PdfName("Resources")));
        if(resObj != null && resObj instanceof PdfDict) {
            isResDictPushedToStack = true;
            // Pushed so that names used inside the form can resolve against the form's resources
            // while it renders. The flag makes sure the pop below runs only when a push happened,
            // which keeps the stack balanced.
            pushToMiscResourceStack(resObj);
        }
        // Must run before getBuffer so that the bytes copied out below are the decoded stream
        // content.
        decompressStream(formXObjectStream);
        ByteBuffer buf = formXObjectStream.getBuffer();
        PdfObject mObj = getObject(dict.getValue(new PdfName("Matrix")));
        PdfObject bboxObj = getObject(dict.getValue(new PdfName("BBox")));
        byte[] formBytes = getFormXObjectBytesForRendering(buf, mObj, bboxObj);
        // A null result skips rendering but still reaches the pop below.
        if(formBytes != null) renderContentBytes(formBytes);
        if(isResDictPushedToStack) popFromMiscResourceStack();
    }

    /**
     * Builds the bytes that render a form body: the body is wrapped in q ... Q so state set inside
     * the form ends with it. With a Matrix array there is an inner q, the matrix text and the
     * body, giving "q q <matrix> <body> Q Q "; without one the result is "q <body> Q ".
     */
    protected byte[] getFormXObjectBytesForRendering(ByteBuffer buf, PdfObject matrixObj, PdfObject bboxObj) {
        String matrixString = "";
        byte[] transMatrixAsByte = null;
        if(matrixObj != null && matrixObj instanceof PdfArray) {
            List matrixVector = ((PdfArray) matrixObj).getList();
            // Rewrite the translation components as floats
            float tx = ((PdfNumber) matrixVector.get(4)).getFloat();
            float ty = ((PdfNumber) matrixVector.get(5)).getFloat();
            matrixVector.set(4, new PdfFloat(tx));
            matrixVector.set(5, new PdfFloat(ty));
            if (matrixVector.size() > 0) {
                // The matrix text is the concatenation of each entry's string form, in list order.
                for (Iterator it = matrixVector.iterator(); it.hasNext(); ) {
                    matrixString = matrixString + it.next();
                }
                matrixString = matrixString + "";
            }
            transMatrixAsByte = matrixString.trim().getBytes();
        }
        // ByteBuffer.get copies limit bytes from the current position, so the buffer must be at
        // position 0 or BufferUnderflowException is thrown. The call also advances the position,
        // so a second read of the same buffer needs a rewind.
        byte[] data = new byte[buf.limit()];
        buf.get(data, 0, buf.limit());

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        outStream.write('q');
        outStream.write(' ');
        if(transMatrixAsByte != null) {
            outStream.write('q');
            outStream.write(' ');
            outStream.write(transMatrixAsByte, 0, transMatrixAsByte.length);
            outStream.write(' ');
            outStream.write(' ');
            outStream.write(data, 0, data.length);
            outStream.write(' ');
            outStream.write('Q');
            outStream.write(' ');
        } else {
            outStream.write(data, 0, data.length);
            outStream.write(' ');
        }
        outStream.write('Q');
        outStream.write(' ');
        return outStream.toByteArray();
    }

    /**
     * The consumer's save marker is queued before the superclass pushes its state. The applier
     * that follows carries the fill and stroke alpha values current after the save.
     */
    public void saveGraphicsState() {
        addViewerObject(new GraphicsStateRenderer());
        super.saveGraphicsState();
        addViewerObject(new GraphicsStateApplier(0, caBrushValue, CAPenValue));
    }

    public void restoreGraphicsState() throws IOException, PdfException {
        // Queued in reverse order to saving: the consumer restores first, then the superclass
        // pops, and the applier re-sends the alpha values that were just restored so the consumer
        // matches the model.
        addViewerObject(new RestoreGraphicsState());
        super.restoreGraphicsState();
        addViewerObject(new GraphicsStateApplier(1, caBrushValue, CAPenValue));
    }

    public void updateCM(float elmt11, float elmt12, float elmt21, float elmt22, float xCoord, float yCoord) {
        super.updateCM(elmt11, elmt12, elmt21, elmt22, xCoord, yCoord);
        // While a pattern cell is being recorded, the full current matrix goes out as a
        // TransformRenderer; otherwise it goes out as a MatrixStateOp.
        if(!patternObjectsListStack.isEmpty()) {
            addViewerObject(new TransformRenderer((AffineTransform) matrix.clone()));
        } else {
            addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        }
    }

    /**
     * Every text-positioning handler in this group queues the updated matrix after the superclass
     * has changed it, so the consumer follows each line move.
     */
    public void updateTextPositionAndSetLeading(float tx, float ty) {
        super.updateTextPositionAndSetLeading(tx, ty);
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    public void updateTextPosition(float tx, float ty) {
        super.updateTextPosition(tx, ty);
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    public void endText() {
        super.endText();
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    public void updateTextMatrix(float elmt11, float elmt12, float elmt21, float elmt22, float xCoord, float yCoord) {
        super.updateTextMatrix(elmt11, elmt12, elmt21, elmt22, xCoord, yCoord);
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    public void moveToStartOfNextLine() {
        super.moveToStartOfNextLine();
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    /**
     * Draws a string. The matrix is swapped for FTRmMatrix, the running text position, for the
     * duration of the draw, so glyph advances move FTRmMatrix while the saved matrix comes back
     * afterwards.
     */
    public void showText(String text, String operator) throws PdfException, IOException {
        String origText = text;
        if(operator.equals("'")) {
            // The ' operator moves to the next line before drawing, which also resets FTRmMatrix
            // to the new line start.
            processTransformation_SingleQuote();
        }
        AffineTransform mtx = (AffineTransform) matrix.clone();
        matrix = (AffineTransform) FTRmMatrix.clone();
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        // getActualtext turns the raw operand into the characters that the width lookup and
        // drawing below work on.
        text = getActualtext(origText);

        if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE3) {
            // recalcWidth is false only when an operator is given and both Tc and Tw are zero;
            // with Tc = 0 and Tw = 2 it is true, so the Type3 path then applies spacing and TJ
            // adjustments.
            boolean wordSpaceNotApplied = !operator.equals("") && TcCharSpace == 0 && wordSpace == 0;
            renderType3Text(text, operator, !wordSpaceNotApplied);
            return;
        }

        renderTextWithCharSpace(text, operator);
        // The advanced matrix becomes the new text position for the next show operator, and the
        // saved matrix is restored and re-sent to the consumer.
        FTRmMatrix = (AffineTransform) matrix.clone();
        matrix = (AffineTransform) mtx.clone();
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    /**
     * Draws each character and advances matrix by its width. TJWidthArray runs one entry ahead of
     * the string: entry 0 is the adjustment before the first character and entry i+1 follows
     * character i. These adjustments are only read when the array is longer than the string.
     */
    protected void renderTextWithCharSpace(String text,String operator) throws PdfException, IOException {
        String result = text;
        float CodeX = 0;
        float tempX = 0;
        int code;
        float nextCharWidth = 0;
        int differViXindex = 0;
        int firstchartemp = pdfViewerFont.firstChar;
        String charStr;
        String codeStr;

        char ch;

        float tempwordSpace = wordSpace;
        float tempTcCharSpace = TcCharSpace;

        // After a cm inside the text object, the width accumulated by the previous show call is
        // applied first, along the y axis or the x axis depending on writingMode. Clearing the
        // flag makes sure it is applied once.
        if(is_cm_after_BT && !operator.equals("'")) {
            if (pdfViewerFont.writingMode == 5) {
                AffineTransform tmatrix = AffineTransform.getTranslateInstance(0, textWidth);
                matrix.concatenate(tmatrix);
                TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                addViewerObject(tfmRenderer);
            } else {
                AffineTransform tmatrix = AffineTransform.getTranslateInstance(textWidth, 0);
                matrix.concatenate(tmatrix);
                TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                addViewerObject(tfmRenderer);
            }
            is_cm_after_BT = false;
        }

        // textWidth collects only this call's advances; the next show call reuses it in the block
        // above.
        textWidth = 0;
        float myfirstcharindex = TJWidthArray[0];

        if(isRotatedText) {
            // With TJWidthArray[0] = -250 and fontSize 12, tempX = 250 / 1000 * 12 = 3; for
            // rotated text the sign flips to -3. The translation is queued even when the string is
            // empty.
            tempX = -myfirstcharindex / 1000f * -fontSize;
        } else {
            tempX = -myfirstcharindex / 1000f * fontSize;
        }

        if (pdfViewerFont.writingMode == 5) {
            AffineTransform tmatrix = AffineTransform.getTranslateInstance(0, tempX);
            matrix.concatenate(tmatrix);
            TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
            addViewerObject(tfmRenderer);
        } else {
            AffineTransform tmatrix =
                    AffineTransform.getTranslateInstance(
                            tempX, 0
                    );
            matrix.concatenate(tmatrix);
            TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
            addViewerObject(tfmRenderer);
        }

        if(result.equals("")) return;

        for (int i = 0; i < result.length(); i++) {
            CodeX = 0;
            nextCharWidth = 0;
            charStr = String.valueOf(result.charAt(i));
            codeStr = String.valueOf(result.charAt(i));
            ch = result.charAt(i);

            // A 0xFFFF character holds no glyph: CodeX stays 0, so only the adjustment that
            // follows is applied. With a next entry of -500 and fontSize 10, tempX = 500 / 1000 *
            // 10 = 5.
            if(ch == 0xFFFF) {
                if (result.length() < TJWidthArray.length) {
                    nextCharWidth = TJWidthArray[i + 1];
                }
                if(isRotatedText==true)
                {
                    tempX = ( CodeX - (nextCharWidth) ) / 1000f * -fontSize;
                }
                else
                {
                    tempX = ( CodeX - (nextCharWidth) ) / 1000f * fontSize;
                }
                // Tz scales the advance only when it is nonzero, so Tz = 0 leaves the advance
                // unscaled here.
                if(TzHorizontalScale!=0)
                {
                    tempX =tempX * TzHorizontalScale; //Tz
                }
                if(pdfViewerFont.writingMode == 5) {
                    AffineTransform tmatrix =
                        AffineTransform.getTranslateInstance(
                                0, tempX
                        );
                    matrix.concatenate(tmatrix);
                    TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                    addViewerObject(tfmRenderer);
                } else {
                    AffineTransform tmatrix =
                        AffineTransform.getTranslateInstance(
                                tempX, 0
                        );
                    matrix.concatenate(tmatrix);
                    TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                    addViewerObject(tfmRenderer);
                }
                textWidth += tempX;
                continue;
            }

            // Render mode 3 skips both the glyph and its advance, because the continue comes
            // before any translation is queued.
            if (textRenderMode == 3) continue;
            if (result.length() < TJWidthArray.length) {
                nextCharWidth = TJWidthArray[i + 1];
            }
            code = codeStr.charAt(0);

            // For this font type the width is looked up directly by character code.
            // Integer.MIN_VALUE marks a missing entry, and it falls back to defaultWidth, as do
            // codes outside the table.
            if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0) {
                char ch1 = result.charAt(i);
                if(pdfViewerFont.widths != null
                        && (ch1 >= 0)
                        && (ch1 < pdfViewerFont.widths.length)) {
                    CodeX = pdfViewerFont.widths[ch1];
                    if(CodeX == Integer.MIN_VALUE) {
                        CodeX = pdfViewerFont.defaultWidth;
                    }
                } else {
                    CodeX = pdfViewerFont.defaultWidth;
                }
            } else if(pdfViewerFont.fontType == 1
                    && !pdfViewerFont.isEmbedded()) {
                // When all four conditions hold, the width comes from getWidthForForNonEmbChar
                // first; -1 means it has none, and the generic table lookup is used instead.
                if(!pdfViewerFont.baseFontName.equalsIgnoreCase("")
                    && !pdfViewerFont.baseFontName.equalsIgnoreCase("Symbol")
                    && pdfViewerFont.firstChar == 32
                    && pdfViewerFont.widths.length == 315) {
                    float hardCodeWidth = ((NonEmbeddedFont)pdfViewerFont).getWidthForForNonEmbChar(result.charAt(i));
                    if(hardCodeWidth != -1) {
                        CodeX = hardCodeWidth;
                    } else {
                        if (code < 0) {
                            code = 129 - Math.abs(code) + 127;
                        }
                        // The table index is the distance from firstChar: with firstChar 32, 'A'
                        // (65) gives index 33. A missing table or an index past its end falls back
                        // to codeLength.
                        differViXindex = (code >= firstchartemp) ? (code - firstchartemp) :
                                (firstchartemp - code);
                        if(this.pdfViewerFont.widths != null &&
                                differViXindex < this.pdfViewerFont.widths.length) {
                            CodeX = this.pdfViewerFont.widths[differViXindex];
                        } else {
                            CodeX = pdfViewerFont.codeLength;
                        }
                    }
                } else {
                    if (code < 0) {
                        code = 129 - Math.abs(code) + 127;
                    }
                    differViXindex = (code >= firstchartemp) ? (code - firstchartemp) : (firstchartemp - code);
                    if(this.pdfViewerFont.widths != null &&
                            differViXindex < this.pdfViewerFont.widths.length) {
                        CodeX = this.pdfViewerFont.widths[differViXindex];
                    } else {
                        CodeX = pdfViewerFont.codeLength;
                    }
                }
            } else {
                if (code < 0) {
                    code = 129 - Math.abs(code) + 127;
                }
                differViXindex = (code >= firstchartemp) ? (code - firstchartemp) : (firstchartemp - code);
                if(this.pdfViewerFont.widths != null &&
                        differViXindex < this.pdfViewerFont.widths.length) {
                    CodeX = this.pdfViewerFont.widths[differViXindex];
                } else {
                    CodeX = pdfViewerFont.codeLength;
                }
            }

            // Advance in text space: with CodeX 500, next adjustment 0, fontSize 10 and Tc 0.5,
            // tempX = 0.5 * 10 + 0.5 = 5.5. For rotated text only the width term is negated; Tc is
            // still added.
            if(isRotatedText==true) {
                tempX = (CodeX - (nextCharWidth)) / 1000f * -fontSize + tempTcCharSpace;
            } else {
                tempX = (CodeX - (nextCharWidth)) / 1000f * fontSize + tempTcCharSpace;
            }

            if(charStr.equals("")){
                tempX = tempX + tempwordSpace;
            }

            if(TzHorizontalScale!=0) {
                tempX = tempX * TzHorizontalScale; //Tz
            }

            // The glyph is queued before the advance, so it is drawn at the current position.
            // Without a Java font or an outline font, only the advance is queued.
            if(jFont != null) {
                drawBaseLine(charStr, pdfBrush);
            } else if(fontProcessorFont != null) {
                drawBaseLineUsingFontProcessorFont(charStr, pdfBrush, tempX);
            }
            if(pdfViewerFont.writingMode == 5) {
                AffineTransform tmatrix =
                    AffineTransform.getTranslateInstance(
                            0, tempX
                    );
                matrix.concatenate(tmatrix);
                TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                addViewerObject(tfmRenderer);
            } else {
                AffineTransform tmatrix =
                    AffineTransform.getTranslateInstance(
                            tempX, 0
                    );
                matrix.concatenate(tmatrix);
                TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                addViewerObject(tfmRenderer);
            }
            // The sum of this call's advances, used by the next show call when a cm occurred after
            // BT.
            textWidth =textWidth+ tempX;
        }
    }

    /**
     * Picks the decoder class from the last value in the filter chain and queues the decoded
     * image. Values outside 0 to 9 queue nothing, and an empty filters array makes the index -1,
     * which throws.
     */
    public void drawImageXObject(PdfStream imageStream, boolean inlineImage) throws IOException, PdfException {
        ImageFilter filter = new ImageFilter(imageStream, inlineImage, this);
        DecodedImage decodedImage = null;
        int[] filters = filter.filters;
        switch (filters[filters.length - 1]) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                decodedImage = new RawImageDecoder(filter);
                if(decodedImage != null) addViewerObject(decodedImage);
                break;
            case 6:
                decodedImage = new ImageDecoder(filter);
                if(decodedImage != null) addViewerObject(decodedImage);
                break;
            case 7:
                decodedImage = new ExponentialEvaluator(filter);
                if(decodedImage != null) addViewerObject(decodedImage);
                break;
            case 8:
                decodedImage = new ImageWithSmaskOp(filter);
                if(decodedImage != null) addViewerObject(decodedImage);
                break;
            case 9:
                decodedImage = new BufferedStreamReader(filter);
                if(decodedImage != null) addViewerObject(decodedImage);
                break;
        }
    }

    /**
     * Resetting the counter restarts the inline-image cache indices at 0 for every glyph; -1 is
     * used as the char code when no glyph is being drawn.
     */
    private void setType3CharCode(int charCode) {
        currentType3CharCode = charCode;
        numOfBI_InsideType3CharStream = 0;
    }

    /**
     * Type3 runs can nest, because a glyph procedure can show Type3 text itself. The text-state
     * snapshot is taken only on the outermost entry, and the depth counter is raised on every
     * entry.
     */
    private void saveType3Context() {
        setType3CharCode(-1);
        if(numOfType3StreamsOccurred == 0) {
            savedCmMatrix = null;
            savedTdState = null;
            savedCmAfterBT = null;
            savedFtrmMatrix = null;
            savedTmTransform = null;
            if(lastCM_GState != null) {
                savedCmMatrix = (AffineTransform) lastCM_GState.clone();
            }
            if(lastTd_GState != null) {
                savedTdState = (AffineTransform) lastTd_GState.clone();
            }
            if(lastCM_GState_After_BT != null) {
                savedCmAfterBT = (AffineTransform) lastCM_GState_After_BT.clone();
            }
            if(transformForTm != null) {
                savedTmTransform = (AffineTransform) transformForTm.clone();
            }
            if(FTRmMatrix != null) {
                savedFtrmMatrix = (AffineTransform) FTRmMatrix.clone();
            }
        }
        numOfType3StreamsOccurred++;
    }

    /**
     * The counter is lowered first; the snapshot and the pending offset are restored only when
     * depth returns to 0. Going from 2 to 1 leaves the state of the outer run untouched.
     */
    private void restoreType3Context() {
        numOfType3StreamsOccurred--;
        if(numOfType3StreamsOccurred == 0) {
            lastCM_GState = savedCmMatrix;
            lastTd_GState = savedTdState;
            lastCM_GState_After_BT = savedCmAfterBT;
            transformForTm = savedTmTransform;
            FTRmMatrix = savedFtrmMatrix;

            if(pendingTextOffset != null) {
                FTRmMatrix.concatenate(pendingTextOffset);
                pendingTextOffset = null;
            }
        }
        setType3CharCode(-1);
    }

    /**
     * Draws Type3 text by running each glyph's content procedure in glyph space: the font matrix
     * and font size are concatenated inside a save/restore, and an advance translation is
     * concatenated after each glyph. The total width is handed to the outer text position through
     * pendingTextOffset.
     */
    protected void renderType3Text(String text, String operator, boolean recalcWidth)
            throws PdfException, IOException {
        if(text.equals("")) return;

        float tempwordSpace = 0;
        float tempTcCharSpace = 0;
        float advance = 0;
        float charWidth;
        int differViXindex = 0;

        int firstchartemp = pdfViewerFont.firstChar;

        Type3Font type3Font = (Type3Font)pdfViewerFont;

        double fMatrix[] = type3Font.getFontMatrix();

        if(recalcWidth) {
            tempwordSpace = wordSpace;
            tempTcCharSpace = TcCharSpace;
        }

        textWidth = 0;

        // The context is saved before saveGraphicsState and restored after the matching
        // restoreGraphicsState, so the snapshot holds the text state from outside the glyph space.
        saveType3Context();

        saveGraphicsState();

        // A rotated text run gets a 180-degree turn before the font matrix.
        if(this.isRotatedText == true) {
            updateCM(-1, 0, 0, -1, 0, 0);
        }

        // The font matrix then the size scale: with a font matrix of 0.001 and fontSize 12, a
        // glyph unit of 1000 maps to 12 text units.
        updateCM((float)fMatrix[0], (float)fMatrix[1], (float)fMatrix[2],
         (float)fMatrix[3], (float)fMatrix[4], (float)fMatrix[5]);

        double glyphMatrix[] =
                {fontSize, 0, 0, fontSize, 0, 0};

        PdfObject typ3Resources = type3Font.getResources();
        // The font's own resources are pushed for the glyph procedures and popped after the loop
        // only if they were pushed.
        if(typ3Resources != null) pushToMiscResourceStack(typ3Resources);

        updateCM((float) glyphMatrix[0], (float) glyphMatrix[1], (float) glyphMatrix[2],
         (float) glyphMatrix[3], (float) glyphMatrix[4], (float) glyphMatrix[5]);

        byte[] glyphBytes;
        for(int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            setType3CharCode(ch);
            // Each glyph is drawn inside its own save/restore so state set by its procedure does
            // not leak into the next glyph. setType3CharCode runs first so its inline-image
            // indices start at 0.
            saveGraphicsState();
            glyphBytes = type3Font.getGlyphBytes(ch);
            renderContentBytes(glyphBytes);
            restoreGraphicsState();
            advance = 0;
            // The same one-ahead TJ indexing as in renderTextWithCharSpace, but read only when
            // recalcWidth is true.
            if(recalcWidth && (text.length() < TJWidthArray.length)) {
                advance = TJWidthArray[i + 1];
            }
            differViXindex = (ch >= firstchartemp) ? (ch - firstchartemp) : (firstchartemp - ch);
            if(this.pdfViewerFont.widths != null &&
                    differViXindex < this.pdfViewerFont.widths.length) {
                charWidth = this.pdfViewerFont.widths[differViXindex];
            } else {
                charWidth = pdfViewerFont.codeLength;
            }

            // Advance in glyph units: charWidth minus TJ / defaultWidth plus Tc * 1000 /
            // defaultWidth. With charWidth 600, TJ 0 and Tc 0 the advance is 600. Rotation negates
            // only the width part.
            if(isRotatedText == true) {
                advance = (charWidth - advance / type3Font.getDefaultWidth()) * -1f
                    + tempTcCharSpace * 1000f / type3Font.getDefaultWidth();
            } else {
                advance = (charWidth - advance / type3Font.getDefaultWidth()) * 1f
                    + tempTcCharSpace * 1000f / type3Font.getDefaultWidth();
            }

            // Word spacing is added only for the ASCII space character, scaled the same way as Tc.
            if(text.charAt(i) == ' ') {
                advance = advance + tempwordSpace * 1000f / type3Font.getDefaultWidth();
            }

            // Unlike the non-Type3 path, Tz is applied unconditionally here, so Tz = 0 makes every
            // advance zero.
            advance = advance * TzHorizontalScale;
            textWidth += advance;

            float tmatrix[] = new float[] {
                1, 0, 0,
                1, advance, 0
            };
            // The advance is concatenated inside the scaled glyph space, so the next glyph starts
            // after this one; textWidth keeps the total in glyph units.
            updateCM(tmatrix[0], tmatrix[1], tmatrix[2],
             tmatrix[3], tmatrix[4], tmatrix[5]);
        }
        // Must run before restoreType3Context, which consumes the offset. With textWidth 1500 and
        // a font matrix first entry of 0.001, the pending translation is 1.5 along x.
        setPendingOffset(textWidth, type3Font.getFontMatrix()[0]);
        restoreGraphicsState();

        if(typ3Resources != null) popFromMiscResourceStack();

        restoreType3Context();

        isTd_used = true;
    }

    /**
     * Moves to the next line for the ' operator. It starts from lastTd_GState (the current line
     * start) rather than the advanced matrix; with textLead -14 the translation is (0, -14). The
     * result becomes both the new line start and FTRmMatrix.
     */
    protected void processTransformation_SingleQuote() {
        AffineTransform tmatrix = AffineTransform.getTranslateInstance(0, textLead);
        if(lastTd_GState != null) {
            matrix = (AffineTransform) lastTd_GState.clone();
        }
        matrix.concatenate(tmatrix);
        lastTd_GState =
                (AffineTransform) matrix.clone();
        FTRmMatrix = (AffineTransform) matrix.clone();
        addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
    }

    /**
     * Draws widget annotations between the fixed start and end content. When the document asks to
     * override field appearance streams, appearances are regenerated; otherwise the stored widget
     * appearances are drawn.
     */
    private void writeFormFieldContent() throws IOException, PdfException {
        createAndAddDefaultContentStreamStart();

        if(document.isOverrideFieldAppearanceStreams()) {
            processAllFormFields();
        } else {
            processWidgetAnnots();
        }

        createAndAddDefaultContentStreamEnd();
    }

    private void writeNonWidgetAnnots() throws IOException, PdfException {
        createAndAddDefaultContentStreamStart();

        processNonWidgetAnnots();

        createAndAddDefaultContentStreamEnd();
    }

    /**
     * Renders fixed bytes through a nested processor before the annotation content, with the end
     * helper after it. Both run against the shared renderer state, so what the start content sets
     * stays in effect for the annotations in between.
     */
    protected void createAndAddDefaultContentStreamStart() throws IOException, PdfException {
        String defaultContentStreamStart = "";
        ByteArrayOutputStream contentStreamStartBytes = new ByteArrayOutputStream();
        contentStreamStartBytes.write(defaultContentStreamStart.getBytes(""));
        contentStreamStartBytes.flush();
        renderContentBytes(contentStreamStartBytes.toByteArray());
    }

    protected void createAndAddDefaultContentStreamEnd() throws IOException, PdfException {
        String defaultContentStreamEnd = "";
        ByteArrayOutputStream contentStreamEndBytes = new ByteArrayOutputStream();
        contentStreamEndBytes.write(defaultContentStreamEnd.getBytes(""));
        contentStreamEndBytes.flush();
        renderContentBytes(contentStreamEndBytes.toByteArray());
    }

    /**
     * Reads the page's Annots array; a missing, non-array or empty value draws nothing. Only
     * widget entries are handled, in processFormFieldsList.
     */
    private synchronized void processWidgetAnnots() throws IOException, PdfException {
        PdfObject annotObj = getObject(page.dict.getValue(new PdfName("Annots")));

        if(annotObj == null || !(annotObj instanceof PdfArray)) return;
        List annotList = ((PdfArray) annotObj).getList();
        if(annotList.size() == 0) return;

        processFormFieldsList(annotList);
        return;
    }

    /**
     * Same lookup as processWidgetAnnots, but the list goes to processNonWidgetAnnotList.
     */
    private synchronized void processNonWidgetAnnots() throws IOException, PdfException {
        PdfObject annotObj = getObject(page.dict.getValue(new PdfName("Annots")));

        if(annotObj == null || !(annotObj instanceof PdfArray)) return;
        List annotList = ((PdfArray) annotObj).getList();
        if(annotList.size() == 0) return;

        processNonWidgetAnnotList(annotList);
    }

    /**
     * Draws the widget annotations in annotList in order: each resolves to a dictionary, passes
     * the flag tests, and is dispatched by its field type name.
     */
    protected synchronized void processFormFieldsList(List annotList) throws IOException, PdfException {
        PdfObject annotObj;
        for (int i = 0; i<annotList.size(); i++) {
            try {
                annotObj = getObject((PdfObject) annotList.get(i));
                if(annotObj instanceof PdfDict) {
                    PdfDict fieldDict = (PdfDict) annotObj;
                    PdfName subTypeName = (PdfName) getObject(fieldDict.getValue(new PdfName("Subtype")));

                    if(subTypeName != null && subTypeName.getString().equals("Widget")) {
                        PdfObject object = getObject(fieldDict.getValue(new PdfName("")));
                        // A missing or null flags value counts as 0, which passes every test when
                        // viewing but fails the print test when printing.
                        int annotFlags = 0;
                        if(object != null && !(object instanceof PdfNull)) {
                            annotFlags = ((PdfInteger)object).getInt();
                        }

                        // Hidden always skips; while viewing, the NO_VIEW bit skips; while
                        // printing, a missing PRINT bit skips. For example, flags 32 are skipped
                        // when viewing but drawn when printing, while flags 0 are skipped only
                        // when printing.
                        if(((annotFlags & FLAG_HIDDEN) == FLAG_HIDDEN)
                                || (!isPrinting && ((annotFlags & FLAG_NO_VIEW) == FLAG_NO_VIEW))
                                || (isPrinting && ((annotFlags & FLAG_PRINT) != FLAG_PRINT))) {
                            continue;
                        }
                        PdfName ftName = (PdfName)getObject(fieldDict.getValue(new PdfName("")));
                        // A field without a type name goes through the non-terminal path, which
                        // can take its flags and state from the parent.
                        if(ftName == null) {
                            processNonTerminalField(fieldDict);
                        } else if(ftName.getString().equals("Btn")) {
                            processButtonField(fieldDict);
                        } else if(ftName.getString().equals("")) {
                            processTextField(fieldDict);
                        } else if(ftName.getString().equals("")) {
                            processChoiceField(fieldDict);
                        } else if(ftName.getString().equals("")) {
                            PdfName apName = new PdfName("");
                            processAppearanceByName(fieldDict, apName);
                        }
                    }
                }
            } catch (PdfException e) {
                sendRenderError(e);
            }
        }
    }

    /**
     * Draws annotations whose Subtype is not Widget, using the same flag tests; each is drawn only
     * when it has an appearance stream.
     */
    protected synchronized void processNonWidgetAnnotList(List annotList) throws IOException, PdfException {
        PdfObject annotObj;
        for (int i = 0; i<annotList.size(); i++) {
            try {
                annotObj = getObject((PdfObject) annotList.get(i));
                if(annotObj instanceof PdfDict) {
                    PdfDict annotDict = (PdfDict) annotObj;
                    PdfName subTypeName = (PdfName) getObject(annotDict.getValue(new PdfName("Subtype")));

                    if(subTypeName != null && !subTypeName.getString().equals("Widget")) {
                        PdfObject object = getObject(annotDict.getValue(new PdfName("")));
                        int annotFlags = 0;
                        if(object != null && !(object instanceof PdfNull)) {
                            annotFlags = ((PdfInteger)object).getInt();
                        }

                        if(((annotFlags & FLAG_HIDDEN) == FLAG_HIDDEN)
                                || (!isPrinting && ((annotFlags & FLAG_NO_VIEW) == FLAG_NO_VIEW))
                                || (isPrinting && ((annotFlags & FLAG_PRINT) != FLAG_PRINT))) {
                            continue;
                        }

                        // The stream is looked up first so processAppearanceByName runs only when
                        // one exists.
                        PdfName appObj = new PdfName("");
                        PdfStream apStream = getAppearanceStreamByName(annotDict, appObj);
                        if(apStream != null) {
                            processAppearanceByName(annotDict, new PdfName(""));
                        }
                    }
                }
            } catch (PdfException e) {
                sendRenderError(e);
            }
        }
    }

    /**
     * Regenerates field appearances with FormAppearanceGenerator and draws them. Fields of the two
     * listed types that get no generated appearance are collected and drawn afterwards from their
     * stored appearances.
     */
    private void processAllFormFields() throws PdfException, IOException {
        List formfields = page.getAllFormFields();
        List terminalFieldList = new ArrayList();

        FormAppearanceGenerator fAppGen = new FormAppearanceGenerator((PdfDocument)page.originDoc);
        PdfStream fieldAppearance = null;

        Iterator iter = formfields.iterator();
        while (iter.hasNext()) {
            PdfFormField field = (PdfFormField)iter.next();
            // The same three flag tests as in processFormFieldsList, applied to the field's own
            // flags.
            int rawFlags = field.getFlags();
            if ((rawFlags & FLAG_HIDDEN) == FLAG_HIDDEN) {
                continue;
            }
            if(((rawFlags & FLAG_NO_VIEW) == FLAG_NO_VIEW) && !isPrinting) {
                continue;
            }

            if(isPrinting && ((rawFlags & FLAG_PRINT) != FLAG_PRINT)) {
                continue;
            }
            fieldAppearance = fAppGen.getAppearance(field, page);

            if ((fieldAppearance == null)
                &&
                ((field.getType() == 4)
                 || (field.getType() == 3))) {
                 if(field.getType() == 3) {
                     // For this type, the Kids array must be present; its references are added as
                     // they are, and each kid is resolved later in processFormFieldsList.
                     PdfArray kidsArray = (PdfArray)field.fieldDict.getValue(new PdfName("Kids"));
                     ArrayList kidRefsToOverride = (ArrayList)kidsArray.getList();
                     if(kidRefsToOverride != null && kidRefsToOverride.size() > 0) {
                         terminalFieldList.addAll(kidRefsToOverride);
                     }
                 } else {
                        // The field's own dictionary is referenced by its object and generation
                        // numbers so it can be resolved like the Annots entries.
                        PdfIndirectReference ref = new
                                PdfIndirectReference(field.fieldDict.originalObjNo, field.fieldDict.genNumber);
                        terminalFieldList.add(ref);
                 }
            } else {
                drawFormFieldAppearance(field, fieldAppearance);
            }
        }
        // Runs after every generated appearance has been drawn, so the stored fallback appearances
        // are painted on top; the flag tests are applied again there.
        processFormFieldsList(terminalFieldList);
    }

    /**
     * Draws a field that has no type name. A stream found directly under the first name is drawn
     * at once. Otherwise a name read from the field is used, and when that is missing the parent's
     * flags and name decide what is drawn.
     */
    protected void processNonTerminalField(PdfDict fieldDict) throws IOException, PdfException {
        PdfObject object;
        PdfName apName = new PdfName("");
        PdfStream appearanceStream = getAppearanceStreamByName(fieldDict, apName);
        if(appearanceStream != null) {
            processAppearanceByName(fieldDict, new PdfName(""));
            return;
        }

        apName = (PdfName) getObject(fieldDict.getValue(new PdfName("")));

        if(apName == null && !(apName instanceof PdfName)) {
            object = getObject(fieldDict.getValue(new PdfName("Parent")));
            if(object != null && object instanceof PdfDict) {
                PdfDict parentDict = (PdfDict) object;
                object = getObject(parentDict.getValue(new PdfName("")));
                // When the parent has no flags value, a name read from the parent is drawn if
                // present, and the method ends either way.
                if(object == null && !(object instanceof PdfInteger)) {
                    object = getObject(parentDict.getValue(new PdfName("")));
                    if(object != null && object instanceof PdfName) {
                        apName = (PdfName) object;
                        processAppearanceByName(fieldDict, apName);
                    }
                    return;
                }
                int flags = ((PdfInteger) object).getInt();
                // Radio needs bit 16 set and bit 17 clear: flags 32768 is radio, while 98304 (both
                // bits) is not, and nothing is drawn for it.
                boolean isRadioButton = ((((flags & FLAG_RADIO) == FLAG_RADIO)
                        &&
                        ((flags & FLAG_PUSH_BUTTON) != FLAG_PUSH_BUTTON)));

                if(isRadioButton) {
                    object = getObject(parentDict.getValue(new PdfName("")));
                    if(object != null && object instanceof PdfName) {
                      apName = (PdfName)object;
                      processAppearanceByName(fieldDict, apName);
                      return;
                    }
                }
            }
            return;
        }
        processAppearanceByName(fieldDict, apName);
    }

    protected void processTextField(PdfDict fieldDict) throws IOException, PdfException {
        PdfName apName = new PdfName("");
        processAppearanceByName(fieldDict, apName);
    }

    protected void processChoiceField(PdfDict fieldDict) throws IOException, PdfException {
        PdfName apName = new PdfName("");
        processAppearanceByName(fieldDict, apName);
    }

    /**
     * Draws a button field. Nonzero integer flags on the field pick push-button, check-box or
     * radio handling; otherwise it falls back to the same parent lookup as
     * processNonTerminalField.
     */
    protected void processButtonField(PdfDict fieldDict) throws IOException, PdfException {
        PdfObject object = getObject(fieldDict.getValue(new PdfName("")));
        if(object != null && object instanceof PdfInteger && ((PdfInteger)object).getInt() != 0) {
            int flags = ((PdfInteger)object).getInt();
            // The branches are tested in order, so flags 16384 alone counts as a check box even
            // though isRadioButton is also true. Flags 49152 (bits 15 and 16) skip the first two
            // branches and take the radio branch.
            boolean isPushButton = ((flags & FLAG_PUSH_BUTTON) == FLAG_PUSH_BUTTON);
            boolean isCheckBox = ((flags & FLAG_PUSH_BUTTON) != FLAG_PUSH_BUTTON &&
                (flags & FLAG_RADIO) != FLAG_RADIO);
            boolean isRadioButton = (((flags & FLAG_RADIO) == FLAG_RADIO)
             || ((flags & FLAG_BIT_26) == FLAG_BIT_26) || ((flags & FLAG_NO_TOGGLE_TO_OFF) == FLAG_NO_TOGGLE_TO_OFF));

            if(isPushButton) {
                PdfName apName = new PdfName("");
                processAppearanceByName(fieldDict, apName);
            } else if(isCheckBox) {
                PdfName apName = (PdfName)getObject(fieldDict.getValue(new PdfName("")));

                // The appearance is drawn only when a name was found.
                if(apName != null || apName instanceof PdfName) {
                   processAppearanceByName(fieldDict, apName);
                }
            } else if(isRadioButton) {
                PdfName apName = (PdfName)getObject(fieldDict.getValue(new PdfName("")));

                if(apName != null || apName instanceof PdfName) {
                    processAppearanceByName(fieldDict, apName);
                }
            } else {
                PdfName apName = new PdfName("");
                processAppearanceByName(fieldDict, apName);
            }
            return;
        }

        // Missing, non-integer or zero flags lead here.
        PdfName apName = (PdfName)getObject(fieldDict.getValue(new PdfName("")));
        if(apName == null && !(apName instanceof PdfName)) {
            object = getObject(fieldDict.getValue(new PdfName("Parent")));
            if(object != null && object instanceof PdfDict) {
                PdfDict parentDict = (PdfDict)object;
                object = getObject(parentDict.getValue(new PdfName("")));
                if(object == null && !(object instanceof PdfInteger)) {
                   object = getObject(parentDict.getValue(new PdfName("")));
                   if(object != null &&object instanceof PdfName) {
                       apName = (PdfName) object;
                       processAppearanceByName(fieldDict, apName);
                   }
                   return;
                }
                int flags = ((PdfInteger)object).getInt();
                boolean isRadioButton = ((((flags & FLAG_RADIO) == FLAG_RADIO)
                        &&
                        ((flags & FLAG_PUSH_BUTTON) != FLAG_PUSH_BUTTON)));

                if(isRadioButton) {
                    object = getObject(parentDict.getValue(new PdfName("")));
                    if(object != null && object instanceof PdfName) {
                        apName = (PdfName) object;
                        processAppearanceByName(fieldDict, apName);
                        return;
                    }
                }
            }
            return;
        }
        processAppearanceByName(fieldDict, apName);
    }

    /**
     * Draws a generated appearance for a field. The body is translated to a corner of the field
     * rectangle and wrapped in save/restore operators, with an inner save/restore for the stream's
     * Matrix. Resources are pushed for the duration of the draw.
     */
    private synchronized void drawFormFieldAppearance(PdfFormField field, PdfStream apStream) throws IOException, PdfException {
        if (apStream == null) return;

        PdfObject object;
        PdfDict apstrmDict = apStream.streamDict;
        boolean isResPushedToMiscStack = false;
        object = apstrmDict.getValue(new PdfName("Resources"));
        if(!PdfNull.isNull(object)) {
            pushToMiscResourceStack(object);
            isResPushedToMiscStack = true;
        }
        ByteBuffer buf = apStream.getBuffer();
        byte[] data = new byte[buf.limit()];
        buf.get(data, 0, buf.limit());

        PdfArray rect = field.rectangle;
        if(rect == null) return;
        // A missing rectangle or BBox ends the method before anything is rendered.
        PdfArray bbox = getArrayByName(apstrmDict, new PdfName("BBox"));
        if(bbox == null) return;
        float bboxUpperX = ((PdfNumber) bbox.getList().get(2)).getFloat();
        float bboxUpperY = ((PdfNumber) bbox.getList().get(3)).getFloat();

        PdfArray matrix = getArrayByName(apstrmDict, new PdfName("Matrix"));

        float upperRightX = ((PdfNumber) rect.getList().get(0)).getFloat();
        float upperRightY = ((PdfNumber) rect.getList().get(1)).getFloat();
        float lowerleftX = ((PdfNumber) rect.getList().get(2)).getFloat();
        float lowerleftY = ((PdfNumber) rect.getList().get(3)).getFloat();

        // The BBox upper corner sign picks the corner: with rect [100 200 300 250] and positive
        // BBox values, the translation is (100, 200); a negative upper x takes the larger x value,
        // 300.
        float xTranslate = bboxUpperX < 0 ? Math.max(upperRightX, lowerleftX) : Math.min(upperRightX, lowerleftX);
        float yTranslate = bboxUpperY < 0 ? Math.max(upperRightY, lowerleftY) : Math.min(upperRightY, lowerleftY);

        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        buffer.append(xTranslate);
        buffer.append("");
        buffer.append(yTranslate);
        buffer.append("");
        String transBBoxAsString = buffer.toString();

        // Write matrix to the stream.
        String matrixString =null;
        byte[] transMatrixAsByte=null;
        if(matrix!=null && (matrix instanceof PdfArray)) {
            matrixString="";
            List matrixVector = matrix.getList();
            if (matrixVector.size() > 0) {
                for (Iterator it = matrixVector.iterator(); it.hasNext(); ) {
                    matrixString = matrixString + it.next();
                }
                matrixString = matrixString + "";
            }
            transMatrixAsByte = matrixString.trim().getBytes();
        }

        //Create the content stream to be rendered
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        // The layout is q, the translation, an optional inner q with the Matrix text, the body, an
        // optional Q, then the closing Q, so every state change from the appearance ends with it.
        outStream.write('q');
        outStream.write(' ');

        outStream.write(transBBoxAsString.getBytes());
        outStream.write(' ');

        if(transMatrixAsByte != null) {
            outStream.write('q');
            outStream.write(' ');
            outStream.write(transMatrixAsByte);
            outStream.write(' ');
        }

        outStream.write(data);
        outStream.write(' ');

        if(transMatrixAsByte != null) {
            outStream.write('Q');
            outStream.write(' ');
        }
        outStream.write('Q');

        outStream.flush();

        byte[] contentStreamBytes = outStream.toByteArray();
        renderContentBytes(contentStreamBytes);
        if(isResPushedToMiscStack) popFromMiscResourceStack();
    }

    /**
     * Draws the appearance stream stored under apName, scaled from its BBox onto the annotation's
     * Rect and translated to a Rect corner. The stream's Matrix is applied inside an inner
     * save/restore, and resources are pushed while it renders.
     */
    protected synchronized void processAppearanceByName(PdfDict annotDict, PdfName apName) throws IOException, PdfException {
        PdfObject object = null;
        boolean isResPushedToMiscStack = false;
        PdfStream apStream = getAppearanceStreamByName(annotDict, apName);
        if (apStream == null) return;

        // Decompressed in place before the buffer is copied, so the bytes rendered are the decoded
        // content.
        PdfFilter.decompress(apStream);
        PdfDict apstrmDict = apStream.getDictionary();
        object = apstrmDict.getValue(new PdfName("Resources"));
        if(!PdfNull.isNull(object)) {
            isResPushedToMiscStack = true;
            pushToMiscResourceStack(object);
        }
        ByteBuffer buf = apStream.getBuffer();
        byte[] data = new byte[buf.limit()];
        buf.get(data, 0, buf.limit());

        PdfArray rect = getArrayByName(annotDict, new PdfName("Rect"));
        if (rect == null) return;

        PdfArray bbox = getArrayByName(apstrmDict, new PdfName("BBox"));
        if (bbox == null) return;

        // Each BBox and Rect entry is parsed from its string form, so an entry that is not numeric
        // text throws NumberFormatException.
        double px = Double.parseDouble(bbox.getList().get(0).toString().trim());
        double py = Double.parseDouble(bbox.getList().get(1).toString().trim());
        double qx = Double.parseDouble(bbox.getList().get(2).toString().trim());
        double qy = Double.parseDouble(bbox.getList().get(3).toString().trim());
        double apTemplateRectWidth  = Math.abs(qx-px) ;
        double apTemplateRectHeight = Math.abs(qy-py);
        PdfArray matrix = getArrayByName(apstrmDict, new PdfName("Matrix"));

        double x1 = Double.parseDouble(rect.getList().get(0).toString().trim());
        double y1 = Double.parseDouble(rect.getList().get(1).toString().trim());
        double x2 = Double.parseDouble(rect.getList().get(2).toString().trim());
        double y2 = Double.parseDouble(rect.getList().get(3).toString().trim());
        double actualAnnotationRectWidth  = Math.abs(x2-x1) ;
        double actualAnnotationRectHeight =Math.abs( y2-y1);
        // The scale maps the BBox size onto the Rect size: BBox [0 0 100 20] and Rect [50 700 250
        // 740] give widths 100 and 200 and heights 20 and 40, so both scales are 2.
        double affineScaleX = actualAnnotationRectWidth / apTemplateRectWidth;
        double affineScaleY = actualAnnotationRectHeight / apTemplateRectHeight;

        // In the example above, the positive BBox corner picks the smaller Rect values, giving a
        // translation of (50, 700).
        double xTranslate = qx < 0 ? Math.max(x1,x2) : Math.min(x1,x2);
        double yTranslate = qy < 0 ? Math.max(y1,y2) : Math.min(y1,y2);

        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(affineScaleX));
        buffer.append("");
        buffer.append(String.valueOf(affineScaleY));
        buffer.append("");
        buffer.append(xTranslate);
        buffer.append("");
        buffer.append(yTranslate);
        buffer.append("");
        String formMatrix = buffer.toString();

        buffer.setLength(0);
        buffer.append(String.valueOf(xTranslate));
        buffer.append("");
        buffer.append(String.valueOf(yTranslate));
        buffer.append("");
        buffer.append(String.valueOf(actualAnnotationRectWidth));
        buffer.append("");
        buffer.append(String.valueOf(actualAnnotationRectHeight));
        buffer.append("");
        // bboxString is built from the translation and the Rect size and is written before the
        // scaling matrix text.
        String bboxString = buffer.toString();

        // Write matrix to the stream.
        String matrixString =null;
        byte[] transMatrixAsByte=null;
        if(matrix!=null && matrix instanceof PdfArray) {
            matrixString="";
            List matrixVector = matrix.getList();
            if (matrixVector.size() > 0) {
                for (Iterator it = matrixVector.iterator(); it.hasNext(); ) {
                    matrixString = matrixString + it.next();
                }
                matrixString = matrixString + "";
            }
            transMatrixAsByte = matrixString.trim().getBytes("");
        }
        // The order is q, the Rect-sized text, the scale and translation text, an optional inner q
        // with the Matrix, the body, an optional Q, then Q.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        outStream.write('q');
        outStream.write(' ');

        outStream.write(bboxString.getBytes(""));
        outStream.write(' ');

        outStream.write(formMatrix.getBytes(""));
        outStream.write(' ');

        if(transMatrixAsByte != null) {
            outStream.write('q');
            outStream.write(' ');
            outStream.write(transMatrixAsByte);
            outStream.write(' ');
        }

        outStream.write(data);

        outStream.write(' ');
        if(transMatrixAsByte != null) {
            outStream.write('Q');
            outStream.write(' ');
        }

        outStream.write('Q');
        outStream.flush();

        byte[] contentStreamBytes = outStream.toByteArray();
        renderContentBytes(contentStreamBytes);
        if(isResPushedToMiscStack) popFromMiscResourceStack();
    }

    /**
     * Each nested stream gets a new processor that shares this renderer's state. It runs
     * synchronously inside the current operator, so state it leaves behind is seen by the caller.
     */
    void renderContentBytes(byte[] contentStreamBytes) throws IOException, PdfException {
        ContentStreamProcessor processor = new ContentStreamProcessor(this, contentStreamBytes);
        processor.processContentStream();
    }

    /**
     * Stops the page processor built in the constructor.
     */
    void initPageGeometry() {
        annotationRenderer.stop();
    }

    /**
     * Widgets are drawn before other annotations, so the others paint over them. Any failure is
     * reported instead of thrown, so the end marker below is always queued.
     */
    public void endOfPage() {
        try {
            writeFormFieldContent();
            writeNonWidgetAnnots();
        } catch (Exception e) {
            sendRenderError(e);
        }
        //send the 'end of page' marker to the page view
       viewerObjectBuffer.put(new ObjectQueue.PdfEndOfViewerObjects());
    }

    /**
     * Running this on a thread makes it the producer for viewerObjectBuffer.
     */
    public void run() {
        startProcessing();
    }

    /**
     * After a restore or font change, the consumer gets a FontGlyphRenderer with a derived copy of
     * the Java font at the same size; nothing is queued when there is no Java font.
     */
    protected void readFontAfterGraphicsRestore(String fontResName, float fontSize)
            throws IOException, PdfException {
        super.readFontAfterGraphicsRestore(fontResName, fontSize);
        if(jFont != null) {
            addViewerObject(new FontGlyphRenderer(jFont.deriveFont(jFont.getSize2D())));
        }
    }

    /**
     * The consumer receives the horizontal scale as an x-only scale transform.
     */
    public void updateTextHorizontalScale(float horizontalScale) {
        super.updateTextHorizontalScale(horizontalScale);
        addViewerObject(new FontTransformOperator(
            AffineTransform.getScaleInstance(TzHorizontalScale, 1)));
    }

    public void updateTextFont(String fontName, float fontSize) throws IOException, PdfException {
        super.updateTextFont(fontName, fontSize);
        if(jFont != null) {
            addViewerObject(new FontGlyphRenderer(jFont.deriveFont(jFont.getSize2D())));
        }
    }

    /**
     * Queues a string for drawing with a Java font at the current position, raised by textRise.
     * The brush and pen are cloned, and for rotated text the Y-flip is applied around the draw.
     */
    protected void drawBaseLine(String text, PdfBrush pdfBrush) throws PdfException {
        float rise = 0.0f;
        AffineTransform mtx = null;

        if(isRotatedText) {
            mtx = (AffineTransform) this.matrix.clone();
            // The flip is undone at the end by restoring the saved matrix, and both changes are
            // sent to the consumer.
            matrix.scale(-1, -1);    // Flip font Y
            addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        }

        rise += textRise;
        pdfBrush = (PdfBrush) pdfBrush.clone();
        // The dash pattern is re-applied before the pen is cloned, so the clone carries it.
        if(dashPattern != null) {
            setDashPattern(dashPattern, dashPhase);
        }
        PdfPen pdfPen = (PdfPen) this.pdfPen.clone();
        String result = "";
        // The text is re-encoded for a non-embedded font before it is queued.
        String s = pdfViewerFont.getEncodedTextForNonEmbFont(text);

        result = new String(s);

        if(pdfViewerFont.javaFontFamilyName.startsWith("")
                || pdfViewerFont.javaFontFamilyName.startsWith("Symbol")) {
            StringBuffer buffer_s = new StringBuffer();

            // Characters above 255 become 0x97, then each character is moved into the 0xF000
            // range; 'a' (0x61) becomes 0xF061.
            for(int i = 0; i < result.length(); i++) {
                char ch = result.charAt(i);
                if (ch > 255) ch = 0x0097;

                ch = (char)(ch | 0xF000);
                buffer_s.append(ch);
            }
            result = buffer_s.toString();
        }
        FontText fontTxt = new FontText(result, pdfViewerFont.baseFontName, pdfViewerFont.fontType, pdfViewerFont.encodingId,
                fontSize, pdfBrush, pdfPen, new Point2D.Float(0, -rise), textRenderMode);
        addViewerObject(fontTxt);

        if(isRotatedText){
            matrix = (AffineTransform) mtx.clone();
            addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        }
    }

    /**
     * Queues one glyph drawn as an outline from the font-processor font, with extra vertical
     * offsets in vertical writing. When the outline requires it, a fallback Java font draws the
     * glyph instead. charWidth is the advance computed by the caller.
     */
    protected void drawBaseLineUsingFontProcessorFont(String text, PdfBrush pdfBrush, float charWidth)
            throws PdfException, IOException {
        float rise = 0.0f;
        AffineTransform mtx = null;

        if(isRotatedText) {
            mtx = (AffineTransform) matrix.clone();
            matrix.scale(-1, -1);    // Flip font Y
            addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        }

        rise += textRise;
        pdfBrush = (PdfBrush) pdfBrush.clone();
        if(dashPattern != null) {
            setDashPattern(dashPattern, dashPhase);
        }
        PdfPen pdfPen = (PdfPen) this.pdfPen.clone();

        // Outlines are built at a size of at least 50: fontSize 12 uses 50, while fontSize 72 uses
        // 72.
        double outlineSize =
            (fontSize > 50.0F)
            ? fontSize : 50.0;
        double ascent = pdfViewerFont.fontProcessorFont.getAscent();
        double descent = pdfViewerFont.fontProcessorFont.getDescent();
        double unitsPerEm = pdfViewerFont.fontProcessorFont.getUnits_per_em();

        // One-element array used as an output flag; getOutlineUsingFontProcessorFont sets it when
        // the fallback path below must run.
        boolean[] fallbackRequired = new boolean[1];
        Shape glyphOutline =
                getOutlineUsingFontProcessorFont(text, outlineSize, unitsPerEm, fallbackRequired);
        if (glyphOutline!=null) {
            // The outline must be a GeneralPath for this cast; Tz = 1 leaves it as it is.
            if (TzHorizontalScale != 1) {
                glyphOutline =
                        ((GeneralPath) glyphOutline)
                                .createTransformedShape(AffineTransform.getScaleInstance(
                                        TzHorizontalScale, 1));
            }
            FontText fontTxt = new FontText(text, glyphOutline, pdfViewerFont.baseFontName, pdfViewerFont.fontType,
                    pdfViewerFont.encodingId, fontSize, ascent, descent, unitsPerEm, pdfBrush, pdfPen,
                    new Point2D.Float(0, -rise), textRenderMode);
            if (pdfViewerFont.writingMode == 5) {
                AffineTransform mtxxx = (AffineTransform) matrix.clone();
                AffineTransform tmatrix = null;
                if (pdfViewerFont.verticalDisplacements != null) {
                    float[] transformation_y =
                            (float[]) pdfViewerFont.verticalDisplacements.get(
                                    new Integer(text.charAt(0)));
                    if (transformation_y != null) {
                        float elmt11 = 0, elmt31 = 0;
                        // A displacement pair of [-880, 500] at fontSize 10 gives elmt11 = -8.8
                        // and elmt31 = 5, so the translation is (-5, 8.8).
                        elmt11 = transformation_y[0] / 1000F * fontSize;
                        elmt31 = transformation_y[1] / 1000F * fontSize;
                        tmatrix = AffineTransform.getTranslateInstance(-elmt31, -elmt11);
                    } else if (pdfViewerFont.glyphWidths != null) {
                        float elmt12 =
                                pdfViewerFont.glyphWidths[1];
                        float elmt32 = charWidth / 2F;
                        tmatrix = AffineTransform.getTranslateInstance(-elmt32, -elmt12);
                    } else {
                        float elmt12 = fontSize;
                        float elmt32 = charWidth / 2F;
                        tmatrix = AffineTransform.getTranslateInstance(-elmt32, elmt12);
                    }
                } else {
                    float elmt12 = fontSize;
                    float elmt32 = charWidth / 2F;
                    tmatrix = AffineTransform.getTranslateInstance(-elmt32, elmt12);
                }

                // Only the consumer sees this translation; the matrix field is not changed. The
                // MatrixStateOp of the saved matrix after the text resets the consumer to it.
                TransformRenderer tfmRenderer = new TransformRenderer((AffineTransform) tmatrix.clone());
                addViewerObject(tfmRenderer);

                addViewerObject(fontTxt);

                matrix = (AffineTransform) mtxxx.clone();
                addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
            } else {
                addViewerObject(fontTxt);
            }
        }

        // The fallback Java font comes from getSimilarFont, with the current style and the font
        // size truncated to an int.
        if (fallbackRequired[0]) {
            String fname = getSimilarFont(fontName);
            if (fname == null || fname.trim().equals("")) {
                fname = "";
            }
            Font jFnt =
                    new Font(fname, fontStyle, (int) fontSize);
            FontGlyphRenderer renderer = new FontGlyphRenderer(jFnt);
            addViewerObject(renderer);
            String result = new String(text);

            if(jFnt.getFamily().startsWith("")) {
                StringBuffer buffer_s = new StringBuffer();

                for(int i = 0; i < result.length(); i++) {
                    char ch = result.charAt(i);
                    // Selected characters are swapped by a fixed mapping, then the same above-255
                    // and 0xF000 rules as in drawBaseLine apply.
                    switch (ch) {
                        case 'l':
                        case 149:
                            ch = 0x0097;
                            break;
                        case '4':
                            ch = 'P';
                            break;
                        case 'u':
                            ch = 0x00AE;
                            break;
                        case 'n':
                            ch = 0x00A2;
                            break;
                        case 'H':
                            ch = 0x00EA;
                            break;
                        case 'v':
                            ch = 0x00E4;
                            break;
                        case '8':
                            ch = 'O';
                            break;
                    }
                    if (ch > 255) ch = 0x0097;

                    ch = (char)(ch | 0xF000);
                    buffer_s.append(ch);
                }
                result = buffer_s.toString();
            }

            FontText fontTxt = new FontText(result, pdfViewerFont.baseFontName, pdfViewerFont.fontType,
                    pdfViewerFont.encodingId,
                    fontSize, pdfBrush, pdfPen, new Point2D.Float(0, -rise), textRenderMode);
            addViewerObject(fontTxt);
        }

        // The rotation flip is undone here so later glyphs start from the unflipped matrix.
        if (isRotatedText){
            matrix = (AffineTransform) mtx.clone();
            addViewerObject(new MatrixStateOp((AffineTransform) matrix.clone()));
        }
    }

    /**
     * Fills the current shape with a tiling pattern. On the first use of a cell its content is
     * recorded into a list of viewer objects, kept on the cell as patternObjects; every call then
     * queues the tiles through fillPatternShape.
     */
    private void applyPatternFill() {
        if(patternCell != null && patternGraphicsState.fillPattern) {
            if(patternCell.patternObjects==null){
                // The new list is pushed before saveGraphicsState, so everything queued until the
                // pop, including this save and its restore, goes into the cell's list instead of
                // the queue.
                patternObjectsListStack.push(new ArrayList<Renderer>());
                miscResourceStack.push(patternCell.resources);
                try {
                    saveGraphicsState();

                    // The pattern space is the matrix on top of patternCtmStack combined with the
                    // cell's own matrix; the stack must not be empty here.
                    AffineTransform ctm = (AffineTransform)((AffineTransform) patternCtmStack.peek()).clone();
                    patternCell.patternTransform = (AffineTransform) ctm.clone();
                    patternCell.fillTransform =(AffineTransform) pageOriginMatrixJava.clone();
                    ctm.concatenate(new AffineTransform(patternCell.matrix));
                    patternCtmStack.push(ctm);

                    byte[] content = patternCell.contentBuffer.toByteArray();
                    pushToPatternCellStack(patternCell);
                    pushToPatternGraphicsStateStack(patternGraphicsState);
                    // Clearing these while the cell content renders stops fills inside the cell
                    // from recording the same pattern again; the finally block puts them back from
                    // the stacks.
                    patternCell = null;
                    patternGraphicsState = null;

                    FillStrokeShape shapeRender = currPdfViewerShape;
                    AffineTransform matrixTemp =(AffineTransform) matrix.clone();
                    AffineTransform tempm =null;
                    if(lastCM_GState != null) {
                        tempm = (AffineTransform) lastCM_GState.clone();
                    }
                    // The cell content renders from an identity matrix with no last cm state; the
                    // finally block restores both, and the current shape, even when rendering
                    // throws.
                    matrix = new AffineTransform();
                    lastCM_GState = null;
                    try {
                        renderContentBytes(content);
                    } finally {
                        matrix = matrixTemp;
                        lastCM_GState = tempm;
                        this.currPdfViewerShape = shapeRender;

                        patternCell = (TilingPattern) popFromPatternCellStack();
                        patternGraphicsState = (PdfPatternGraphicsState) popFromPatternGraphicsStateStack();

                        patternCtmStack.pop();

                        restoreGraphicsState();
                    }
                } catch (IOException ex) {
                    sendRenderError(ex);
                } catch (PdfException ex) {
                    sendRenderError(ex);
                }
                // The recorded list is kept on the cell, so later fills with the same cell skip
                // the recording step.
                patternCell.patternObjects = (ArrayList<Renderer>)patternObjectsListStack.pop();
                if(!miscResourceStack.empty()){
                    miscResourceStack.pop();
                }
            }
            fillPatternShape();
        }
    }

    // Tiles the pattern cell over the bounds of the current shape
    private void fillPatternShape() {
        try {
            // A stack deeper than one means this fill happens while another pattern cell is being
            // recorded, which selects the branch that places tiles in that cell's space.
            if(patternCtmStack.size() > 1) {
                Rectangle2D rect = currPdfViewerShape.shape.getBounds2D();
                double x = rect.getWidth();
                double h = rect.getHeight();
                double x1 = rect.getMinX();
                double y1 = rect.getMaxY();
                y1 = -y1;
                AffineTransform mrx = new AffineTransform(patternCell.matrix);
                AffineTransform flippedMrx = flipMatrixY(mrx);

                double sx = patternCell.xStep;
                double sy = patternCell.yStep;

                Rectangle2D r = new Rectangle2D.Double(x1, y1, x, h);

                // The shape bounds are mapped back into pattern space, where tiles repeat every
                // xStep by yStep.
                Shape shape = mrx.createInverse().createTransformedShape(r);
                r = shape.getBounds2D();

                double rx = r.getX();
                double ry = r.getY();

                double rw = r.getWidth();

                double rh = r.getHeight();

                // With pattern-space bounds of 100 by 50, steps of 20 and rx = 35, nx = 5, ny = 3
                // and x0 = 20; because the loops run to nx and ny inclusive, 6 by 4 = 24 tiles are
                // queued.
                int nx = (int) Math.ceil(rw / sx);

                int ny = (int) Math.ceil(rh / sy);

                double x0 = Math.floor(rx / sx) * sx;

                double y0 = Math.floor(ry / sy) * sy;

                addViewerObject(new GraphicsStateRenderer());

                // The clip to the shape goes inside its own save, so tiles that reach past the
                // shape are cut off and the clip ends with the final restore.
                addViewerObject(new ShapeClipOp(currPdfViewerShape.shape));

                PdfViewerObjectPatternContainer spatternObj = new PdfViewerObjectPatternContainer(patternGraphicsState,patternCell);

                // Each tile is a translated copy of the same recorded container, wrapped in
                // save/restore and in the pattern-matrix store/restore markers.
                for (int u = 0; u <= nx; u++) {
                    for (int v = 0; v <= ny; v++) {
                        addViewerObject(new GraphicsStateRenderer());
                        double xx = u * sx;
                        double yy = v * sy;

                        AffineTransform mtx = new AffineTransform();
                        mtx.translate(x0,y0);
                        mtx.translate(xx, yy);
                        addViewerObject(new PdfStorePatternMatrix());
                        mtx = flipMatrixY(mtx);
                        AffineTransform multiplier=new AffineTransform(flippedMrx);
                        multiplier.concatenate(mtx);
                        addViewerObject(new TransformRenderer(multiplier));
                        addViewerObject(new PdfStoreParentPatternMatrix());
                        addViewerObject(spatternObj);
                        addViewerObject(new PdfRestoreParentPatternMatrix());
                        PdfRestorePatternMatrix restore = new PdfRestorePatternMatrix();
                        addViewerObject(restore);

                        addViewerObject(new RestoreGraphicsState());
                    }
                }
                addViewerObject(new RestoreGraphicsState());
            } else {
                // The outermost case: the current matrix is kept in mh so it can be re-sent after
                // the tiles, and tiles are placed through the cell's fillTransform and its flipped
                // pattern matrix.
                AffineTransform mh = (AffineTransform)this.matrix.clone();

                addViewerObject(new GraphicsStateRenderer());

                addViewerObject(new ShapeClipOp(currPdfViewerShape.shape));

                addViewerObject(new MatrixStateOp((AffineTransform)patternCell.fillTransform.clone()));

                AffineTransform mr = (AffineTransform)patternCell.patternTransform.clone();

                AffineTransform mrt2 = flipMatrixY(mr);

                AffineTransform mrt3 = new AffineTransform(patternCell.matrix);
                AffineTransform mrt3Flipped = flipMatrixY(mrt3);
                AffineTransform mrt4 = new AffineTransform(mrt2);
                mrt4.concatenate(mrt3Flipped);
                AffineTransform mrt5 = new AffineTransform(mr);
                mrt5.concatenate(mrt3);

                addViewerObject(new TransformRenderer(mrt4));

                double sx = patternCell.xStep;

                double sy = patternCell.yStep;

                Shape shape = mh.createTransformedShape(currPdfViewerShape.shape);
                double x1 = shape.getBounds2D().getMinX();
                double y1 = shape.getBounds2D().getMaxY();
                double x = shape.getBounds2D().getWidth();
                double h = shape.getBounds2D().getHeight();
                // Bounds are flipped against the crop box height before mapping into pattern
                // space.
                y1 = page.cropBoxHeight - y1;
                Rectangle2D r = new Rectangle2D.Double(x1, y1, x, h);

                shape = mrt5.createInverse().createTransformedShape(r);
                r = shape.getBounds2D();

                double rx = r.getX();
                double ry = r.getY();

                double rw = r.getWidth();

                double rh = r.getHeight();

                int nx = (int) Math.ceil(rw / sx);

                int ny = (int) Math.ceil(rh / sy);

                double x0 = Math.floor(rx / sx) * sx;

                double y0 = Math.floor(ry / sy) * sy;

                PdfViewerObjectPatternContainer spatternObj2 = new PdfViewerObjectPatternContainer(patternGraphicsState,patternCell);

                for (int u = 0; u <= nx; u++) {
                    for (int v = 0; v <= ny; v++) {
                        addViewerObject(new GraphicsStateRenderer());

                        double xx = u * sx;
                        double yy = v * sy;

                        AffineTransform mtx = new AffineTransform();
                        mtx.translate(x0,y0);
                        mtx.translate(xx, yy);
                        mtx = flipMatrixY(mtx);
                        addViewerObject(new TransformRenderer(mtx));

                        addViewerObject(new PdfStoreParentPatternMatrix());
                        addViewerObject(spatternObj2);
                        addViewerObject(new PdfRestoreParentPatternMatrix());

                        addViewerObject(new RestoreGraphicsState());
                    }
                }
                addViewerObject(new RestoreGraphicsState());
                // Re-sends the saved matrix so the consumer leaves tiling with the matrix it had
                // before.
                addViewerObject(new MatrixStateOp(mh));
            }
        } catch (Exception ex) {
            // Any failure while tiling is reported, and the caller still queues the shape.
            sendRenderError(ex);
        }
    }

    /**
     * An applier is queued only when the ExtGState changed a fill or stroke alpha.
     */
    @Override
    public void updateFromExtGraphicsStateDict(String GSResName) throws IOException, PdfException {
        super.updateFromExtGraphicsStateDict(GSResName);
        if(isCAPenValueChanged || iscaBrushValueChanged) {
            addViewerObject(new GraphicsStateApplier(2, caBrushValue, CAPenValue));
        }
    }

    /**
     * Looks up an appearance stream in a dictionary taken from annotDict. One name is read
     * directly from that dictionary; every other name is read from a nested dictionary. It returns
     * null when any step is missing or the value is not a stream.
     */
    protected PdfStream getAppearanceStreamByName(PdfDict annotDict, PdfName name)
            throws IOException, PdfException {
        PdfObject object;
        object = getObject(annotDict.getValue(new PdfName("")));
        if(object == null || !(object instanceof PdfDict)) {
            return null;
        }
        PdfDict apDict = (PdfDict)object;
        object = null;
        if(name.getString().equals("")) {
            object = getObject(apDict.getValue(name));
        } else {
            PdfObject object1 = getObject(apDict.getValue(new PdfName("")));
            if(object1 == null || !(object1 instanceof PdfDict)) {
                return null;
            }
            object = getObject(((PdfDict)object1).getValue(name));
        }

        if(object != null && object instanceof PdfStream) {
            return (PdfStream)object;
        }
        return null;
    }

    /**
     * Resolves the value stored under name and returns it only when it is an array; a missing
     * value or any other type gives null.
     */
    protected PdfArray getArrayByName(PdfDict dict, PdfName name) throws IOException, PdfException {
        PdfObject object;
        object = getObject(dict.getValue(name));
        if(object != null && (object instanceof PdfArray)){
            PdfArray array = (PdfArray)object;
            return array;
        }
        return null;
    }

    /**
     * Scales the Type3 run's glyph-space width into text space: a width of 600 with a scale of
     * 0.001 gives a pending translation of 0.6 along x.
     */
    private void setPendingOffset(double textWidth, double fontMatrixScale) {
        textWidth *= fontMatrixScale;
        pendingTextOffset = AffineTransform.getTranslateInstance(textWidth, 0);
    }

    /**
     * Conjugates mtx with a Y mirror by negating the two shear terms and the y translation;
     * translate(10, 20) becomes translate(10, -20), and a pure scale is unchanged.
     */
    private AffineTransform flipMatrixY(AffineTransform mtx) {
        double[] matrix = new double[6];
        mtx.getMatrix(matrix);
        matrix[0] = matrix[0];
        matrix[1] *= -1;
        matrix[2] *= -1;
        matrix[3] = matrix[3];
        matrix[4] = matrix[4];
        matrix[5] *= -1;
        return new AffineTransform(matrix);
    }

    /**
     * All viewer output goes through here. While the pattern list stack is non-empty, objects are
     * added to the innermost list being recorded instead of being sent to the page view.
     */
    private void addViewerObject(Renderer viewerObject) {
        if (!patternObjectsListStack.isEmpty()) {
            ((ArrayList<Renderer>)patternObjectsListStack.peek()).add(viewerObject);
        } else {
            viewerObjectBuffer.put(viewerObject);
        }
    }

    /**
     * Forwards the error with the sender given to the constructor; without a handler the error is
     * dropped.
     */
    public void sendRenderError(Throwable ex) {
        if(renderErrorHandler != null) renderErrorHandler.onRenderError(pendingObject, ex);
    }
}
