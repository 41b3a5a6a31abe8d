/*
 * Finds which glyphs of a page's text-showing operators fall inside redaction regions and rewrites
 * those operators so the covered glyphs are dropped and their advance is kept as a positioning
 * number. A ContentStreamProcessor parses the content and calls back into this renderer: path,
 * clip and image callbacks do nothing, while showText decodes the operand, steps the text position
 * glyph by glyph on a small scratch Graphics2D, and tests each glyph's device-space box against
 * the ClipRegion list. Rewritten bytes go to the ContentStreamRedactor on top of streamStack, or
 * to the page parser when the stack is empty. Form XObjects run through a nested processor and,
 * when changed, are stored as a new stream object. startProcessing must run before any callback
 * and before dispose.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Uses the graphics state kept by AbstractPageContentRenderer (matrix, FTRmMatrix, font and
 * spacing fields) to place glyphs; nothing drawn on the scratch image is kept, because the image
 * only supplies a Graphics2D whose transform follows the text position and whose font gives
 * metrics.
 */
class TextRedactRenderer extends AbstractPageContentRenderer implements RedactionDevice {
    /**
     * ClipRegion entries tested by both isInsideRedactRegions overloads, in list order; the first
     * region that qualifies decides, and an empty list means no glyph is ever redacted.
     */
    private ArrayList clipRegions;
    private Graphics2D graphics;

    /**
     * A 10 by 10 RGB image created in startProcessing; only its Graphics2D is used, so its size
     * has no effect on the hit tests, which work on transformed shapes rather than pixels.
     */
    private BufferedImage scratchImage;

    /**
     * Stores the error handler and the context object that sendRenderError hands back with each
     * error, then builds the processor for this page with this object as its callback target.
     */
    TextRedactRenderer(int pageNum, ArrayList clipRegions, PdfDocument inputDocument,
        PdfRenderErrorHandler renderErrorHandler, Object errorContext) throws PdfException, IOException {
        super(pageNum, inputDocument);
        this.clipRegions = clipRegions;
        this.renderErrorHandler = renderErrorHandler;
        this.pendingObject = errorContext;
        contentProcessor = new ContentStreamProcessor(this, page);
        // Inline image data is skipped by the parser; drawInlineImage and drawImageXObject are
        // empty here anyway, since images carry no text to redact.
        contentProcessor.skipInlineImages = true;
        deferredOps = new TreeMap();
        streamStack = new Stack();
    }

    /**
     * Valid only after startProcessing: graphics and scratchImage are null until then, so an
     * earlier call throws NullPointerException; after it, any further text callback would fail the
     * same way.
     */
    public void dispose() {
        graphics.dispose();
        scratchImage.flush();
        scratchImage = null;
        graphics = null;
    }

    /**
     * Deferred page operations keyed in a TreeMap, so endOfPage runs them in ascending key order.
     */
    TreeMap deferredOps;
    /**
     * Parsers of the nested content streams currently being run, innermost on top; renderText and
     * renderType3Text send replacement bytes to the top one, or to the page parser when the stack
     * is empty.
     */
    Stack streamStack;
    ContentStreamProcessor contentProcessor;

    /**
     * Path building, painting and clipping callbacks keep no state: only glyph positions matter
     * for redaction, so every one of them is left empty.
     */
    public void fillPath() {}

    public void closeFillStrokePathUsingNonZeroWindingRule() {}

    public void closeFillStrokePathUsingEvenOddRule() {}

    public void clipPath() {}

    public void clipPathUsingNonZeroWindingRule() {}

    public void clipPathUsingEvenOddRule() {}

    public void closePath() {}

    public void fillPathUsingEvenOddRule() {}

    public void fillStrokePathUsingEvenOddRule() {}

    public void fillStrokePathUsingNonZeroWindingRule() {}

    public void lineTo(float x, float y) {}

    public void moveTo(float x, float y) {}

    public void rectangleTo(double x, double y, double width, double height) {}

    /**
     * Runs a form XObject's content through a nested processor, bracketed by a prologue built from
     * the form matrix and an epilogue, with the form's resource dictionary pushed for the
     * duration. If the nested run produced rewritten bytes, the stream gets those bytes and a
     * fresh object number, the name in xObjectTable is pointed at it, and it is queued in
     * document.addedStreams so the rewritten copy is written out.
     */
    public void drawFormXObject(PdfStream formXObjStream, String XObjectName,
                                        Map xObjectTable)
        throws IOException, PdfException {

        PdfDict streamDict = formXObjStream.getDictionary();
        // The resources entry is pushed only when it resolves to a PdfDict; hasResources records
        // this so the pop at the end matches the push exactly.
        PdfObject formXObjResources = getObject(streamDict.getValue(new PdfName("")));
        boolean hasResources = false;
        if ((formXObjResources != null) && (formXObjResources instanceof PdfDict)) {
            hasResources = true;
            pushToMiscResourceStack(formXObjResources);
        }
        // The buffer must be decoded before it is read, because the nested processor parses the
        // raw operator bytes.
        decompressStream(formXObjStream);

        ByteBuffer fBuff = formXObjStream.getBuffer();

        PdfObject matrixObj = getObject(streamDict.getValue(new PdfName("")));
        PdfObject boxObj = getObject(streamDict.getValue(new PdfName("")));

        // The prologue always starts with "q " and, for an array matrix, adds the matrix operands,
        // so glyphs inside the form are tested at the position the form matrix gives them; any
        // rewritten bytes this run returns are ignored.
        byte[] append_at_FormXObject_Start = getBytesToRenderBeforeFormXObject(matrixObj, boxObj);
        if (append_at_FormXObject_Start != null)
           runContentStream(append_at_FormXObject_Start);

        // Copies limit() bytes out of the decoded buffer into a plain array, which is what
        // ContentStreamProcessor accepts.
        byte[] fBuffArray = new byte[fBuff.limit()];
        fBuff.get(fBuffArray, 0, fBuff.limit());

        if(fBuffArray != null) {
            // A null result means no text inside the form was redacted, so the stream and its
            // object number are left as they were.
            byte[] removedRedactAnnotFormContent = runContentStream(fBuffArray);
            if (removedRedactAnnotFormContent != null) {
                // The rewritten bytes replace the buffer, so one dictionary entry is removed first
                // and the stream is wrapped around the new array.
                formXObjStream.streamDict.dictMap.remove(new PdfName(""));
                formXObjStream.streamBuffer = ByteBuffer.wrap(removedRedactAnnotFormContent);
                // getNewObjNo is called with originalObjNo reset to 0, and the number it returns
                // is used both as the stream's own number and in the indirect reference stored
                // under the same XObject name, so the page now draws the rewritten copy.
                formXObjStream.originalObjNo = 0;
                formXObjStream.objNumber = document.getNewObjNo(document, formXObjStream.originalObjNo);

                xObjectTable.put(new PdfName(XObjectName), new PdfIndirectReference(formXObjStream.objNumber, 0));
                // addedStreams is created on first use; every rewritten form is appended, so a
                // form drawn twice may be queued twice.
                if (document.addedStreams == null) document.addedStreams = new ArrayList();
                document.addedStreams.add(formXObjStream);
            }
        }

        // The epilogue bytes go through the same nested path as the prologue so the state opened
        // before the form content is closed again.
        byte[] append_at_FormXObject_End = PdfRect.decodeString("").getBytes();

        runContentStream(append_at_FormXObject_End);

        // Pops only when the push above happened, keeping the resource stack balanced for the
        // caller.
        if (hasResources)  popFromMiscResourceStack();


    }

    public void drawImageXObject(PdfStream imageStream,boolean isInline) throws IOException, PdfException {
    }

    /**
     * Handles one text-showing operator: str is the raw operand, parenthesised, angle-bracketed or
     * an array, and turmoil is the operator string. While the glyphs are measured, matrix is
     * swapped for FTRmMatrix, the current text position, so each advance builds up there;
     * afterwards FTRmMatrix keeps the advanced position and matrix and the graphics transform get
     * back their earlier value.
     */
    public void showText(String str, String turmoil) throws PdfException, IOException {
        // For the operator string this check matches, the line is advanced by the leading first,
        // through processTransformation_SingleQuote, before any glyph is placed.
        if (turmoil.equals("")) {
            processTransformation_SingleQuote();
        }
        // Both matrices are cloned so the glyph loop can concatenate in place without altering the
        // saved value.
        AffineTransform savedMatrix = (AffineTransform)matrix.clone();
        matrix = (AffineTransform)FTRmMatrix.clone();
        graphics.setTransform(matrix);

        // CID fonts keep the encoded token of every decoded character
        HashMap encodedTokens = null;
        if (pdfViewerFont.isItalic && pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0) {
            encodedTokens = new HashMap();
            str = getActualtext(str, encodedTokens);
        } else {
            // getActualtext also refills TJWidthArray with the per-glyph adjustments that the
            // render methods read by index.
            str = getActualtext(str, null);
        }

        // useSpacing is false only when the operator string differs from the checked one and both
        // character and word spacing are zero; renderType3Text then also ignores the TJWidthArray
        // offsets.
        if (pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE3) {
            boolean useSpacing;
            if (!turmoil.equals("") && TcCharSpace == 0 && wordSpace == 0) {
                useSpacing = false;
            } else {
                useSpacing = true;
            }
            renderType3Text(str, turmoil, useSpacing);
        } else {
            renderText(str, turmoil, encodedTokens);
        }
        // The advanced text position is kept for the next operator, and matrix and the graphics
        // transform are put back.
        FTRmMatrix = (AffineTransform)matrix.clone();
        matrix = (AffineTransform)savedMatrix.clone();
        graphics.setTransform(matrix);
    }

    public void drawInlineImage(byte[] inlineImageData) throws IOException, PdfException {
    }

    public void curveTo_v(float x2, float y2, float x3, float y3) {
    }

    public void curveTo_c(float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    public void curveTo_y(float x1, float y1, float x3, float y3) {
    }

    /**
     * The scratch graphics must exist before processContentStream starts, because every text
     * callback reads and transforms it.
     */
    public void startProcessing() {
        initGraphicsState();
        scratchImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        graphics     = scratchImage.createGraphics();
        contentProcessor.processContentStream();
    }

    /**
     * Runs each deferred operation once, in TreeMap key order; an empty map does nothing.
     */
    public void endOfPage() {
        if (!deferredOps.isEmpty()) {
            Iterator iterDeferredOps   = deferredOps.values().iterator();
            DeferredPageOperation dof =null;
            while (iterDeferredOps.hasNext()) {
                dof = (DeferredPageOperation)iterDeferredOps.next();
                dof.execute();
            }
        }
    }

    /**
     * Measures each decoded glyph of a non-Type 3 font, advances matrix and graphics by it, and
     * asks drawBaseLine or drawBaseLineUsingFontProcessorFont whether the glyph lies in a
     * redaction region. If any glyph does, the operator is replaced: when all are covered, by a
     * single number of minus the summed widths; otherwise by a rebuilt string in which kept glyphs
     * stay and each run of covered glyphs becomes one negative number, so later glyphs keep their
     * places.
     */
    protected void renderText(String str, String strEncoding, HashMap list) throws PdfException,
                                                                                 IOException {
        float tj = 0, tc = 0;

        // Holds the font's first character code; character codes are made relative to it below to
        // index the widths array.
        int fontDescriptorFlags = pdfViewerFont.firstChar;
        float wordSpace_temp = wordSpace;
        float cmWordSpace = TcCharSpace;
        // A translation of the previous operator's width is still pending; it is applied once,
        // along y for encodingType 5 and along x otherwise, and the flag is cleared.
        if (is_cm_after_BT && !strEncoding.equals("")) {
            AffineTransform at = null;
            if (pdfViewerFont.encodingType == 5) {
                at = AffineTransform.getTranslateInstance(0,
                    textWidth);
                matrix.concatenate(at);
                graphics.transform(at);
            } else {
                at = AffineTransform.getTranslateInstance(textWidth,
                    0);
                matrix.concatenate(at);
                graphics.transform(at);
            }
            is_cm_after_BT = false;
        }
        // From here textWidth measures only this operator, so the pending step above can be
        // replayed later.
        textWidth = 0;

        // Entry 0 is the adjustment before the first glyph, converted as minus value over 1000
        // times fontSize: 10 with fontSize 12 gives -0.12, or +0.12 for rotated text.
        float prevTj = TJWidthArray[0];

        float firstfloat = 0;

        float firstNum = -prevTj / 1000;

        if (isRotatedText)
            firstfloat = firstNum * (-(fontSize));
        else
            firstfloat = firstNum * (fontSize);
        AffineTransform at = null;
        if (pdfViewerFont.encodingType == 5)
            at = AffineTransform.getTranslateInstance(0,firstfloat);
        else
            at = AffineTransform.getTranslateInstance(firstfloat,0);


        // Only matrix takes this first shift; the graphics transform used for the hit tests is not
        // moved by it.
        matrix.concatenate(at);

        String strTj = str;
        // An operand that decodes to nothing ends here, after the leading shift has already been
        // applied.
        if (strTj.equals("")) {
            return;
        }

        // allGlyphTJ gets one Float per measured glyph, the width to skip when the glyph is
        // redacted and otherwise the adjustment that followed it; redactCharIndex holds the
        // positions of the redacted glyphs.
        ArrayList allGlyphTJ = new ArrayList();
        ArrayList redactCharIndex = new ArrayList();

        boolean isRedacted = false;
        float totalRedactWidth = 0;

        // Java-font measuring needs the font set on the graphics; font-processor fonts build their
        // own outlines.
        if (!pdfViewerFont.usesFontProcessor()) {
            graphics.setFont(jFont);
        }

        for (int i = 0; i < strTj.length(); i++) {
            float currJ = 0;
            float nextJ = 0;
            String strTj_i = String.valueOf(strTj.charAt(i));
            String str_i = String.valueOf(strTj.charAt(i));
            // Character 65535 marks a TJ string that decoded to nothing: it draws nothing, but the
            // number after it still moves the position, by minus nextJ over 1000 times fontSize;
            // nextJ -250 at fontSize 10 gives +2.5.
            if (strTj.charAt(i) == 65535) {
                // When TJWidthArray is longer than the text, entry i+1 holds the adjustment that
                // follows glyph i; otherwise nextJ stays 0.
                if (strTj.length() < TJWidthArray.length) {
                    nextJ = TJWidthArray[i + 1];
                }

                float scaledFontSize = currJ - nextJ;

                scaledFontSize = isRotatedText ? ((scaledFontSize / 1000) * (-(fontSize))) :
                    ((scaledFontSize / 1000) *(fontSize));

                // A horizontal scale of 0 is treated as no scaling rather than collapsing the
                // advance.
                if (TzHorizontalScale != 0)
                                            scaledFontSize *= TzHorizontalScale;

                if (pdfViewerFont.encodingType == 5)
                    at = AffineTransform.getTranslateInstance(0, scaledFontSize);
                else
                    at = AffineTransform.getTranslateInstance(scaledFontSize, 0);
                matrix.concatenate(at);

                graphics.transform(at);

                textWidth += scaledFontSize;

            } else {
                    float Tc = cmWordSpace;

                    if (strTj.length() < TJWidthArray.length) {
                        nextJ = TJWidthArray[i + 1];
                    }

                    int currentFontCode = (int)str_i.charAt(0);

                    float currentFontWidth;
                    // Type 0 fonts index widths by the character value itself; a missing table or
                    // an out-of-range code uses defaultWidth.
                    if (pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0) {

                        char c = strTj.charAt(i);
                        if ((pdfViewerFont.widths == null) ||
                            (c < 0) || (c >= pdfViewerFont.widths.length)) {
                            currentFontWidth = pdfViewerFont.defaultWidth;
                        } else {
                            currentFontWidth = pdfViewerFont.widths[c];
                            // a missing width is stored as the smallest int value
                            if (currentFontWidth == -2.1474836E09F)
                                currentFontWidth = pdfViewerFont.defaultWidth;
                        }
                    } else if (pdfViewerFont.fontType == 1 &&
                               !pdfViewerFont.usesFontProcessor() &&
                               !pdfViewerFont.encodingName.equalsIgnoreCase(PdfRect.decodeString("")) &&
                               !pdfViewerFont.encodingName.equalsIgnoreCase("") &&
                               pdfViewerFont.firstChar == 32 &&
                               pdfViewerFont.widths.length == 315) {
                            // Non-embedded fonts that meet all the conditions above ask the font
                            // for the width first; -1 means it has none, and the
                            // firstChar-relative lookup is used instead.
                            int tempCurrW = ((NonEmbeddedFont)pdfViewerFont).getWidthForForNonEmbChar(strTj.charAt(i));
                            if (tempCurrW != -1) {
                                currentFontWidth = (float)tempCurrW;
                            } else {
                                if (currentFontCode >= 0)
                                    currentFontCode = currentFontCode;
                                else
                                    currentFontCode = 129 - Math.abs(currentFontCode) + 127;
                                // Codes at or above firstChar index from it, codes below use the
                                // distance to it: firstChar 32 maps code 65 to index 33 and code
                                // 20 to index 12. An index past the table falls back to
                                // codeLength.
                                if (currentFontCode >= fontDescriptorFlags) {
                                    currentFontCode -= fontDescriptorFlags;
                                } else {
                                    currentFontCode = fontDescriptorFlags - currentFontCode;
                                }
                                currentFontWidth = (((AbstractFontTextMapper)
                                    pdfViewerFont).widths != null) && (currentFontCode < ((AbstractFontTextMapper)pdfViewerFont).widths.
                                    length) ? ((AbstractFontTextMapper)pdfViewerFont).widths[currentFontCode] : pdfViewerFont.codeLength;
                            }
                    } else {
                        if (currentFontCode >= 0)
                            currentFontCode = currentFontCode;
                        else
                            currentFontCode = 129 - Math.abs(currentFontCode) + 127;

                        if (currentFontCode >= fontDescriptorFlags) {
                            currentFontCode -= fontDescriptorFlags;
                        } else {
                            currentFontCode = fontDescriptorFlags - currentFontCode;
                        }
                        currentFontWidth = ((AbstractFontTextMapper)
                            pdfViewerFont).
                            widths != null && currentFontCode < ((AbstractFontTextMapper)pdfViewerFont).
                            widths.length ?
                            ((AbstractFontTextMapper)pdfViewerFont).
                            widths[currentFontCode] : pdfViewerFont.
                            codeLength;
                    }
                // Advance in text space is (width minus nextJ) over 1000 times fontSize plus
                // character spacing: width 500, nextJ -100, fontSize 10 and Tc 0.5 give 6.5;
                // rotated text negates the fontSize part only.
                currJ = isRotatedText ?
                                                (((float)currentFontWidth - nextJ) / 1000) * (-(fontSize))
                                                + Tc :
                                                ((((float)currentFontWidth - nextJ) / 1000) * (fontSize)) +
                                                Tc;

                // Word spacing is added only for the one character this check matches, before
                // horizontal scaling applies to the whole advance.
                if (str_i.equals(PdfPrinter.decryptString("")))
                    currJ += wordSpace_temp;
                if (TzHorizontalScale != 0)
                    currJ *= TzHorizontalScale;
                // The hit test runs before the step below, so the graphics transform still sits at
                // the glyph's origin; with neither jFont nor fontProcessorFont set, isRedacted
                // keeps the previous glyph's result.
                if (jFont != null) {
                    isRedacted = drawBaseLine(strTj_i, currJ);
                } else {
                    if (fontProcessorFont != null) {
                                  isRedacted = drawBaseLineUsingFontProcessorFont(strTj_i, currJ);
                    }
                }
                if (pdfViewerFont.encodingType == 5)
                    at = AffineTransform.getTranslateInstance(0, currJ);
                else
                    at = AffineTransform.getTranslateInstance(currJ, 0);
                matrix.concatenate(at);

                graphics.transform(at);

                textWidth += currJ;
                    if (isRedacted) {
                        redactCharIndex.add(new Integer(i));

                        // Width to skip, in thousandths of text space before fontSize scaling:
                        // glyph width minus the following adjustment plus Tc, plus word spacing
                        // for a space. Width 500, nextJ -100 and Tc 0.5 give 600.5.
                        float rw = currentFontWidth - nextJ + Tc;

                        if (strTj.charAt(i) == ' ') {
                            rw += wordSpace_temp;
                        }

                        totalRedactWidth += rw;

                        allGlyphTJ.add(new Float(rw));

                    } else {
                        allGlyphTJ.add(new Float(nextJ));
                    }

                }
        }

        // Inside a form XObject the top of streamStack is the active parser; on the page itself it
        // is the page processor's parser.
        ContentStreamRedactor cs = null;
        if (streamStack.isEmpty())
            cs = (ContentStreamRedactor)contentProcessor.contentParser;
        else
            cs = (ContentStreamRedactor)streamStack.peek();

        if (redactCharIndex.size() > 0) {


            // Every glyph is covered, so the whole operator becomes minus totalRedactWidth between
            // the decoded prefix and suffix strings.
            if (redactCharIndex.size() == strTj.length()) {
                if (!strEncoding.equals("") &&
                    !strEncoding.equals(""))
                    cs.replaceCurrentTextWithRedactedBytes(((new StringBuffer()).
                                    insert(0, PdfRect.decodeString("")).
                         append(String.valueOf(-totalRedactWidth)).append(PdfPrinter.decryptString(""))).
                        toString().getBytes());
                else
                    cs.replaceCurrentTextWithRedactedBytes(((new StringBuffer()).insert(0,
                            PdfRect.decodeString("")).append(String.valueOf(
                            -totalRedactWidth)).append(PdfPrinter.decryptString(""))).toString().
                        getBytes());
            }

            else {
                // A token map exists only for fonts whose text went through CMapFontProcessor;
                // kept glyphs are written back as their stored encoded tokens rather than as
                // decoded characters.
                if (list != null) {
                    StringBuffer text = new
                        StringBuffer();
                    if (!strEncoding.equals("") &&
                        !strEncoding.equals("")) {
                        text.append(PdfPrinter.decryptString(""));
                    } else {
                        text.append(PdfRect.decodeString(""));
                    }


                    // tj adds up the widths of a run of redacted glyphs; the next kept glyph first
                    // emits minus that sum and resets it. For three glyphs with only the middle
                    // one covered at 600.5, the first glyph is written, then -600.5, then the
                    // third.
                    tj = 0;

                    for (int i = 0; i < strTj.length(); i++) {

                        tc = ((Float)allGlyphTJ.get(i)).floatValue();
                        if (redactCharIndex.contains(new Integer(i))) {
                            tj += tc;
                            tc = 0;
                        } else {
                            if (tj != 0) {
                                text.append(PdfRect.decodeString(""));
                                text.append(String.valueOf(tj *
                                    -1));
                                tj = 0;
                                text.append(PdfPrinter.decryptString(""));
                            }
                            String StoredEncodedToken = (String)list.get(String.valueOf(strTj.charAt(i)));
                            if (!StoredEncodedToken.equals(""))
                                text.append(StoredEncodedToken);
                            // A kept glyph's own non-zero adjustment is written after it, with a
                            // separator unless it is the last glyph.
                            if (tc != 0) {
                                text.append(PdfRect.decodeString(""));
                                text.append(String.valueOf(tc));
                                if (i + 1 != strTj.length())
                                    text.append(PdfPrinter.decryptString(""));
                            }
                        }
                    }

                     // The closing text is added only when the buffer does not already end with
                     // '>' and the last adjustment was zero.
                     if ((text.toString()).charAt(text.length() -
                        1) != '>' && tc == 0)
                     text.append(PdfRect.decodeString(""));

                    // A redacted run at the end of the operand has no kept glyph after it, so its
                    // sum is written as the final number here.
                    if (tj != 0) {
                        text.append(String.valueOf(tj * -1));
                        tj = 0;
                    }
                    text.append(PdfPrinter.decryptString(""));

                    // getBytes with a named charset can throw UnsupportedEncodingException, which
                    // is rethrown as PdfException.
                    try {
                        cs.replaceCurrentTextWithRedactedBytes(text.toString().
                            getBytes(PdfRect.decodeString("")));
                    } catch (UnsupportedEncodingException uex) {
                        throw new
                            PdfException(PdfPrinter.decryptString(""));
                    }
                } else {
                    // Literal-string form: kept characters are written back one by one, special
                    // characters replaced through the switch below, and 65535 markers write
                    // nothing.
                    StringBuffer text = new
                        StringBuffer();
                    if (!strEncoding.equals("") &&
                        !strEncoding.equals(""))
                        text.append(PdfPrinter.decryptString(""));
         else
             text.append(PdfRect.decodeString(""));

                                                   tj = 0;

                    for (int i = 0; i < strTj.length(); i++) {
                        tc = ((Float)allGlyphTJ.get(i)).floatValue();
                        if (redactCharIndex.contains(new Integer(i))) {
                            tj += tc;
                            tc = 0;
                        } else {
                            if (tj != 0) {
                                text.append(PdfRect.decodeString(""));
                                text.append(String.valueOf(tj *
                                    -1));
                                tj = 0;
                                text.append(PdfPrinter.decryptString(""));
                            }
                            switch (strTj.charAt(i)) {
                            case '\b':
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case '\n':
                                text.append(PdfRect.decodeString(""));
                                break;
                            case 13: //\r
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case '(':
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case ')':
                                text.append(PdfRect.decodeString(""));
                                break;
                            case '\\':
                                text.append(PdfRect.decodeString(""));
                                break;
                            case 65535:
                                break;
                            default:
                                text.append(strTj.charAt(i));
                                break;
                            }
                            if (tc != 0) {
                                text.append(PdfRect.decodeString(""));
                                text.append(String.valueOf(tc));
                                if (i + 1 != strTj.length())
                                    text.append(PdfPrinter.decryptString(""));
                            }
                        }
                    }

                     // The closing text is added when the buffer does not end with ')' or ends
                     // with the checked string, and only if the last adjustment was zero.
                     if (((text.toString()).charAt(text.length() -
                        1) != ')' ||
                        (text.toString()).endsWith(PdfRect.decodeString(""))) && tc == 0)

                     text.append(PdfPrinter.decryptString(""));

                    if (tj != 0) {
                        text.append(String.valueOf(tj * -1));
                        tj = 0;
                    }
                    text.append(PdfRect.decodeString(""));

                    try {
                        cs.replaceCurrentTextWithRedactedBytes(text.toString().
                            getBytes(PdfPrinter.decryptString("")));
                    } catch (UnsupportedEncodingException uex) {
                        throw new
                            PdfException(PdfRect.decodeString(""));
                    }
                }
            }


        }
    }

    /**
     * Type 3 version of renderText. It saves the graphics state, sets the CTM to the font matrix
     * times fontSize, flipped first for rotated text, then for each glyph computes the advance in
     * glyph space, steps the CTM and graphics, and tests a box built from the advance and
     * t3Font.width. Redacted glyphs are rebuilt into the operator in the same way as the
     * literal-string path of renderText.
     */
    protected void renderType3Text(String str, String text_str, boolean isFontWidthAvailable) throws
        PdfException, IOException {
        if(str.equals(""))
            return ;

        float sOffX = 0;
        float px = 0;

        int fontDescriptorFlags = pdfViewerFont.firstChar;
        Type3Font t3Font = (Type3Font)pdfViewerFont;
        double[] fontMatrix = t3Font.getFontMatrix();
        float wordSpacing;
        float TcSpacing;

        // Without font widths, character and word spacing are zero here and sOffX is forced to 0
        // in the loop, so only glyph widths set the advance.
        if(isFontWidthAvailable) {
            wordSpacing = wordSpace;
            TcSpacing = TcCharSpace;
        } else {
            wordSpacing = 0;
            TcSpacing = 0;
        }
        textWidth = 0;
             // Pairs with restoreGraphicsState after the loop, so the CTM changes made here are
             // undone before the operator is rewritten.
             saveGraphicsState();
                           // Rotated text is flipped by -1 on both axes before the font matrix is
                           // applied.
                           if (isRotatedText)
                               updateCM((float) -1, 0, 0, (float) -1, 0, 0);

                  updateCM((float) fontMatrix[0], (float) fontMatrix[1],
                            (float) fontMatrix[2], (float) fontMatrix[3],
                            (float) fontMatrix[4], (float) fontMatrix[5]);

             // The font size scale comes after the font matrix, so glyph-space widths become
             // text-space distances.
             double[] var_fontMatrix = new double[]{fontSize, 0, 0, fontSize, 0,
                 0};

                       updateCM((float) var_fontMatrix[0],
                                (float) var_fontMatrix[1],
                                (float) var_fontMatrix[2],
                                (float) var_fontMatrix[3],
                                (float) var_fontMatrix[4],
                                (float) var_fontMatrix[5]);
                 // xfm1 is a copy of the starting transform; every glyph box is built in
                 // glyph-space units and mapped through it, not through the advancing transform.
                 graphics.setTransform(matrix);
                 AffineTransform xfm1 = graphics.getTransform();

                 String strT3 = str;
                 String strEncoding = text_str;
        float currFTP = 0;

        float maxGlyphHeight = 0;
        float currentFontWidth = 0;
        boolean isRedacted = false;

        ArrayList allGlyphTJ = new ArrayList();
        ArrayList redactCharIndex = new ArrayList();
        float totalRedactWidth = 0;
        for (int i = 0; i < strT3.length(); i++) {

            char currentChar = strT3.charAt(i);
                                  // The glyph width from t3Font is also used below as the box's
                                  // vertical offset.
                                  px = t3Font.getGlyphWidth(currentChar);
                                  if (px > maxGlyphHeight)
                                      maxGlyphHeight = px;

                                 if(isFontWidthAvailable && strT3.length() < TJWidthArray.length)
                                      sOffX = TJWidthArray[i + 1];
                                 else
                                      sOffX = 0;

                                  // Same firstChar-relative indexing as renderText: firstChar 32
                                  // maps code 65 to 33 and code 20 to 12, with codeLength when the
                                  // index is past the table.
                                  int currentFontCode = currentChar >= fontDescriptorFlags ?
                                      currentChar - fontDescriptorFlags :
                                      fontDescriptorFlags - currentChar;
                                  currentFontWidth = ((AbstractFontTextMapper)pdfViewerFont).widths != null &&
                                      currentFontCode < ((AbstractFontTextMapper)pdfViewerFont).widths.length ?
                                ((AbstractFontTextMapper)pdfViewerFont).widths[currentFontCode] :
                                pdfViewerFont.codeLength;

                             // Advance in glyph space is width minus sOffX over the default width,
                             // plus Tc times 1000 over the default width; width 500, sOffX 0, Tc 1
                             // and default width 1000 give 501. Rotated text negates the width
                             // part.
                             currFTP = isRotatedText ? (currentFontWidth - (sOffX / t3Font.getDefaultWidth())) *(-1) +
                                                       (TcSpacing * 1000 / t3Font.getDefaultWidth()) :
                                                       (currentFontWidth - (sOffX / t3Font.getDefaultWidth())) *(1) +
                                                       (TcSpacing * 1000 / t3Font.getDefaultWidth());

                             if (strT3.charAt(i) ==  ' ')
                                 currFTP += wordSpacing * 1000 / t3Font.getDefaultWidth();
                                   currFTP *= TzHorizontalScale;
                          textWidth += currFTP;

                          // The CTM and the graphics transform are stepped by the same currFTP,
                          // the graphics one at the end of the loop, so both stay in step.
                          updateCM(1, 0, 0, 1, currFTP, 0);

                                 AffineTransform xfm = AffineTransform.
                           getTranslateInstance(currFTP, 0);
                         // glyph box in glyph space, mapped to device space below
                         Shape gs = null;
                         // textWidth already includes this glyph, so textWidth minus currFTP is
                         // its start; the box is currFTP wide and t3Font.width high, and for
                         // rotated text it moves back by one more advance and its top is set from
                         // t3Font.width minus px.
                         if(isRotatedText)
                             gs = new Rectangle2D.Double(textWidth - currFTP - currFTP,
                                                                               0.0 -
                                                           (t3Font.width -
                                                            px),
                                                                  currFTP,
                                                                  t3Font.width);
                         else
                            gs = new Rectangle2D.Double(textWidth - currFTP,
                                                                0f - px,
                                                        currFTP, t3Font.width);

                    // isInsideRedactRegions then applies the current graphics transform to the box
                    // already mapped through xfm1.
                    gs = xfm1.createTransformedShape(gs);

                isRedacted = isInsideRedactRegions(gs.getBounds2D()) ;
                if (isRedacted) {
                    redactCharIndex.add(new Integer(i));
                                    // Width to skip: width times default width minus sOffX plus
                                    // scaled Tc, with word spacing for a space; width 0.5, default
                                    // width 1000, sOffX -100 and Tc 0 give 600.
                                    float rw = currentFontWidth * t3Font.getDefaultWidth() -
                                  sOffX +
                                  TcSpacing * 1000 /
                                  t3Font.getDefaultWidth();

                    if (strT3.charAt(i) ==  ' ')
                        rw += wordSpacing * 1000 / t3Font.getDefaultWidth();

                    totalRedactWidth += rw;

                    allGlyphTJ.add(new Float(rw));

                }
                else {
                    allGlyphTJ.add(new Float(sOffX));
                }
                     graphics.transform(xfm);
               }


        restoreGraphicsState();

        // Same choice of target parser as renderText: innermost form stream, else the page parser.
        ContentStreamRedactor cs = (ContentStreamRedactor)(streamStack.isEmpty() ?
            contentProcessor.contentParser : streamStack.peek());
        if (redactCharIndex.size() > 0) {
            if (redactCharIndex.size() == strT3.length()) {
                if (!strEncoding.equals("") &&
                    !strEncoding.equals("")) {

                    cs.replaceCurrentTextWithRedactedBytes(((new StringBuffer()).
                                    insert(0, PdfPrinter.decryptString("")).
                                    append(String.valueOf(-totalRedactWidth)).
                                    append(PdfRect.decodeString(""))).toString().getBytes());
                } else {

                    cs.replaceCurrentTextWithRedactedBytes(((new StringBuffer()).
                                    insert(0, PdfPrinter.decryptString("")).
                                    append(String.valueOf(-totalRedactWidth)).
                                    append(PdfRect.decodeString(""))).toString().getBytes());
                }
            } else{

                    StringBuffer text = new StringBuffer();
                    if (!strEncoding.equals("") &&
                        !strEncoding.equals(""))
                        text.append(PdfRect.decodeString(""));
                    else
                        text.append(PdfPrinter.decryptString(""));

                    float tj = 0;
                    float tc = 0;
                    for (int i = 0; i < strT3.length(); i++) {
                        tc = ((Float)allGlyphTJ.get(i)).floatValue();
                        if (redactCharIndex.contains(new Integer(i))) {
                            tj += tc;
                            tc = 0;
                        } else {
                            if (tj != 0) {
                                text.append(PdfPrinter.decryptString(""));
                                text.append(String.valueOf(tj *
                                    -1));
                                tj = 0;
                                text.append(PdfRect.decodeString(""));
                            }
                            switch (strT3.charAt(i)) {
                            case '\b':
                                text.append(PdfRect.decodeString(""));
                                break;
                            case '\n':
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case 13: //\r
                                text.append(PdfRect.decodeString(""));
                                break;
                            case '(':
                                text.append(PdfRect.decodeString(""));
                                break;
                            case ')':
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case '\\':
                                text.append(PdfPrinter.decryptString(""));
                                break;
                            case 65535:
                                break;
                            default:
                                text.append(strT3.charAt(i));
                                break;
                            }
                            if (tc != 0) {
                                text.append(PdfPrinter.decryptString(""));
                                text.append(String.valueOf(tc));
                                if (i + 1 != strT3.length())
                                    text.append(PdfRect.decodeString(""));
                            }
                        }
                    }
                    if (((text.toString()).charAt(text.length() -
                        1) != ')' ||
                        (text.toString()).endsWith(PdfPrinter.decryptString(""))) && tc == 0)

                        text.append(PdfRect.decodeString(""));
                    if (tj != 0) {
                        text.append(String.valueOf(tj * -1));
                        tj = 0;
                    }

                    text.append(PdfPrinter.decryptString(""));

                    try {
                        cs.replaceCurrentTextWithRedactedBytes(text.toString().
                            getBytes(PdfRect.decodeString("")));
                    } catch (UnsupportedEncodingException uex) {
                        throw new
                            PdfException(PdfPrinter.decryptString(""));
                    }
            }
        }
        // Set only for non-empty operands, since an empty string returns before any state is
        // touched.
        isTd_used = true;
    }

    /**
     * Moves to the next line: starts from the last saved line position when there is one,
     * translates by textLead in y, then stores the result as both the new line start and the
     * current text position. With textLead 14 the position moves 14 units in y of text space.
     */
    protected void processTransformation_SingleQuote() {

            AffineTransform at = AffineTransform.getTranslateInstance(0, textLead);
            if (lastTd_GState != null)
                matrix = (AffineTransform)lastTd_GState.clone();
            matrix.concatenate(at);

                   lastTd_GState = (AffineTransform)matrix.clone();
            FTRmMatrix=(AffineTransform)matrix.clone();

    }

    /**
     * Builds a Java-font FontText for one glyph and returns whether its box lies in a redaction
     * region. Rotated text is tested with matrix and graphics scaled by -1 on both axes, and both
     * are put back before returning; text rise offsets the glyph by minus textRise in y.
     */
    protected boolean drawBaseLine(String text, float charWidth) throws PdfException {
        float oldRise = 0;

        AffineTransform at = null;
        if (isRotatedText) {
            at = (AffineTransform)matrix.clone();
            matrix.scale(-1, -1);
            graphics.setTransform(matrix);
        }

        float rise_temp = oldRise + textRise;

        if (dashPattern != null)
            setDashPattern(dashPattern, dashPhase);


        // FontText gets its own clones of the current brush and pen.
        PdfBrush textFillBrush = (PdfBrush)pdfBrush.clone();
        PdfPen textStrokePen = (PdfPen)pdfPen.clone();



        String redactText = text;
        // The glyph goes through the font's encoding before measuring; for symbol-family fonts,
        // characters above 255 become 151 and each is then ORed with 0xF000.
        redactText = pdfViewerFont.getEncodedTextForNonEmbFont(redactText);
        String redactText_Backup = new String(redactText);
        if (pdfViewerFont.javaFontFamilyName.startsWith(PdfPrinter.decryptString(""))) {
            // symbol fonts map their glyphs into the private use area
            StringBuffer sb = new StringBuffer();
            for (int ch_idx = 0; ch_idx < redactText.length(); ch_idx++) {
                char ch = redactText.charAt(ch_idx);
                if(ch>255)
                    ch = 151;
                sb.append((char)((int)ch | 0xf000));
            }
            redactText_Backup = sb.toString();
        }
        FontText fontText = new FontText(redactText_Backup, pdfViewerFont.baseFontName,
                              pdfViewerFont.fontType, pdfViewerFont.encodingId, fontSize,
                              textFillBrush, textStrokePen, new Point2D.Float(0, -rise_temp),
                              textRenderMode);
        fontText.fontAscent = pdfViewerFont.ascent;
        boolean isRedacted = isInsideRedactRegions(fontText, charWidth) ;

        if (isRotatedText) {
            matrix = (AffineTransform)at.clone();
            graphics.setTransform(matrix);
        }
        return isRedacted;
    }

    /**
     * Same test as drawBaseLine for fonts with a font-processor outline. The outline is built at
     * max(50, fontSize), then scaled by the horizontal scale and, below 50, by fontSize over 50:
     * fontSize 10 gives an outline built at 50 and scaled by 0.2, fontSize 72 one built at 72 and
     * left unscaled. A null outline leaves the result false unless the dingbat fallback below
     * runs.
     */
    protected boolean drawBaseLineUsingFontProcessorFont(String text,
                                                          float charWidth) throws PdfException,
                                                          IOException {

        AffineTransform temp_unitMat = null;
        if (isRotatedText) {
            temp_unitMat = (AffineTransform)matrix.clone();
            matrix.scale(-1, -1);
            graphics.setTransform(matrix);
        }
        boolean isRedacted = false;
        float rise_temp = 0 + textRise;

        if (dashPattern != null)
            setDashPattern(dashPattern, dashPhase);

        double textRenderWidth = 50;
        if (fontSize > 50) {
            textRenderWidth = fontSize;
        }

        double fontAscent = pdfViewerFont.fontProcessorFont.getAscent();

        double fontMinDescent = pdfViewerFont.fontProcessorFont.getDescent();

        double units_per_em = pdfViewerFont.fontProcessorFont.getUnits_per_em();

        // A one-element array serves as an out-parameter, so the outline call can report that it
        // fell back to the dingbat path.
        boolean[] usesZapfDingbats = new boolean[1];
        Shape textOutline = getOutlineUsingFontProcessorFont(text,
            textRenderWidth, units_per_em, usesZapfDingbats);
        boolean usedZapfDingbats = usesZapfDingbats[0];
        if (textOutline != null) {

            // Scaling casts the outline to GeneralPath, so the font processor must return one.
            if (TzHorizontalScale != 1) {
                AffineTransform tAT = AffineTransform.getScaleInstance(
                    TzHorizontalScale, 1.0);
                textOutline = ((GeneralPath)textOutline).createTransformedShape(tAT);
            }
            if (fontSize < 50) {
                AffineTransform tAT = AffineTransform.getScaleInstance(fontSize /
                    50.0, fontSize / 50.0);
                textOutline = ((GeneralPath)textOutline).createTransformedShape(tAT);
            }
            FontText fontText = new FontText(text, textOutline, pdfViewerFont.baseFontName, pdfViewerFont.fontType,
                                                     pdfViewerFont.encodingId, fontSize, fontAscent,
                                                     fontMinDescent, units_per_em, (PdfBrush)pdfBrush.clone(),
                                                     (PdfPen)pdfPen.clone(), new Point2D.Float(0, -rise_temp),
                                                     textRenderMode);

            isRedacted = isInsideRedactRegions(fontText, charWidth) ;
        }
          // After a dingbat fallback, a Java Font chosen through getSimilarFont, or the decoded
          // default name when that is null or blank, measures the glyph, and its result replaces
          // the outline result.
          if (usedZapfDingbats) {

            String font_name = null;
            if ((((font_name = getSimilarFont(fontName)) == null) ||
                 (font_name.trim().equals("")))) {
                font_name = PdfRect.decodeString("");
            }


            Font font = new Font(font_name, fontStyle, (int)fontSize);
            String str_ = new String(text);


            if (font.getFamily().startsWith(PdfPrinter.decryptString(""))) {
                // remap dingbat codes before moving them into the private use area
                StringBuffer sb = new StringBuffer();
                for (int ch_idx = 0; ch_idx < str_.length(); ch_idx++) {
                    char ch = str_.charAt(ch_idx);
                    switch (ch) {
                    case 108:
                        ch = 151;
                        break;
                    case 117:
                        ch = 174;
                        break;
                    case 118:
                        ch = '\u00E4';
                        break;
                    case 149:
                        ch = 151;
                        break;
                    case 52:
                        ch = 80;
                        break;
                    case 56:
                        ch = 79;
                        break;
                    case 110:
                        ch = 162;
                        break;
                    case 72:
                        ch = 234;
                    default:
                    }
                    if(ch>255)
                        ch = 151;
                    sb.append((char)((int)ch | 0xf000));
                }
                str_ = sb.toString();
            }
            FontText fontText = new FontText(str_, pdfViewerFont.baseFontName, pdfViewerFont.fontType, pdfViewerFont.encodingId, fontSize,
                                             (PdfBrush)pdfBrush.clone(),
                                             (PdfPen)pdfPen.clone(),
                                             new Point2D.Float(0, -rise_temp),
                                             textRenderMode);
            fontText.fontAscent = pdfViewerFont.ascent;

            isRedacted = isInsideRedactRegions(fontText, charWidth) ;
            }

        if (isRotatedText) {
            matrix = (AffineTransform)temp_unitMat.clone();
            graphics.setTransform(matrix);
        }
        return isRedacted;
    }

    /**
     * Sizes below 20 are laid out at 20 and the outline scaled by fontSize over 20, so 8pt gives a
     * scale of 0.4; at 20 and above the outline is laid out with the given font and translated by
     * fontText.position.
     */
    private  Shape buildGlyphOutline(Graphics2D g2, Font font,
                                     FontRenderContext frc, FontText fontText) {
        Font f = null;
        TextLayout textLayout = null;
        Shape s = null;
        double fontSize = fontText.getFontSize();
        if (fontSize < 20) {
            f = font.deriveFont(20f);
            textLayout = new TextLayout(fontText.getText(), f, frc);
            AffineTransform tAT = AffineTransform.getScaleInstance(fontSize /20, fontSize /20);
            s = textLayout.getOutline(tAT);
        } else {
            textLayout = new TextLayout(fontText.getText(), font, frc);
            AffineTransform tAT = AffineTransform.getTranslateInstance(fontText.position.getX(), fontText.position.getY());
            s = textLayout.getOutline(tAT);
        }

        return s;
    }
    /**
     * Builds the glyph's shape, maps it to device space with the current graphics transform and
     * compares its bounds with each region. Contained or equal bounds redact; any overlap with a
     * clipped region redacts; overlap with an unclipped region redacts only under the
     * quarter-height rule below. The first region that matches ends the search.
     */
    protected boolean isInsideRedactRegions(FontText fontText, float width) {
        Shape gs = null;
        Rectangle2D r2d;
        FontRenderContext frc =  graphics.getFontRenderContext() ;
        if (fontText.isFreeTypeFontText()) {
            gs = fontText.getTextOutline();
            Rectangle2D outlineR2D = gs.getBounds2D();
            // A zero-size outline, as for a space, is replaced by a box of the given advance width
            // and ascent over 1000 times fontSize: ascent 800 at size 10 gives height 8.
            if ((outlineR2D.getWidth() == 0) && (outlineR2D.getHeight() == 0)) {
                double h = (fontText.fontAscent / 1000.0 * fontText.getFontSize());
                gs = new GeneralPath(new Rectangle2D.Double(gs.getBounds2D().getX(),
                                                                            gs.getBounds2D().getY(),
                                              width, h ));
            }
        } else {
            // Empty text has no box, so it is never redacted.
            if (fontText.getText().length() == 0) {
                return false;
            }
            Shape glyphOutline = buildGlyphOutline(graphics, graphics.getFont(), frc, fontText);
            gs = ((GeneralPath)glyphOutline).
                        createTransformedShape(AffineTransform.getTranslateInstance(fontText.position.getX(), fontText.position.getY()));
            Rectangle2D outlineR2D = gs.getBounds2D();
            if ((outlineR2D.getWidth() == 0) && (outlineR2D.getHeight() == 0)) {

                // With no outline, the string's logical bounds from the graphics font give the
                // box, with its width replaced by the advance passed in.
                Rectangle2D orignalR2D = graphics.getFont().getStringBounds(fontText.getText(), frc);
                r2d = new Rectangle2D.Double(orignalR2D.getX(), orignalR2D.getY(),
                                             width, orignalR2D.getHeight());
                gs = new GeneralPath(r2d);
            }
        }


        AffineTransform at = graphics.getTransform();
        gs = at.createTransformedShape(gs);
        r2d = gs.getBounds2D();
        boolean redact = false;
        ClipRegion cr = null;
        for (int i = 0; i < clipRegions.size(); i++) {
            cr = (ClipRegion)clipRegions.get(i);
            if (cr.getBounds().equals(r2d) || cr.getBounds().contains(r2d) ) {
                redact = true;
                break;

            } else if (cr.getBounds().intersects(r2d) && cr.isClipped()) {
                redact = true;
                break;
            } else if (cr.getBounds().intersects(r2d) &&
                       cr.isClipped() == false) {

                // partly covered text counts when at most a quarter of its height is outside
                Rectangle2D intersect = cr.getBounds().
                    createIntersection(r2d);
                // Height 12 with 10 covered leaves 2, under 3, so the glyph is redacted; with 8
                // covered, 4 is left and the next region is tried.
                if (intersect.getHeight() >= r2d.getHeight() ||
                    (r2d.getHeight() - intersect.getHeight()) <
                    (r2d.getHeight() / 4)) {
                    redact = true;
                    break;
                }
            }
        }
        return redact;
    }

    /**
     * Box test for Type 3 glyphs: only containment, equality or overlap with a clipped region
     * counts, with no partial-height rule for unclipped regions.
     */
    protected boolean isInsideRedactRegions(Rectangle2D textRect2D) {
        boolean redact = false;

        GeneralPath textPath = new GeneralPath(textRect2D);

        AffineTransform at = graphics.getTransform();
        Shape transformedPath = textPath.createTransformedShape(at);

        Rectangle2D r2d = transformedPath.getBounds2D();

        ClipRegion cr = null;
        for (int i = 0; i < clipRegions.size(); i++) {
            cr = (ClipRegion)clipRegions.get(i);
            if (cr.getBounds().equals(r2d) || cr.getBounds().contains(r2d) ) {
                redact = true;
                break;
            } else if (cr.getBounds().intersects(r2d) && cr.isClipped()) {
                redact = true;
                break;
            }

        }
        return redact;
    }

    /**
     * Runs content bytes through a nested processor whose parser is on top of streamStack for the
     * run, so text callbacks write their replacements into it. Returns that parser's redacted
     * bytes, or null when the parser is not a ContentStreamRedactor or wrote nothing.
     */
    private byte[] runContentStream(byte[] contentStreamBytes) throws IOException, PdfException {
        byte[] redactFormContent = null;
        ContentStreamProcessor formXObjCSP = new ContentStreamProcessor(this,
            contentStreamBytes);
        streamStack.push(formXObjCSP.contentParser);
        formXObjCSP.processContentStream();
        streamStack.pop();

        if (formXObjCSP.contentParser instanceof ContentStreamRedactor) {
            ContentStreamRedactor csr = (ContentStreamRedactor)formXObjCSP.
                contentParser;
            ByteArrayOutputStream redactBuffer = csr.redactedBuffer;
            if ((redactBuffer != null) && (redactBuffer.size() > 0)) {
                redactFormContent = redactBuffer.toByteArray();
            }
        }
        return redactFormContent;
    }

    /**
     * Always returns at least "q ". When m is an array, its entries are appended after it as text,
     * entries 4 and 5 first rewritten as PdfFloat values, then the decoded suffix, all trimmed. An
     * array with fewer than six entries, or a non-number at index 4 or 5, throws.
     */
    protected byte[] getBytesToRenderBeforeFormXObject(PdfObject m, PdfObject b) {
        byte[] ret = null;

        String m_str = "";
        if ((m != null) && (m instanceof PdfArray)) {
              PdfArray m_array =(PdfArray)m;
            List mat_list =m_array.getList();

            float E = ((PdfNumber)mat_list.get(4)).getFloat();
            float F = ((PdfNumber) mat_list.get(5)).getFloat();

            mat_list.set(4, new PdfFloat(E));
            mat_list.set(5, new PdfFloat(F));

            if (mat_list.size() > 0) {
                for (Iterator it = mat_list.iterator(); it.hasNext();) {
                    m_str = m_str + it.next();
                }
                m_str = m_str +  PdfRect.decodeString("");
            }

            ret = m_str.trim().getBytes();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write('q');
        baos.write(' ');

        if (ret != null) {
            baos.write(ret, 0, ret.length);
            baos.write(' ');
        }

        return baos.toByteArray();
    }

        /**
         * Dispatches on the operand's first character: '[' to the array parser, '(' to the literal
         * parser, '<' to the hex parser. Any other start returns an empty string and leaves
         * TJWidthArray unchanged; an empty operand throws StringIndexOutOfBoundsException.
         */
        protected String getActualtext(String str, HashMap list) throws PdfException {

               String strTJ = str;

               String strEncoding="";

               int index=0;

              if (strTJ.charAt(0) == '[') {


                    for(int i=index;i<strTJ.length();i++){

                        if(strTJ.charAt(index)=='('||strTJ.charAt(index)=='<')

                           break;
                    }

                      strEncoding=getTextFromSqrCurly(strTJ, list);
             } else if (strTJ.charAt(0) == '(') {

                 strEncoding=getTextFromCurly(strTJ, true, list);
             } else if (strTJ.charAt(0) == '<') {

                 strEncoding=getTextFromAngle(strTJ, true, list);

             }

        return strEncoding;

         }

    /**
     * Drops the first and last characters and keeps the rest as is, without resolving escapes;
     * fonts flagged as CID are mapped through CMapFontProcessor, which also fills the token map.
     * For a standalone string TJWidthArray becomes length plus one zeros, so "(Hi)" gives two
     * characters and three zero entries.
     */
    protected String getTextFromCurly(String strCurly, boolean isDualSource,
                                      HashMap list) throws PdfException {

        String strEncoding  = "";

        int bslp0 = strCurly.length() - 1;


         int bslp1 = 1;


        String strCurly_ = strCurly.substring(bslp1, bslp0);

        if (pdfViewerFont.isItalic && pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0) {

                                 if (pdfViewerFont.usesFontProcessor()) {


                    strCurly_ = ((CMapFontProcessor)pdfViewerFont).
                                                     getCIDTextForEmbFont(strCurly_, false, list);

                } else {
                    strCurly_ = ((CMapFontProcessor)pdfViewerFont).
                                getCIDTextForNonEmbFont(strCurly_, false, list);

                }
        }

        strEncoding = strCurly_;

        if (isDualSource) {

            TJWidthArray = new float[strEncoding.length() + 1];

        }
        return strEncoding;
    }

    /**
     * Removes newlines, tabs and spaces, then reads pairs of hex digits from index 1 until '>'.
     * For "<48 69>" the pairs 48 and 69 give characters 0x48 and 0x69; for "<486>" the last pair
     * is 6 followed by '>', read as 60. CID-flagged fonts go to CMapFontProcessor instead.
     */
    protected String getTextFromAngle(String strAngle, boolean isDualSource,
                                      HashMap list) throws PdfException {

        String strEncoding  = "";
        String temp_str    = "";
        String str_key     = "";

        String strAngle_ = strAngle;
        int bslp0 = strAngle.length() - 1;
        int bslp1 = 0;
        strEncoding = "";

        bslp1++;

        StringBuffer akub = new StringBuffer();
        for (int ab = 0; ab < strAngle_.length(); ab++) {
            char kzd = strAngle_.charAt(ab);
            if (kzd == '\n' || kzd == '\t' || kzd == ' ')
                continue;
            akub.append(kzd);
        }
        strAngle_ = akub.toString();

        if (pdfViewerFont.isItalic && pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0) {

                      if (pdfViewerFont.usesFontProcessor()) {
                    strEncoding = ((CMapFontProcessor)pdfViewerFont).
                                                     getCIDTextForEmbFont(strAngle_, true, list);
                } else {
                    strEncoding =  ((CMapFontProcessor)pdfViewerFont).
                                getCIDTextForNonEmbFont(strAngle_, true, list);
                }
        }

        else {
            // two hex digits per character, a missing last digit counts as 0
            for (int i = bslp1; i < bslp0; i++) {
                   if (strAngle_.charAt(i) == '>')
                    break;
                temp_str = str_key + strAngle_.charAt(i);
                i++;
                if (strAngle_.charAt(i) != '>') {
                    temp_str = temp_str + strAngle_.charAt(i);
                } else {
                    temp_str = temp_str + '0';
                }

                strEncoding = strEncoding + (char)Integer.parseInt(temp_str, 16);
                str_key = "";
                       }
        }
            int length_of_StrEncoding = 0;

            length_of_StrEncoding = strEncoding.length();

        if(isDualSource){

            TJWidthArray = new float[length_of_StrEncoding + 1];

        }
        return strEncoding;
    }

    /**
     * Parses a TJ array into one decoded string and a TjWidths list with one entry per glyph plus
     * one in front. Entry 0 starts at 10.0, and each number after a string replaces the entry of
     * that string's last glyph, so renderText finds it at index i+1. If "(AB)-250(C)" decodes to
     * two glyphs and then one, TjWidths ends as 10, 0, -250, 0.
     */
    protected String getTextFromSqrCurly(final String strBloc, HashMap list) throws PdfException {

        String temp_str = "";

        String strBloc_ = strBloc;

        String strText = "";

        int bslp0 = 0;

        boolean inLiteral = false;

        String tilldigit = "";

        String locationRect = "";

        ArrayList TjWidths = new ArrayList();

        int widthListSize = 0;

        TjWidths.add(new Float(10.0F));

        int i = 1;
        int l = strBloc_.length() - 1;
        while (i < l) {

            // Parentheses are counted in bslp0 so nested pairs stay part of the literal; only the
            // outermost '(' is left out of the collected text.
            if (strBloc_.charAt(i) == '(') {

                inLiteral = true;

                bslp0++;

                if (bslp0 > 1) {
                    locationRect = locationRect + strBloc_.charAt(i);
                    widthListSize++;
                }

                i++;

            } else if (strBloc_.charAt(i) == '\\') {

                // An escaped character is consumed here, so an escaped parenthesis never changes
                // the nesting count.
                i++;

                if (strBloc_.charAt(i) == 'f') {
                    locationRect = locationRect + '\f';

                } else if (strBloc_.charAt(i) == 'b') {
                    locationRect = locationRect + (char)8;

                } else if (strBloc_.charAt(i) == 'r') {
                    locationRect = locationRect + '\r';

                } else if (strBloc_.charAt(i) == 'n') {
                    locationRect = locationRect + '\n';

                }

                else if (Character.isDigit(strBloc_.charAt(i))) {
                    // an octal escape has at most three digits
                    int j = i + 1;
                    while (j < strBloc_.length() && j - i < 3 && Character.isDigit(strBloc_.charAt(j)))
                        j++;

                    temp_str = String.valueOf((char)Integer.parseInt(strBloc_.substring(i, j), 8));

                    i = j - 1;

                    locationRect = locationRect + temp_str;

                    temp_str = "";

                } else {
                    locationRect = locationRect + strBloc_.charAt(i);

                }
                i++;

                tilldigit = "";

                widthListSize++;

            } else if (strBloc_.charAt(i) == ')') {

                bslp0--;

                i++;

                // Back at depth 0 the collected literal is wrapped in the decoded delimiters and
                // passed to getTextFromCurly, which strips them again.
                if (bslp0 == 0) {

                    String strCurly_ =
                            getTextFromCurly(PdfPrinter.decryptString("") + locationRect + PdfRect.decodeString(""), false, list);

                    // An empty result becomes the 65535 marker, a glyph that draws nothing but
                    // keeps a slot for the number that follows.
                    if(strCurly_.equals(""))
                    strCurly_ = String.valueOf((char)65535);

                    widthListSize = strCurly_.length();
                    strText = strText + strCurly_;

                    tilldigit = "";
                    locationRect = "";
                    inLiteral = false;

                    // Unless the array ends here, a zero entry is added for each glyph of the
                    // string, then the text up to the next string is read as its trailing number.
                    if (strBloc_.charAt(i) != ']') {

                        for (int e = 0; e < widthListSize; e++) {
                            TjWidths.add(new Float(0.0F));
                        }
                        temp_str = "";
                        while (strBloc_.charAt(i) != '(' && strBloc_.charAt(i) != '<' && i < l) {
                            temp_str = temp_str + strBloc_.charAt(i);
                            i++;
                        }

                        if(!temp_str.trim().equals("")&&!temp_str.trim().equals(PdfPrinter.decryptString(""))){

                            TjWidths.remove(TjWidths.size()-1);

                            TjWidths.add(new Float(Float.parseFloat(temp_str)));
                        }else
                            TjWidths.add( TjWidths.size()-1,new Float(0.0F));
                        temp_str = "";

                        widthListSize = 0;
                    }
                } else {

                    locationRect = locationRect + strBloc_.charAt((i - 1));

                    widthListSize++;

                }

            }

            else if (strBloc_.charAt(i) == '<' && !inLiteral) {

                // Hex strings are read only outside a literal; they are collected through '>' and
                // decoded without resetting TJWidthArray.
                String temp_sqstr = "";

                temp_sqstr = temp_sqstr + strBloc_.charAt(i++);

                while (strBloc_.charAt(i) != '>') {

                    temp_sqstr = temp_sqstr + strBloc_.charAt(i++);
                }
                temp_sqstr = temp_sqstr + strBloc_.charAt(i);
                String strEncoding = getTextFromAngle(temp_sqstr, false, list);

                widthListSize = strEncoding.length();
                strText = strText + strEncoding;
                tilldigit = "";
                if (strBloc_.charAt(i) != ']') {

                    i++;

                    for (int e = 0; e < widthListSize; e++) {
                        TjWidths.add(new Float(0.0F));
                    }
                    temp_str = "";
                    while (strBloc_.charAt(i) != '(' && strBloc_.charAt(i) != '<' && strBloc_.charAt(i) != ']') {
                        temp_str = temp_str + strBloc_.charAt(i);
                        i++;
                    }

                    if(!temp_str.trim().equals("")){

                        TjWidths.remove(TjWidths.size()-1);

                        TjWidths.add(new Float(Float.parseFloat(temp_str)));
                    }    else
                        TjWidths.add( TjWidths.size()-1,new Float(0.0F));
                    temp_str = "";

                    widthListSize = 0;
                }
            }

            else {

                if (inLiteral) {

                    locationRect = locationRect + (tilldigit + strBloc_.charAt(i));

                    widthListSize++;
                    tilldigit = "";

                }
                i++;

            }
        }
           // The last string's glyphs get zero entries when no number followed it.
           if(widthListSize>0)
              for (int e = 0; e < widthListSize; e++) {


                TjWidths.add(new Float(0.0F));

            }
        if(TjWidths!=null){
            // TJWidthArray gets one more slot than TjWidths, and that extra slot is left at zero.
            TJWidthArray= new float[TjWidths.size()+1];
            for (int eg = 0; eg < TjWidths.size(); eg++) {

                TJWidthArray[eg] = ((Float)(TjWidths.get(eg))).floatValue();


           }}else
            TJWidthArray = new float[strText.length()];
        return strText;
    }

    /**
     * Passes the error and the context object given to the constructor to the handler; without a
     * handler the error is dropped.
     */
    public void sendRenderError(Throwable renderError) {
        if (renderErrorHandler != null) {
            renderErrorHandler.onRenderError(pendingObject, renderError);
        }
    }
}
