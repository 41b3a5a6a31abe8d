/*
 * Extracts positioned text from one PDF page instead of painting it. A ContentStreamProcessor
 * parses the page's content and calls back into this renderer, and showText hands each text run to
 * renderType3Text or renderText. Those methods measure every glyph into device-space rectangles
 * and wrap the run, its graphics state and text state in a PdfPageTextElement. addTextElement
 * groups the elements into DeferredPageOperation lines keyed by the run's baseline y in a TreeMap,
 * and endOfPage joins the lines in key order into fullText and lowerCaseText. startProcessing must
 * run before any text callback because it creates the scratch Graphics2D that every measurement
 * uses, and dispose releases that Graphics2D.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sun.font.FontDesignMetrics;

/**
 * Collects text geometry by overriding the renderer callbacks: the text and form XObject callbacks
 * do real work, while the path, clip, pattern and image callbacks are left empty.
 */
class TextRenderer extends AbstractPageContentRenderer
{
    /**
     * Page text built by endOfPage, holding one entry per baseline key in ascending key order; it
     * is null until endOfPage runs.
     */
    StringBuffer fullText;
    /**
     * Per-line length inside fullText, parallel to runOffsets. A line that gets the separator
     * appended is counted as one longer than its text.
     */
    int[] runLengths;
    /**
     * Index in fullText where each line starts, recorded before that line is appended.
     */
    int[] runOffsets;
    /**
     * Built alongside fullText from the same lines, lowercased with the default locale.
     */
    StringBuffer lowerCaseText;
    /**
     * Maps a Double baseline y, truncated to two decimals, to the DeferredPageOperation that
     * gathers every element at that y. TreeMap iteration gives ascending y order.
     */
    TreeMap linesByBaseline;
    /**
     * Receives the TreeMap keys in ascending order each time endOfPage runs, so index i matches
     * runOffsets[i] and runLengths[i].
     */
    ArrayList sortedKeys;
    /**
     * Space advance, in pixels, of an 8-point plain font, measured once at class load. renderText
     * falls back to it for Type0 fonts.
     */
    static int spaceWidth = 0;
    /**
     * Scratch target that exists only so graphics2D can be created; nothing is drawn into it.
     */
    private BufferedImage scratchImage;
    /**
     * Its transform tracks the current glyph origin during a run, and its FontRenderContext feeds
     * TextLayout measurement. It is null before startProcessing and after dispose.
     */
    private Graphics2D graphics2D;
    /**
     * Parser for this page's content, configured in the constructor and run by startProcessing.
     */
    ContentStreamProcessor contentProcessor;

    /**
     * Measures the static spaceWidth fallback on a throwaway 10x10 image; only the font metrics
     * matter, not the pixels.
     */
    static
    {
        Font font = new Font(PdfTextFontInfo.decryptString(""), Font.PLAIN, 8);
        Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setFont(font);
        spaceWidth = g.getFontMetrics().charWidth(' ');
        g.dispose();
    }

       // Constructor
        TextRenderer(int pageNum, PdfDocument pdfDoc,
            PdfRenderErrorHandler errorHandler, Object renderErrorSource)
            throws PdfException, IOException
        {
            super(pageNum, pdfDoc);
            this.renderErrorHandler = errorHandler;
            this.pendingObject = renderErrorSource;
            // The processor calls back into this renderer for every operator it parses on the
            // page.
            contentProcessor = new ContentStreamProcessor(this, page);
            // Inline images are skipped during parsing, which fits drawInlineImage doing nothing
            // here.
            contentProcessor.skipInlineImages = true;
            linesByBaseline = new TreeMap();
            sortedKeys = new ArrayList();
        }

        /**
         * Returns the integer pixel width of a space in a plain font at the given size, measured
         * on a throwaway Graphics2D that is disposed before returning.
         */
        static int getSpaceWidth(int fontSize)
        {
            Font font = new Font(PdfRect.decodeString(""), Font.PLAIN, fontSize);
            Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
            g.setFont(font);
            int charWidth = g.getFontMetrics().charWidth(' ');
            g.dispose();
            return charWidth;
        }

        public void startProcessing()
        {
            // Graphics state is reset first, and the scratch Graphics2D is then created before
            // parsing begins, because every text callback reads or transforms graphics2D.
            initGraphicsState();
            scratchImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
            graphics2D = scratchImage.createGraphics();
            contentProcessor.processContentStream();
        }

        /**
         * Turns the grouped lines into page text. Each DeferredPageOperation builds its text, its
         * start offset in fullText is recorded, and the line is appended, with the separator added
         * unless the line already ends with the checked suffix. For example, a 5-character line
         * that needs the separator records length 6. With no lines, both buffers stay empty and
         * both arrays have length zero.
         */
        public void endOfPage()
        {
            fullText = new StringBuffer();
            lowerCaseText = new StringBuffer();
            // Both arrays are sized to the number of distinct baseline keys, one slot per line.
            runOffsets = new int[linesByBaseline.size()];
            runLengths = new int[linesByBaseline.size()];
            String line = null;
            if(!linesByBaseline.isEmpty())
            {
                Iterator iter = linesByBaseline.values().iterator();
                int lineCounter = 0;
                for(int count = 0; iter.hasNext(); count++)
                {
                    DeferredPageOperation c = (DeferredPageOperation)iter.next();
                    // buildText must run before text is read, because text is filled in from the
                    // grouped elements.
                    c.buildText();
                    line = c.text;
                    lineCounter = line.length();
                    
                    // The offset is taken before the append, so it points at the first character
                    // of this line.
                    runOffsets[count] = fullText.length();
                    // A line already ending with the checked suffix is appended unchanged; the
                    // else branch appends the separator and counts one extra character in
                    // runLengths.
                    if(line.endsWith(PdfRect.decodeString("")))
                    {
                        fullText.append(line);
                        lowerCaseText.append(line.toLowerCase());
                    } else
                    {
                        fullText.append(line + PdfTextFontInfo.decryptString(""));
                        lowerCaseText.append(line.toLowerCase() + PdfRect.decodeString(""));
                        lineCounter++;
                    }
                    runLengths[count] = lineCounter;
                }
    
            }
            
            Iterator iter = linesByBaseline.keySet().iterator();
            // Keys are appended in the same ascending order the values were visited above.
            for(; iter.hasNext(); sortedKeys.add(iter.next()));
        }

        /**
         * Forwards a render failure, tagged with the object supplied at construction, to the
         * handler; with no handler set, the error is dropped.
         */
        public void sendRenderError(Throwable renderError)
        {
            if(renderErrorHandler != null)
                renderErrorHandler.onRenderError(pendingObject, renderError);
        }

        /**
         * Measures a Type3 run in glyph space. The font matrix and a fontSize scale are
         * concatenated onto the CTM, so each advance is in glyph units before fontSize is applied.
         * For each code, the advance is widths[code - firstChar] minus the TJ adjustment divided
         * by the default width, plus Tc*1000/defaultWidth, plus word spacing for a space, all
         * times Tz. For example, width 500 with no adjustments and Tz 1 gives 500. Each glyph's
         * local box is collected, then converted to device bounds through the run's start
         * transform.
         */
        protected void renderType3Text(String writeStr, String insertChar, boolean positionShift)
            throws PdfException, IOException
        {
            // An empty string returns before the graphics state is saved, so no element is
            // created.
            if(writeStr.equals("")) return;

            float widthOfChar = 0.0F;
            float height = 0.0F;
            int startOffset = pdfViewerFont.firstChar;
            Type3Font type3 = (Type3Font)pdfViewerFont;
            double fontMatrix[] = type3.getFontMatrix();
            float wordSpacing = 0.0F;
            float charSpacing = 0.0F;
            // Tc and Tw are applied only when the caller asks for position shifts; otherwise both
            // stay zero.
            if(positionShift)
            {
                wordSpacing = wordSpace;
                charSpacing = TcCharSpace;
            }
            ArrayList parts = new ArrayList();
            textWidth = 0.0F;
            AffineTransform tm = null;
            // The CTM changes below (flip, font matrix, size, per-glyph advances) are all undone
            // by the matching restoreGraphicsState, so they do not leak into the next operator.
            saveGraphicsState();
            if(isRotatedText)
                updateCM(-1F, 0.0F, 0.0F, -1F, 0.0F, 0.0F);
            updateCM((float)fontMatrix[0], (float)fontMatrix[1], (float)fontMatrix[2], (float)fontMatrix[3], (float)fontMatrix[4], (float)fontMatrix[5]);
            double fontMatrix2[] = new double[6];
            fontMatrix2[0] = fontSize;
            fontMatrix2[1] = 0.0D;
            fontMatrix2[2] = 0.0D;
            fontMatrix2[3] = fontSize;
            fontMatrix2[4] = 0.0D;
            fontMatrix2[5] = 0.0D;
            updateCM((float)fontMatrix2[0], (float)fontMatrix2[1], (float)fontMatrix2[2], (float)fontMatrix2[3], (float)fontMatrix2[4], (float)fontMatrix2[5]);
            // tm captures the transform at the run origin, and all per-glyph boxes built in local
            // units are mapped through it afterwards.
            graphics2D.setTransform(matrix);
            tm = graphics2D.getTransform();
            // The element carries the Unicode-mapped text, while the loop keeps measuring the raw
            // codes.
            String processedText = type3.mapToUnicode(writeStr);
            for(int count = 0; count < writeStr.length(); count++)
            {
                char ch = writeStr.charAt(count);
                widthOfChar = type3.getGlyphWidth(ch);
                // The tallest glyph width seen so far serves as the run's height when the overall
                // box is built.
                if(widthOfChar > height)
                    height = widthOfChar;
                float wordSpacingOfChar = 0.0F;
                // TJ adjustments for glyphs start at index 1 of TJWidthArray, since index 0
                // belongs to the shift before the first glyph.
                if(positionShift && writeStr.length() < TJWidthArray.length)
                    wordSpacingOfChar = TJWidthArray[count + 1];
                int widthIndex;
                // Index into widths relative to firstChar. For example, firstChar 32 and code 65
                // give index 33, and a code below firstChar uses the distance instead.
                if(ch >= startOffset)
                    widthIndex = ch - startOffset;
                else
                    widthIndex = startOffset - ch;
                float widthForChar;
                // codeLength stands in as the width when there is no widths table or the index
                // runs past its end.
                if(pdfViewerFont.widths != null)
                {
                    if(widthIndex < pdfViewerFont.widths.length)
                        widthForChar = pdfViewerFont.widths[widthIndex];
                    else
                        widthForChar = pdfViewerFont.codeLength;
                } else
                {
                    widthForChar = pdfViewerFont.codeLength;
                }
                float xIncrement;
                if(isRotatedText)
                {
                    // Rotated text advances leftwards, so the width term is negated while the Tc
                    // term keeps its sign.
                    xIncrement = ((widthForChar - wordSpacingOfChar / type3.getDefaultWidth()) * -1F + (charSpacing * 1000F) / type3.getDefaultWidth());
                } else
                {
                    xIncrement = ((widthForChar - wordSpacingOfChar / type3.getDefaultWidth()) * 1.0F + (charSpacing * 1000F) / type3.getDefaultWidth());
                }
                if(writeStr.charAt(count) == ' ')
                    xIncrement += (wordSpacing * 1000F) / type3.getDefaultWidth();
                xIncrement *= TzHorizontalScale;
                textWidth = textWidth + xIncrement;
                // The CTM and graphics2D are both advanced by the same translation, so the next
                // glyph starts where this one ends.
                updateCM(1.0F, 0.0F, 0.0F, 1.0F, xIncrement, 0.0F);
                AffineTransform af = AffineTransform.getTranslateInstance(xIncrement, 0.0D);
                Rectangle2D charBoundingRect = null;
                // The box spans from the glyph's start (textWidth minus this advance) for one
                // advance, with its top at minus the glyph width and a height of the font's width
                // value.
                if(isRotatedText)
                    charBoundingRect = new Rectangle2D.Double(textWidth - xIncrement - xIncrement, 0.0D - (type3.width - widthOfChar), (double)xIncrement, type3.width);
                else
                    charBoundingRect = new Rectangle2D.Double(textWidth - xIncrement, 0.0F - widthOfChar, (double)xIncrement, type3.width);
                
                parts.add(charBoundingRect);
                graphics2D.transform(af);
            }

            restoreGraphicsState();
            isTd_used = true;
            ArrayList parts2 = new ArrayList();
            Rectangle2D t;
            // The run box covers the summed advance and the tallest glyph, in the same local units
            // as the per-glyph boxes.
            if(isRotatedText)
                t = new Rectangle2D.Double(0.0F - textWidth, 0.0D - (type3.width - height), (double)textWidth, type3.width);
            else
                t = new Rectangle2D.Double(0.0D, 0.0F - height, (double)textWidth, type3.width);
            Shape tf = tm.createTransformedShape(t);
            Rectangle2D tb = tf.getBounds2D();
            // Transforming a unit square at the origin and taking its bounds' y gives the device y
            // of the run origin; that value becomes the grouping key.
            Rectangle2D t1 = new Rectangle2D.Double(0.0D, 0.0D, 1.0D, 1.0D);
            Shape tf2 = tm.createTransformedShape(t1);
            Rectangle2D tb2 = tf2.getBounds2D();
            double calculatedAscent = tb2.getY();
            // Each local glyph box is replaced by its axis-aligned device-space bounds.
            for(int idx = 0; idx < parts.size(); idx++)
            {
                Rectangle2D rect = (Rectangle2D)parts.get(idx);
                parts2.add(tm.createTransformedShape(rect).getBounds2D());
            }

            parts.clear();
            parts.addAll(parts2);
            parts2.clear();
            writeStr = null;
            PdfGraphicsState gs = new PdfGraphicsState(tm, pdfBrush.fillColor, pdfPen.strokeColor, pdfPen.width, pdfPen.miterLimit, pdfPen.capStyle, pdfPen.joinStyle, flatness, pdfPen.dashPhase, pdfPen.dashArray);
            PdfTextFontInfo fontInfo = new PdfTextFontInfo(pdfViewerFont.fontType, pdfViewerFont.baseFontName, fontSize, pdfViewerFont.encodingId, pdfViewerFont.ascent, pdfViewerFont.descent, pdfViewerFont.writingMode, pdfViewerFont.isItalic, pdfViewerFont.isBold, pdfViewerFont.isEmbedded());
            PdfTextState ts = new PdfTextState(TcCharSpace, wordSpace, TzHorizontalScale, textLead, textRise, textRenderMode);
            ts.setFontInfo(fontInfo);
            boolean imageTransformedText = false;
            // Any rotation or shear in the start transform marks the element as transformed text.
            if(isRotatedText || tm.getShearX() != 0.0D || tm.getShearY() != 0.0D)
                imageTransformedText = true;
            PdfPageTextElement txtElement = new PdfPageTextElement(pageNum, processedText, tb, parts, ts, imageTransformedText);
            txtElement.setGraphicsState(gs);
            txtElement.setAscent(truncateTo2Decimals(calculatedAscent));
            addTextElement(txtElement);
        }

        /**
         * Adds the element to the line whose key equals its ascent, creating that line on first
         * use. For example, two runs at 712.34 share one DeferredPageOperation, while a run at
         * 712.35 starts a new one. Keys compare with Double.compareTo, so exact equality after
         * truncation is what merges runs.
         */
        private void addTextElement(PdfPageTextElement element)
        {
            DeferredPageOperation lineOfPageContentStream = null;
            Double baselineYCoord = new Double(element.getAscent());
            Object obj = linesByBaseline.get(baselineYCoord);
            if(obj == null)
            {
                lineOfPageContentStream = new DeferredPageOperation(pageNum, baselineYCoord.doubleValue());
                lineOfPageContentStream.addElement(element);
                linesByBaseline.put(baselineYCoord, lineOfPageContentStream);
            } else
            {
                lineOfPageContentStream = (DeferredPageOperation)obj;
                lineOfPageContentStream.addElement(element);
            }
        }

        /**
         * Cuts a double to at most two decimals by trimming its decimal string, which truncates
         * toward zero rather than rounding. For example, 712.3456 becomes 712.34, -3.789 becomes
         * -3.78, and 712.5 comes back unchanged. 1.0E-5 is first expanded by BigDecimal to
         * 0.000010 and then cut to 0.0. NaN and Infinity contain no point and come back as given.
         */
        private double truncateTo2Decimals(double value)
        {
            String stringValue = String.valueOf(value);
            if(stringValue.indexOf('E') != -1)
                stringValue = new BigDecimal(stringValue).toPlainString();
            int decimalPointIndex = stringValue.indexOf('.');
            if(decimalPointIndex == -1)
                return value;
            if(decimalPointIndex + 2 < stringValue.length())
                return Double.parseDouble(stringValue.substring(0, decimalPointIndex + 3));
            else
                return value;
        }

        /**
         * Measures a run for non-Type3 fonts in text space scaled by fontSize. Each glyph advances
         * by (width - TJ adjustment) / 1000 * fontSize + Tc, plus Tw for the word-spacing
         * character, times Tz. For example, width 500 at 12 points with Tc 0.5 gives 6.5. parts
         * receives one glyph box per character from the drawBaseLine helpers, and parts2 receives
         * one advance box per character, so the two lists can differ.
         */
        protected void renderText(String writeStr, String insertChar)
            throws PdfException, IOException
        {
            int startOffset = pdfViewerFont.firstChar;
            float widthOfChar = 0.0F;
            float wordSpacing = wordSpace;
            float charSpacing = TcCharSpace;
            
           // After a cm inside a text object, the next non-empty run is first moved by the
           // previous run's accumulated width (along y in writing mode 5, otherwise along x). The
           // flag is then cleared, so this shift happens once.
           if(is_cm_after_BT && !insertChar.equals(""))
            {
                AffineTransform tm = AffineTransform.getTranslateInstance(0.0D, (double)textWidth);
                if(pdfViewerFont.writingMode == 5)
                {
                    tm = AffineTransform.getTranslateInstance(0.0D, (double)textWidth);
                    matrix.concatenate(tm);
                    graphics2D.transform(tm);
                } else
                {
                    tm = AffineTransform.getTranslateInstance((double)textWidth, 0.0D);
                    matrix.concatenate(tm);
                    graphics2D.transform(tm);
                }
                is_cm_after_BT = false;
            }
            // textWidth restarts for this run, and tm captures the run origin that showText placed
            // in graphics2D.
            textWidth = 0.0F;
            AffineTransform tm = graphics2D.getTransform();
            ArrayList parts = new ArrayList();
            ArrayList parts2 = new ArrayList();
            StringBuffer code = new StringBuffer();
            double baseLineAscent;
            double baseLineDescent;
            double baseLineHeight;
            // Embedded fonts give ascent and descent in font units. For example, ascent 800 with
            // 1000 units per em at 12 points gives 9.6.
            if(pdfViewerFont.isEmbedded())
            {
                FontFacade font = pdfViewerFont.getFontProcessorFont();
                baseLineAscent = Math.abs((float) font.getAscent() / (float) font.getUnits_per_em()) * fontSize;
                baseLineDescent = Math.abs((float) font.getDescent() / (float) font.getUnits_per_em()) * fontSize;
                baseLineHeight = baseLineAscent + baseLineDescent;
            } else
            {
                // Non-embedded fonts read Java metrics at a fixed larger size and scale them back
                // to jFont's size.
                graphics2D.setFont(jFont);
                float originalSize = jFont.getSize2D();
                float scaleFactor = 50.589F;
                Font scaledFont = jFont.deriveFont(scaleFactor);
                FontMetrics metrics = FontDesignMetrics.getMetrics(scaledFont);
                baseLineAscent = (float)metrics.getMaxAscent() / scaleFactor * originalSize;
                baseLineDescent = (float)metrics.getMaxDescent() / scaleFactor * originalSize;
                baseLineHeight = baseLineAscent + baseLineDescent;
            }
            // TJWidthArray[0] is the shift before the first glyph. For example, -250 at 12 points
            // moves the matrix by +3.0. It moves only matrix, not graphics2D, and it applies even
            // when the string is empty.
            float wordSpacingOfChar = TJWidthArray[0];
            float xIncrement = 0.0F;
            if(isRotatedText)
                xIncrement = (-wordSpacingOfChar / 1000F) * (fontSize * -1F);
            else
                xIncrement = (-wordSpacingOfChar / 1000F) * fontSize;
            if(pdfViewerFont.writingMode == 5)
            {
                AffineTransform tmp = AffineTransform.getTranslateInstance(0.0D, xIncrement);
                matrix.concatenate(tmp);
            } else
            {
                AffineTransform tmp = AffineTransform.getTranslateInstance(xIncrement, 0.0D);
                matrix.concatenate(tmp);
            }
            if(writeStr.equals(""))
                return;
            
            
            // count advances inside the body, because the marker branch continues early.
            for(int count = 0; count < writeStr.length();)
            {
                widthOfChar = 0.0F;
                wordSpacingOfChar = 0.0F;
                xIncrement = 0.0F;
                String previousChar = String.valueOf(writeStr.charAt(count));
                String origcharStr = String.valueOf(writeStr.charAt(count));
               
                // The marker code has no glyph width. It advances only by its TJ adjustment, and
                // its box is placed at graphics2D's current translation, with the same box added
                // to both lists.
                if(writeStr.charAt(count) == '\uFFFF')
                {
                    if(writeStr.length() < TJWidthArray.length)
                    	wordSpacingOfChar = TJWidthArray[count + 1];
                    if(isRotatedText)
                    	xIncrement = ((widthOfChar - wordSpacingOfChar) / 1000F) * (fontSize * -1F);
                    else
                    	xIncrement = ((widthOfChar - wordSpacingOfChar) / 1000F) * fontSize;
                    if(TzHorizontalScale != 0.0F)
                    	xIncrement *= TzHorizontalScale;
                    AffineTransform tmp = null;
                    Rectangle2D charBoundingRect = null;
                    if(pdfViewerFont.writingMode == 5)
                    {
                        tmp = AffineTransform.getTranslateInstance(0.0D, xIncrement);
                        matrix.concatenate(tmp);
                        AffineTransform currentTm = graphics2D.getTransform();
                        charBoundingRect = new Rectangle2D.Double(currentTm.getTranslateX(), currentTm.getTranslateY(), baseLineHeight, (double)xIncrement);
                    } else
                    {
                        tmp = AffineTransform.getTranslateInstance(xIncrement, 0.0D);
                        matrix.concatenate(tmp);
                        AffineTransform currentTm = graphics2D.getTransform();
                        charBoundingRect = new Rectangle2D.Double(currentTm.getTranslateX(), currentTm.getTranslateY(), (double)xIncrement, baseLineHeight);
                    }
                    parts.add(charBoundingRect);
                    parts2.add(charBoundingRect);
                    graphics2D.transform(tmp);
                    textWidth = textWidth + xIncrement;
                    code.append(writeStr.charAt(count));
                    count++;
                    continue;
                }
                // The TJ adjustment for this glyph, taken from index count + 1.
                if(writeStr.length() < TJWidthArray.length)
                	wordSpacingOfChar = TJWidthArray[count + 1];
                int charValue = origcharStr.charAt(0);
                // Type0 widths are indexed directly by the code. The float -2147483648F is treated
                // as an empty entry and replaced by defaultWidth, as are codes outside the table.
                if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
                {
                    char c = writeStr.charAt(count);
                    
                    if(pdfViewerFont.widths != null)
                    {
                        if(c >= 0 && c < pdfViewerFont.widths.length)
                        {
                            widthOfChar = pdfViewerFont.widths[c];
                            if(widthOfChar == -2147483648F)
                                widthOfChar = pdfViewerFont.defaultWidth;
                        } else
                        {
                            widthOfChar = pdfViewerFont.defaultWidth;
                        }
                    } else
                    {
                        widthOfChar = pdfViewerFont.defaultWidth;
                    }
                } else
                if((pdfViewerFont.fontType == 1) && !pdfViewerFont.isEmbedded() && !pdfViewerFont.baseFontName.equalsIgnoreCase(PdfRect.decodeString("")) && !pdfViewerFont.baseFontName.equalsIgnoreCase("Symbol") && pdfViewerFont.firstChar == 32 && pdfViewerFont.widths.length == 315)
                {
                    int forNonEmbFontWidth = -1;
                    forNonEmbFontWidth = ((NonEmbeddedFont)pdfViewerFont).getWidthForForNonEmbChar(writeStr.charAt(count));
                    if(forNonEmbFontWidth != -1)
                    {
                        widthOfChar = forNonEmbFontWidth;
                    } else
                    {
                        if(charValue < 0)
                            charValue = 129 - Math.abs(charValue) + 127;
                        int widthIndex2 = 0;
                        if(charValue >= startOffset)
                            widthIndex2 = charValue - startOffset;
                        else
                            widthIndex2 = startOffset - charValue;
                        if(pdfViewerFont.widths != null)
                        {
                            if(widthIndex2 < pdfViewerFont.widths.length)
                                widthOfChar = pdfViewerFont.widths[widthIndex2];
                            else
                                widthOfChar = pdfViewerFont.codeLength;
                        } else
                        {
                            widthOfChar = pdfViewerFont.codeLength;
                        }
                    }
                } else
                {
                    if(charValue < 0)
                        charValue = 129 - Math.abs(charValue) + 127;
                    int widthIndex2 = 0;
                    if(charValue >= startOffset)
                        widthIndex2 = charValue - startOffset;
                    else
                        widthIndex2 = startOffset - charValue;
                    if(pdfViewerFont.widths != null)
                    {
                        if(widthIndex2 < pdfViewerFont.widths.length)
                            widthOfChar = pdfViewerFont.widths[widthIndex2];
                        else
                            widthOfChar = pdfViewerFont.codeLength;
                    } else
                    {
                        widthOfChar = pdfViewerFont.codeLength;
                    }
                }

                // The glyph's text and glyph box are recorded through jFont when set, otherwise
                // through fontProcessorFont. With neither, this character adds nothing to code or
                // parts, but it still advances below.
                if(jFont != null)
                    drawBaseLine(origcharStr, pdfBrush, code, parts, baseLineAscent, baseLineDescent, baseLineHeight);
                else
                if(fontProcessorFont != null)
                    drawBaseLineUsingFontProcessorFont(origcharStr, pdfBrush, code, parts, baseLineAscent, baseLineDescent, baseLineHeight, widthOfChar);
                
                if(isRotatedText)
                {
                    // Rotated text uses a negated size so the advance runs leftwards; Tc is added
                    // unscaled.
                    xIncrement = ((widthOfChar - wordSpacingOfChar) / 1000F) * (fontSize * -1F) + charSpacing;
                }else
               {
                    xIncrement = ((widthOfChar - wordSpacingOfChar) / 1000F) * fontSize + charSpacing;
                }
                if(previousChar.equals(PdfTextFontInfo.decryptString("")))
                {
                    float additionalIncrement = wordSpacing;
                    xIncrement += additionalIncrement;
                }
                // A horizontal scale of zero is skipped, so the advance is never collapsed to
                // nothing.
                if(TzHorizontalScale != 0.0F)
                    xIncrement *= TzHorizontalScale;
                AffineTransform tmp = null;
                Rectangle2D charBoundingRect = null;
                double w;
                // The advance box is one advance long and fontSize tall (times the current y scale
                // when that is positive). It is mapped through the transform before the advance,
                // so each box starts at its own glyph's origin.
                if(pdfViewerFont.writingMode == 5)
                {
                    tmp = AffineTransform.getTranslateInstance(0.0D, xIncrement);
                    matrix.concatenate(tmp);
                    AffineTransform currentTm = graphics2D.getTransform();
                    w = Math.abs((double)fontSize);
                    if(currentTm.getScaleY() > 0.0D)
                        w = Math.abs((double)fontSize * currentTm.getScaleY());
                    charBoundingRect = new Rectangle2D.Double(0.0D, 0.0D, w, (double)xIncrement);
                    parts2.add(currentTm.createTransformedShape(charBoundingRect).getBounds2D());
                    graphics2D.transform(tmp);
                } else
                {
                    tmp = AffineTransform.getTranslateInstance(xIncrement, 0.0D);
                    matrix.concatenate(tmp);
                    AffineTransform currentTm = graphics2D.getTransform();
                    double h = Math.abs((double)fontSize);
                    if(currentTm.getScaleY() > 0.0D)
                        h = Math.abs((double)fontSize * currentTm.getScaleY());
                    charBoundingRect = new Rectangle2D.Double(0.0D, 0.0D, (double)xIncrement, h);
                    parts2.add(currentTm.createTransformedShape(charBoundingRect).getBounds2D());
                    graphics2D.transform(tmp);
                }
                textWidth = textWidth + xIncrement;
                count++;
            }

            // Estimates the width of a space, which is later stored as the element's word spacing.
            // Type0 fonts use the static fallback or an embedded outline's right edge. Other fonts
            // take code 32's table width scaled by size (250 at 12 points gives 3.0) and fall back
            // to the outline when that width is not positive.
            double spaceWidth_ = 0.0D;
            if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
            {
                spaceWidth_ = spaceWidth;
                if(pdfViewerFont.isEmbedded())
                    try
                    {
                        Shape outline = pdfViewerFont.getFontProcessorFont().getShapeForGlyphName(fontSize, PdfRect.decodeString(""), false);
                        spaceWidth_ = outline.getBounds2D().getWidth() + outline.getBounds2D().getX();
                    }
                    catch(Exception e)
                    {
                        spaceWidth_ = spaceWidth;
                    }
            } else
            {
                int charValue = 32;
                if(charValue >= startOffset)
                {
                    int widthIndex = charValue - startOffset;
                    if(pdfViewerFont.widths != null && widthIndex < pdfViewerFont.widths.length)
                        spaceWidth_ = pdfViewerFont.widths[widthIndex];
                    else
                        spaceWidth_ = pdfViewerFont.codeLength;
                } else
                {
                    spaceWidth_ = pdfViewerFont.codeLength;
                }
                if(spaceWidth_ > 0.0D)
                {
                    spaceWidth_ = (spaceWidth_ / 1000D) * (double)fontSize;
                } else
                {
                    if(pdfViewerFont.isEmbedded())
                        try
                        {
                            Shape outline = pdfViewerFont.getFontProcessorFont().getShapeForGlyphName(fontSize, PdfTextFontInfo.decryptString(""), false);
                            spaceWidth_ = outline.getBounds2D().getWidth() + outline.getBounds2D().getX();
                        }
                        catch(Exception e)
                        {
                            spaceWidth_ = spaceWidth;
                        }
                }
            }
            
            // The space box is mapped through the run origin, and its device width becomes the
            // word-spacing value set on the element.
            Rectangle2D normalizedBBBox = new Rectangle2D.Double(0.0D, 0.0D, spaceWidth_, baseLineAscent);
            Shape transformedBBBox = tm.createTransformedShape(normalizedBBBox);
            Rectangle2D transformedRect = transformedBBBox.getBounds2D();
            double w = transformedRect.getWidth();
            Rectangle2D textBoundingRect = null;
            // The run box sits above the baseline by textRise plus ascent and is as tall as ascent
            // plus descent; rotated text extends left of the origin instead.
            if(isRotatedText)
            {
                textWidth = Math.abs(textWidth);
                textBoundingRect = new Rectangle2D.Double(0.0F - textWidth, 0.0F - textRise - baseLineDescent, textWidth, baseLineHeight);
            } else
            {
                textBoundingRect = new Rectangle2D.Double(0.0D, 0.0F - textRise - baseLineAscent, textWidth, baseLineHeight);
            }
            transformedBBBox = tm.createTransformedShape(textBoundingRect);
            transformedRect = transformedBBBox.getBounds2D();
            Rectangle2D baseLineRect = new Rectangle2D.Double(0.0D, 0.0D, 1.0D, 1.0D);
            Shape baseLineShape = tm.createTransformedShape(baseLineRect);
            Rectangle2D baseLineRectTransformed = baseLineShape.getBounds2D();
            // The device y of the run origin, truncated below, is the key that groups this run
            // into a line.
            double calculatedAscent = baseLineRectTransformed.getY();
            PdfGraphicsState gs = new PdfGraphicsState(tm, pdfBrush.fillColor, pdfPen.strokeColor, pdfPen.width, pdfPen.miterLimit, pdfPen.capStyle, pdfPen.joinStyle, flatness, pdfPen.dashPhase, pdfPen.dashArray);
            PdfTextFontInfo fontInfo = new PdfTextFontInfo(pdfViewerFont.fontType, pdfViewerFont.baseFontName, fontSize, pdfViewerFont.encodingId, pdfViewerFont.ascent, pdfViewerFont.descent, pdfViewerFont.writingMode, pdfViewerFont.isItalic, pdfViewerFont.isBold, pdfViewerFont.isEmbedded());
            PdfTextState ts = new PdfTextState(TcCharSpace, wordSpace, TzHorizontalScale, textLead, textRise, textRenderMode);
            ts.setFontInfo(fontInfo);
            boolean imageTransformedText = false;
            if(isRotatedText || tm.getShearX() != 0.0D || tm.getShearY() != 0.0D)
                imageTransformedText = true;
            // The element gets the collected text, the run's device bounds and the glyph boxes,
            // while the advance boxes go in through the separate setter.
            PdfPageTextElement txtElement = new PdfPageTextElement(pageNum, code.toString(), transformedRect, parts, ts, imageTransformedText);
            txtElement.setCharBoundingRectsWithCharSpaceList(parts2);
            txtElement.setGraphicsState(gs);
            txtElement.setAscent(truncateTo2Decimals(calculatedAscent));
            txtElement.setWordSpacing(w);
            addTextElement(txtElement);
        }
      

      
        /**
         * Form XObjects reach this callback together with images; only a Subtype matching the
         * checked name is rendered, and any other subtype is ignored.
         */
        protected void createImage(PdfStream imageStream, String xObject, Map xObjMap)
            throws PdfException, IOException
        {
            PdfDict dict = imageStream.getDictionary();
            PdfObject subType = (PdfObject)dict.getMap().get(new PdfName("Subtype"));
            if(((PdfName)subType).getName().equalsIgnoreCase(PdfTextFontInfo.decryptString("")))
                drawFormXObject(imageStream, xObject, xObjMap);
        }

        /**
         * Runs a form's content through a nested processor that shares this renderer, so the
         * form's text joins the page's lines. The form's Resources are pushed first so names
         * resolve against them, and they are popped only when they were pushed.
         */
        public void drawFormXObject(PdfStream formXObjectStream, String imageResName, Map xObjMap) throws IOException, PdfException
        {
            boolean hasResources = false;
            
            PdfDict dict = formXObjectStream.getDictionary();
            PdfObject resources = getObject(dict.getValue(new PdfName("Resources")));
            if(resources != null && (resources instanceof PdfDict))
            {
                    hasResources = true;
                    pushToMiscResourceStack(resources);
                    
            }
            decompressStream(formXObjectStream);
            ByteBuffer buffer = formXObjectStream.getBuffer();
            PdfObject matrix = getObject(dict.getValue(new PdfName("Matrix")));
            PdfObject bBox = getObject(dict.getValue(new PdfName("BBox")));
            byte form_bytes[] = getFormXObjectBytesForRendering(buffer, matrix, bBox);
            if(form_bytes != null)
                renderFormBytes(form_bytes);
                
            if(hasResources)
                popFromMiscResourceStack();
               
            
        }

        /**
         * Wraps the form content in bytes 113 and 81, each followed by a space. When a Matrix
         * array exists, a second such pair encloses the matrix text followed by the content.
         */
        protected byte[] getFormXObjectBytesForRendering(ByteBuffer content, PdfObject Matrix, PdfObject BBox)
        {
            byte form_bytes[] = null;
            String matrixStr = "";
            if(Matrix != null && (Matrix instanceof PdfArray))
            {
                List matrixList = ((PdfArray)Matrix).getList();
                // Entries 4 and 5 are replaced by PdfFloat holding the same numbers before the
                // list is turned into text; the list needs at least six entries.
                float f_matrix1 = ((PdfNumber)matrixList.get(4)).getFloat();
                float c_matrix1 = ((PdfNumber)matrixList.get(5)).getFloat();
                matrixList.set(4,(PdfObject) new PdfFloat(f_matrix1));
                matrixList.set(5, (PdfObject)new PdfFloat(c_matrix1));
                if(matrixList.size() > 0)
                {
                    Object temp;
                    // Entries are appended back to back using each one's toString, followed by the
                    // decoded suffix.
                    for(Iterator itr = matrixList.iterator(); itr.hasNext(); matrixStr = (new StringBuffer()).insert(0, matrixStr).append(temp).toString())
                        temp = itr.next();
        
                    matrixStr = (new StringBuffer()).insert(0, matrixStr).append(PdfTextFontInfo.decryptString("")).toString();
                }
                // Converted with the platform default charset.
                form_bytes = matrixStr.trim().getBytes();
            }
            // Copies limit() bytes out of the buffer, which advances the buffer's position.
            byte bytes_content[] = new byte[content.limit()];
            content.get(bytes_content,0,content.limit());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(113);
            stream.write(32);
            if(form_bytes != null)
            {
                stream.write(113);
                stream.write(32);
                stream.write(form_bytes,0,form_bytes.length);
                stream.write(32);
                stream.write(32);
                stream.write(bytes_content,0,bytes_content.length);
                stream.write(32);
                stream.write(81);
                stream.write(32);
            } else
            {
                stream.write(bytes_content,0,bytes_content.length);
                stream.write(32);
            }
            stream.write(81);
            stream.write(32);
            return stream.toByteArray();
        }

        /**
         * Images contribute no text, so both image callbacks do nothing.
         */
        public void drawImageXObject(PdfStream imageStream, boolean isInline)
            throws IOException, PdfException
        {
        }

        public void drawInlineImage(byte inlineImageBytes[])
            throws IOException, PdfException
        {
        }

        /**
         * Starts the next line: the matrix returns to the last recorded line start (when there is
         * one), moves by textLead along y, and becomes both the new line start and the
         * text-rendering matrix. For example, textLead 14 moves the line start by 14.
         */
        protected void processTransformation_SingleQuote()
        {
            AffineTransform tm = AffineTransform.getTranslateInstance(0.0F, textLead);
            if(lastTd_GState != null)
                matrix = (AffineTransform)lastTd_GState.clone();
            matrix.concatenate(tm);
            lastTd_GState = (AffineTransform)matrix.clone();
            FTRmMatrix = (AffineTransform)matrix.clone();
        }
 
        /**
         * Releases the scratch graphics; any text callback after this fails because graphics2D is
         * null.
         */
        public void dispose()
        {
            graphics2D.dispose();
            scratchImage.flush();
            graphics2D = null;
            scratchImage = null;
        }

        /**
         * Patterns, path construction, painting and clipping draw nothing here, because only text
         * geometry is collected.
         */
        public void setGraphicsPattern(PdfDict resources, byte patternStream[], TilingPattern patternCell)
            throws IOException, PdfException
        {
        }

        public void moveTo(float x, float y)
        {
        }

        public void lineTo(float x, float y)
        {
        }

        public void curveTo_c(float x1, float y1, float x2, float y2, float x3, 
                float y3)
        {
        }

        public void curveTo_v(float x2, float y2, float x3, float y3)
        {
        }

        public void curveTo_y(float x1, float y1, float x3, float y3)
        {
        }

        public void closePath()
        {
        }

        public void rectangleTo(double x, double y, double w, double h)
        {
        }

        public void closeFillStrokePathUsingNonZeroWindingRule()
        {
        }

        public void closeFillStrokePathUsingEvenOddRule()
        {
        }

        public void strokePath(String operator)
        {
        }

        public void fillPathUsingEvenOddRule()
        {
        }

        public void fillStrokePathUsingEvenOddRule()
        {
        }

        public void fillPath()
        {
        }

        public void fillStrokePathUsingNonZeroWindingRule()
        {
        }

        /**
         * Clipping is ignored as well, so text outside a clip region is still collected.
         */
        public void clipPath()
        {
        }

        public void clipPathUsingNonZeroWindingRule()
        {
        }

        public void clipPathUsingEvenOddRule()
        {
        }

        /**
         * Swaps the general matrix for the text-rendering matrix while a run is measured. The
         * advanced matrix is then stored back into FTRmMatrix and the saved matrix restored, so
         * successive runs continue from where the last one ended without disturbing the CTM. An
         * empty operator string first starts a new line.
         */
        public void showText(String text, String operator)
            throws PdfException, IOException
        {
            String writeStr = text;
            AffineTransform cloneMatrix = null;
            if(operator.equals(""))
                processTransformation_SingleQuote();
            cloneMatrix = (AffineTransform)matrix.clone();
            matrix = (AffineTransform)FTRmMatrix.clone();
            graphics2D.setTransform(matrix);
            writeStr = getActualtext(writeStr);
            // For Type3 fonts, position shifts are requested when the operator is empty or when
            // either Tc or Tw is non-zero.
            if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE3)
            {
                boolean wordSpacingRequired = false;
                if(!operator.equals("") && TcCharSpace == 0.0F && wordSpace == 0.0F)
                {
                    if(operator.equals("") || operator.equals(""))
                        wordSpacingRequired = false;
                } else
                {
                    wordSpacingRequired = true;
                }
                
                renderType3Text(writeStr, operator, wordSpacingRequired);
            } else
            {
                renderText(writeStr, operator);
            }
            FTRmMatrix = (AffineTransform)matrix.clone();
            matrix = (AffineTransform)cloneMatrix.clone();
            graphics2D.setTransform(matrix);
        }

        /**
         * The nested processor calls back into this same renderer, so its results share
         * linesByBaseline.
         */
        private void renderFormBytes(byte form_bytes[]) throws IOException,
                PdfException
        {
            new ContentStreamProcessor(this, form_bytes).processContentStream();
        }

        /**
         * Records one source character measured with jFont. The character is re-encoded, its
         * advance is measured with TextLayout, and one transformed box is added. Then one
         * zero-size box at that box's right edge is added per extra encoded character, so parts
         * stays one-to-one with the characters appended to code. For example, an encoded result of
         * three characters adds one real and two empty boxes.
         */
        protected void drawBaseLine(String str, PdfBrush pdfBrush1, 
                StringBuffer code, ArrayList part, double baseLineAscent, 
                double baseLineDescent, double baseLineheight)
            throws PdfException
        {
            AffineTransform tempTm = null;
            // Rotated text is flipped on both axes for measurement, and the matrix saved here is
            // restored at the end.
            if(isRotatedText)
            {
                tempTm = (AffineTransform)matrix.clone();
                matrix.scale(-1D, -1D);
                graphics2D.setTransform(matrix);
            }
            
            if(dashPattern != null)
                setDashPattern(dashPattern, dashPhase);
            String encodedText = pdfViewerFont.getEncodedTextForNonEmbFont(str);
            str = new String(encodedText);
            if(pdfViewerFont.javaFontFamilyName.startsWith(PdfRect.decodeString("")))
            {
                StringBuffer symbolEncodedBuf = new StringBuffer();
                for(int count = 0; count < str.length(); count++)
                {
                    char ch = str.charAt(count);
                    // A code above 0xFF is replaced by 0x97 before the shift; for example, 0x41
                    // becomes 0xF041.
                    if(ch > '\377'){
                    	
                        ch = '\227';
                    }
                    // move the code into the U+F0xx range used by symbol fonts
                    ch |= 0xf000;
                    symbolEncodedBuf.append(ch);
                }
                str = symbolEncodedBuf.toString();
            }
            code.append(str);
            
            // The advance comes from jFont at graphics2D's render context, and the box is placed
            // relative to the current transform.
            TextLayout layout = new TextLayout(str, jFont, graphics2D.getFontRenderContext());
            double textAdvance = layout.getAdvance();
            AffineTransform tm = graphics2D.getTransform();
            str = null;
            Rectangle2D textBoundingRect = null;
            
            if(isRotatedText)
            {
            	textWidth = Math.abs(textWidth);
                textBoundingRect = new Rectangle2D.Double(0.0D - textAdvance, 0.0F - textRise - baseLineDescent, textAdvance, baseLineheight);
            }
            else
            {
                textBoundingRect = new Rectangle2D.Double(0.0D, 0.0F - textRise - baseLineAscent, textAdvance, baseLineheight);
            }
            Shape transformedBBBox = tm.createTransformedShape(textBoundingRect);
            Rectangle2D transformedRec = transformedBBBox.getBounds2D();
            part.add(transformedRec);
            
            if(encodedText.length() > 1)
            {
                Rectangle2D charBoundingRect = new Rectangle2D.Double(transformedRec.getX() + transformedRec.getWidth(), transformedRec.getY(), 0.0D, 0.0D);
                for(int count = 0; count < encodedText.length() - 1; count++)
                    part.add(charBoundingRect);
            }
            if(isRotatedText)
            {
                matrix = (AffineTransform)tempTm.clone();
                graphics2D.setTransform(matrix);
            }
        }

        /**
         * Records one character through the font processor. Its outline is built at burnPercent
         * (50, or fontSize when larger) and then scaled by fontSize / burnPercent; for example, 12
         * points gives 0.24. Without an outline, a non-OpenType font gets a plain box one advance
         * wide; for example, width 600 gives 30 at 50, scaled to 7.2. OpenType fonts also add the
         * text and bounds measured in a similar Java font.
         */
        protected void drawBaseLineUsingFontProcessorFont(String str, 
                PdfBrush pdfBrush1, StringBuffer code, ArrayList part, 
                double baseLineAscent, double baseLineDescent, 
                double baseLineheight, double widthOfChar)
            throws PdfException, IOException
        {
            AffineTransform tempTm = null;
            if(isRotatedText)
            {
                tempTm = (AffineTransform)matrix.clone();
                matrix.scale(-1D, -1D);
                graphics2D.setTransform(matrix);
            }
            if(dashPattern != null)
                setDashPattern(dashPattern, dashPhase);
            pdfBrush1 = null;
            Shape outline = null;
            double burnPercent = 50D;
            if((double)fontSize > 50D)
                burnPercent = fontSize;
            double units_per_em = pdfViewerFont.fontProcessorFont.getUnits_per_em();
            boolean isOpenTypeFont[] = new boolean[1];
            outline = getOutlineUsingFontProcessorFont(str, burnPercent, units_per_em, isOpenTypeFont);
            boolean isOpenTypeFont1 = isOpenTypeFont[0];
            // The placeholder-box branch is taken only when the font was not reported as OpenType.
            boolean hasNonEmbFont = !isOpenTypeFont[0];
            if(outline != null)
            {
                Shape xformedShape = null;
                // Tz stretches the outline horizontally before the size scaling.
                if(TzHorizontalScale != 1.0F){
                	outline = ((GeneralPath)outline).createTransformedShape(AffineTransform.getScaleInstance((double)TzHorizontalScale, 1.0D));
                	}
                if((double)fontSize < burnPercent)
                {
                    double sx = (double)fontSize / burnPercent;
                    double sy = (double)fontSize / burnPercent;
                    AffineTransform scaleByxy = AffineTransform.getScaleInstance(sx, sy);
                    xformedShape = ((GeneralPath)outline).createTransformedShape(scaleByxy);
                } else
                {
                    
                    xformedShape = outline;
                }
                String encodedText = pdfViewerFont.getEncodedTextForNonEmbFont(str);
                code.append(encodedText);
                AffineTransform tm = graphics2D.getTransform();
                Rectangle2D textBoundingRect = null;
                if(isRotatedText)
                {
                    textWidth = Math.abs(textWidth);
                    textBoundingRect = new Rectangle2D.Double(0.0D - xformedShape.getBounds2D().getWidth(), 0.0F - textRise - baseLineDescent, xformedShape.getBounds2D().getWidth(), baseLineheight);
                } else
                {
                    textBoundingRect = new Rectangle2D.Double(0.0D, 0.0F - textRise - baseLineAscent, xformedShape.getBounds2D().getWidth(), baseLineheight);
                }
                Shape transformedBBBox = tm.createTransformedShape(textBoundingRect);
                Rectangle2D transformedRec = transformedBBBox.getBounds2D();
                part.add(transformedRec);
                // Zero-size boxes keep parts one-to-one with the characters appended to code.
                if(encodedText.length() > 1)
                {
                    Rectangle2D charBoundingRect = new Rectangle2D.Double(transformedRec.getX() + transformedRec.getWidth(), transformedRec.getY(), 0.0D, 0.0D);
                    for(int count = 0; count < encodedText.length() - 1; count++)
                        part.add(charBoundingRect);
                }
            } else
            if(hasNonEmbFont)
            {
            	// no outline available: use a box as wide as the glyph's advance
            	GeneralPath path = new GeneralPath();
                double sx = 1.0D;
                double sy = 1.0D;
                double scaledwidth = (widthOfChar / 1000D) * burnPercent * sx;
                double scaledHeight = burnPercent * sy;
                
                // The box is built at burnPercent scale and then shrunk exactly like an outline.
                path.append(new Rectangle2D.Double(0.0D, 0.0D, scaledwidth, scaledHeight), false);
                Shape xformedShape = null;
                if((double)fontSize < burnPercent)
                {
                    sx = (double)fontSize / burnPercent;
                    sy = (double)fontSize / burnPercent;
                    AffineTransform scaleByxy = AffineTransform.getScaleInstance(sx, sy);
                    xformedShape = path.createTransformedShape(scaleByxy);
                } else
                {
                    xformedShape = path;
                }
                String encodedText = pdfViewerFont.getEncodedTextForNonEmbFont(str);
                code.append(encodedText);
                AffineTransform tm = graphics2D.getTransform();
                Rectangle2D textBoundingRect = null;
                if(isRotatedText)
                {
                	textWidth = Math.abs(textWidth);
                    textBoundingRect = new Rectangle2D.Double(0.0D - xformedShape.getBounds2D().getWidth(), 0.0F - textRise - baseLineDescent, xformedShape.getBounds2D().getWidth(), baseLineheight);
                } else
                {
                    textBoundingRect = new Rectangle2D.Double(0.0D, 0.0F - textRise - baseLineAscent, xformedShape.getBounds2D().getWidth(), baseLineheight);
                }
                Shape transformedBBBox = tm.createTransformedShape(textBoundingRect);
                Rectangle2D transformedRec = transformedBBBox.getBounds2D();
                part.add(transformedRec);
                if(encodedText.length() > 1)
                {
                    Rectangle2D charBoundingRect = new Rectangle2D.Double(transformedRec.getX() + transformedRec.getWidth(), transformedRec.getY(), 0.0D, 0.0D);
                    for(int count = 0; count < encodedText.length() - 1; count++)
                        part.add(charBoundingRect);
                }
            }
            // OpenType fonts also append the text and a box measured with the closest Java font.
            if(isOpenTypeFont1)
            {
            	
                String currentJFontFamilyName = getSimilarFont(fontName);
                // A null or blank similar-family name falls back to the decoded default family.
                if(currentJFontFamilyName == null || currentJFontFamilyName.trim().equals(""))
                    currentJFontFamilyName = PdfTextFontInfo.decryptString("");
                char glyphCode = '\0';
                // The point size is truncated to an int, so 10.5 becomes 10.
                Font font = new Font(currentJFontFamilyName, fontStyle, (int)fontSize);
                String actualStr = new String(str);
                if(font.getFamily().startsWith(PdfRect.decodeString("")))
                {
                    StringBuffer symbolEncodedBuf = new StringBuffer();
                    for(int idx = 0; idx < actualStr.length(); idx++)
                    {
                        glyphCode = actualStr.charAt(idx);
                        // A fixed set of codes is remapped before the shift into the symbol range;
                        // for example, 'H' becomes 0xEA and then 0xF0EA.
                        switch(glyphCode)
                        {
                        case 149:
                            glyphCode = '\227';
                            break;

                        case 72: // 'H'
                            glyphCode = '\352';
                            break;

                        case 118: // 'v'
                            glyphCode = '\344';
                            break;

                        case 108: // 'l'
                            glyphCode = '\227';
                            break;

                        case 110: // 'n'
                            glyphCode = '\242';
                            break;

                        case 117: // 'u'
                            glyphCode = '\256';
                            break;

                        case 52: // '4'
                            glyphCode = 'P';
                            break;

                        case 56: // '8'
                            glyphCode = 'O';
                            break;
                        }
                        if(glyphCode > '\377')
                            glyphCode = '\227';
                        // move the code into the U+F0xx range used by symbol fonts
                        symbolEncodedBuf.append((char)(glyphCode | 0xf000));
                    }

                    actualStr = symbolEncodedBuf.toString();
                }
                // the text and its bounds in the similar font, as drawBaseLine adds them
                code.append(actualStr);
                double textAdvance = new TextLayout(actualStr, font, graphics2D.getFontRenderContext()).getAdvance();
                Rectangle2D textBoundingRect = null;
                if(isRotatedText)
                {
                    textWidth = Math.abs(textWidth);
                    textBoundingRect = new Rectangle2D.Double(0.0D - textAdvance, 0.0F - textRise - baseLineDescent, textAdvance, baseLineheight);
                } else
                {
                    textBoundingRect = new Rectangle2D.Double(0.0D, 0.0F - textRise - baseLineAscent, textAdvance, baseLineheight);
                }
                // The box is mapped through graphics2D's current transform, as in the other
                // branches.
                part.add(graphics2D.getTransform().createTransformedShape(textBoundingRect).getBounds2D());
            }
            // The unflipped matrix saved at entry is put back for both matrix and graphics2D.
            if(isRotatedText)
            {
                matrix = (AffineTransform)tempTm.clone();
                graphics2D.setTransform(matrix);
            }
        }

        
}
