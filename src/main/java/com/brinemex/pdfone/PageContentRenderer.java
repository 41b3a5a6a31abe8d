/*
 * Walks a PDF page's content stream and, instead of painting, turns text runs, paths, images and
 * form XObjects into element objects that carry device-space bounds and a snapshot of the graphics
 * state. The content stream processor calls the operator methods here; each one first checks the
 * category flag decoded from elementFlags and only then delegates to the base renderer and records
 * an element. Elements go either into a caller-supplied list or, one at a time, to a handler that
 * can stop processing. While a form XObject is rendered, its elements collect in a fresh list
 * stacked over the outer one and become the children of one composite element. A small off-screen
 * Graphics2D created in startProcessing mirrors the current transform for bounds and font metrics,
 * so startProcessing must come before any other rendering call and dispose must come last.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;

import java.awt.Color;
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
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import sun.font.FontDesignMetrics;

class PageContentRenderer extends AbstractPageContentRenderer {
	
	/**
	 * One-element array handed to the element handler so the handler can write back; it starts
	 * true, and when the handler sets it to false, processing of the page stops. Only the handler
	 * constructor creates it.
	 */
	boolean[] stopRequested;
	/**
	 * The list that addPageElement fills: the caller's list at page level, or a fresh list while a
	 * form XObject is being rendered.
	 */
	private List<PdfPageElement> pageElements;
	private PdfEnumPageElementsHandler elementHandler= null;
	
	/**
	 * Decoded once in the private constructor from elementFlags: bit 1 text, 2 images, 4 paths, 8
	 * inline images, 0x10 form XObjects.
	 */
	private boolean pathsEnabled;
	private boolean textEnabled;
	private boolean imagesEnabled;
	private boolean inlineImagesEnabled;
	private boolean formXObjectsEnabled;
	/**
	 * Raw flag word as passed in; drawFormXObject swaps it out temporarily and puts it back
	 * afterwards.
	 */
	private int elementFlags;

	/**
	 * Processor for the page's own content stream; initPageGeometry stops it, and form XObjects
	 * are run by separate processors that this stop does not reach.
	 */
	ContentStreamProcessor elementHelper;
	/**
	 * Stack of the outer element lists saved while forms are rendered; a non-empty stack means a
	 * form is in progress, which addPageElement checks.
	 */
	private Stack savedElementLists;
	/**
	 * The 10x10 image exists only to supply a Graphics2D; it is created in startProcessing and
	 * released in dispose, and nothing reads its pixels.
	 */
	private BufferedImage scratchImage;
	/**
	 * Its transform is kept in step with matrix and supplies the current transform for bounds,
	 * plus the FontRenderContext used for text advances.
	 */
	private Graphics2D scratchGraphics;

	/**
	 * Like every path operator override below, returns at once when paths are disabled, so the
	 * base renderer's path state is never touched for that category.
	 */
	public void closeFillStrokePathUsingNonZeroWindingRule() {
		if(!this.pathsEnabled ) return;
		super.closeFillStrokePathUsingNonZeroWindingRule();
	}
	public void closeFillStrokePathUsingEvenOddRule() {
		if(!this.pathsEnabled ) return;
		super.closeFillStrokePathUsingEvenOddRule();
	}
	/**
	 * Text state operators are gated on the text flag; when text is disabled they are dropped, so
	 * the base text state is never updated.
	 */
	public void updateTextRenderMode(int mode) {
		if(!this.textEnabled ) return;
		super.updateTextRenderMode(mode);
	}
	
	public void updateTextCharSpace(float val) {
		if(!this.textEnabled ) return;
		super.updateTextCharSpace(val);
	}
	public void updateTextWordSpace(float val) {
		if(!this.textEnabled ) return;
		super.updateTextWordSpace(val);
	}
	public void updateTextHorizontalScale(float val) {
		if(!this.textEnabled ) return;
		super.updateTextHorizontalScale(val);
	}
	public void updateTextLead(float val) {
		if(!this.textEnabled ) return;
		super.updateTextLead(val);
	}
	public void updateTextRise(float val) {
		if(!this.textEnabled ) return;
		super.updateTextRise(val);
	}
	public void updateTextPosition(float tx, float ty) {
		if(!this.textEnabled ) return;
		super.updateTextPosition(tx, ty);
	}
	public void updateTextPositionAndSetLeading(float tx, float ty) {
		if(!this.textEnabled ) return;
		super.updateTextPositionAndSetLeading(tx, ty);
	}
	public void updateTextMatrix(float a, float b, float c, float d, float e, float f) {
		if(!this.textEnabled ) return;
		super.updateTextMatrix(a, b, c, d, e, f);
	}	
	public void setCharWidth_d0(float wx, float wy) {
		if(!this.textEnabled ) return;
		super.setCharWidth_d0(wx, wy);
	}
	public void setChachedevice_d1(float wx, float wy, float llx, float lly, float urx, float ury) {
		if(!this.textEnabled ) return;
		super.setChachedevice_d1(wx, wy, llx, lly, urx, ury);
	}
	
	public void moveToStartOfNextLine() {
		if(!this.textEnabled ) return;
		super.moveToStartOfNextLine();
	}
	
	/**
	 * Font reloading after a graphics-state restore is skipped too when text is off, so no font
	 * work is done for a page processed without text.
	 */
	protected void readFontAfterGraphicsRestore(String fontResName, float size) throws IOException, PdfException {
		if(!this.textEnabled ) return;
		super.readFontAfterGraphicsRestore(fontResName, size);
	}
	
	/**
	 * Empty body: pattern operators change no state and produce no element.
	 */
	public void setGraphicsPattern(PdfDict resources, byte[] patternStream, TilingPattern patternCell)
			throws IOException, PdfException {
	}
	
	/**
	 * Must run before any show, path or image callback, because those use scratchGraphics, which
	 * is created here.
	 */
	public void startProcessing() {
		initGraphicsState();
		scratchImage= new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB); 
		scratchGraphics= scratchImage.createGraphics();
		// Drives the page content stream; the callbacks in this class are invoked from inside this
		// call.
		elementHelper.processContentStream();
	}
	
	/**
	 * Starts from the matrix saved by the last Td-style move, if there is one, then moves by
	 * textLead on y; the result becomes both the new saved line start and the text rendering
	 * matrix.
	 */
	protected void processTransformation_SingleQuote() {
		AffineTransform translateInstance= AffineTransform.getTranslateInstance(0.0f, textLead);
		if(lastTd_GState != null) {
			matrix= (AffineTransform)lastTd_GState.clone();
		}
		matrix.concatenate(translateInstance);
		lastTd_GState= (AffineTransform)matrix.clone();
		FTRmMatrix= (AffineTransform)matrix.clone();
	}
	
	/**
	 * Renders one text-showing operator: the current transform is swapped for the text rendering
	 * matrix FTRmMatrix, the run is measured and recorded, and then the advanced matrix is kept as
	 * the next FTRmMatrix.
	 */
	public void showText(String text, String operator) throws PdfException, IOException {
		if(!this.textEnabled ) return;
		String rawText= text;
		if(operator.equals("")) {
			processTransformation_SingleQuote();
		}
		// Keeps the current transform so it can be put back after text placement has moved matrix.
		AffineTransform savedMatrix= (AffineTransform)matrix.clone();
		// Text is measured in the text rendering matrix, not in the plain current transform.
		matrix= (AffineTransform)FTRmMatrix.clone();
		scratchGraphics.setTransform(matrix);
		text= getActualtext(rawText);
		if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE3) {
			boolean wordSpacingApplied= false;
			// wordSpacingApplied ends up true whenever Tc or Tw is non-zero, whichever operator is
			// used.
			if(!operator.equals("") && TcCharSpace == 0.0f && wordSpace == 0.0f) {
				if(operator.equals("") || operator.equals("")) {
					wordSpacingApplied= false;
				}
			} else {
				wordSpacingApplied= true;
			}
			renderType3Text(text, operator, wordSpacingApplied);
		} else {
			renderText(text, operator);
		}
		// Stores the advanced position so the next show operator continues where this run ended,
		// then restores the transform saved above; scratchGraphics is reset too, since the
		// rendering methods moved it.
		FTRmMatrix= (AffineTransform)matrix.clone();
		matrix= (AffineTransform)savedMatrix.clone();
		scratchGraphics.setTransform(matrix);
	}
	
	/**
	 * Measures a Type 3 run glyph by glyph, from the font's widths and the TJ adjustments, and
	 * records one text element whose bounds are the union box of the whole run, plus one
	 * transformed box per glyph.
	 */
	protected void renderType3Text(String str, String TjOrTj, boolean wordSpacingApplied) throws PdfException, IOException {
		if (str.equals(""))
			return;
		int x= pdfViewerFont.firstChar;
		float currentCharWidth= 0, currentCharWidth2= 0, currentCharWidth3= 0;
		Type3Font f3= (Type3Font)pdfViewerFont;
		double[] fontMatrix= f3.getFontMatrix();
		// Word and character spacing count only when showText found Tc or Tw non-zero; otherwise
		// both are zero here.
		float ws= wordSpacingApplied ? wordSpace : 0;
		float tcs= wordSpacingApplied ? TcCharSpace : 0;
		textWidth= 0;
		saveGraphicsState(); // save and restore to retain the graphics state
		// Rotated text is turned 180 degrees before the font matrix is applied.
		if(isRotatedText==true) {
			updateCM(-1, 0, 0, -1, 0, 0);
		}
		// Font matrix first, then font size: this maps glyph space to text space, and gTransform
		// below captures the combined result.
		updateCM((float)fontMatrix[0], (float)fontMatrix[1], (float)fontMatrix[2], (float)fontMatrix[3], (float)fontMatrix[4], (float)fontMatrix[5]);
		updateCM(fontSize, 0, 0, fontSize, 0, 0);
		scratchGraphics.setTransform(matrix);
		
		// Captured before the loop, so every bounds rectangle built in glyph units at the run's
		// start is mapped through this one transform.
		AffineTransform gTransform = scratchGraphics.getTransform();
		
		ArrayList charBoundsCollection= new ArrayList();
		int i;
		float maxGlyphHgh= 0.0f;

		// The element's text is the toUnicode mapping, while widths are still looked up with the
		// raw codes in str.
		String actualText= f3.mapToUnicode(str);
		
		for(i= 0; i < str.length(); i++) {
			char currentChar= str.charAt(i);
			
			// glyph height
			currentCharWidth3= f3.getGlyphWidth(currentChar);
			// The value getGlyphWidth returns is used as this glyph's height above the baseline;
			// the largest is kept for the run's bounds.
			if (currentCharWidth3 > maxGlyphHgh) {
				maxGlyphHgh= currentCharWidth3;
			}
			
			// Entry i+1 of TJWidthArray belongs to character i, entry 0 being the adjustment
			// before the first character (renderText uses it); it is read only when the string is
			// shorter than the array.
			if (wordSpacingApplied && str.length() < TJWidthArray.length) {		
				currentCharWidth2= TJWidthArray[i + 1];
			}
			// Index is the distance from firstChar on either side: with firstChar 32, 'A' (65)
			// reads widths[33], and code 20 reads widths[12].
			int widthIndex= currentChar >= x ? currentChar - x : x - currentChar;
			if (pdfViewerFont.widths != null
					&& widthIndex < pdfViewerFont.widths.length) {
				currentCharWidth= pdfViewerFont.widths[widthIndex];
			} else {
				// With no widths array, or an index past its end, codeLength stands in as the
				// width.
				currentCharWidth= pdfViewerFont.codeLength;
			}
			
			 if(this.isRotatedText)
			{
				// Rotated text negates the glyph width so the advance runs backwards; Tc and the
				// TJ adjustment are scaled by the font's default width in both branches.
				currentCharWidth= tcs * 1000 / f3.getDefaultWidth()+ (currentCharWidth - currentCharWidth2/ f3.getDefaultWidth()) * -1; 
			} else {
				// For example, with Tc 0 and a TJ adjustment of 0, a widths entry of 500 stays 500
				// glyph units before horizontal scaling.
				currentCharWidth= tcs * 1000 / f3.getDefaultWidth()+(currentCharWidth - currentCharWidth2/ f3.getDefaultWidth()) * 1 ;
			}

			// Word spacing applies only to a space character, scaled by the default width like Tc.
			if(str.charAt(i) == ' ') 
				currentCharWidth += ws * 1000 / f3.getDefaultWidth();
			// Horizontal scale is applied after spacing, so Tz also stretches the Tc and Tw
			// contributions.
			currentCharWidth *= TzHorizontalScale;
			textWidth += currentCharWidth;

			// translate
			updateCM(1.0f, 0.0f, 0.0f, 1.0f, currentCharWidth, 0.0f);
			
			AffineTransform tmpGt= AffineTransform.getTranslateInstance(currentCharWidth, 0);
			Rectangle2D.Double charBounds= null;
			if(this.isRotatedText) {
				// Each box spans from the glyph's start, textWidth minus its width, and reaches up
				// by the glyph height; the rotated branch steps back one more width.
				charBounds= new Rectangle2D.Double(textWidth - currentCharWidth - currentCharWidth, 0.0 - (pdfViewerFont.width - currentCharWidth3), currentCharWidth, pdfViewerFont.width);
			} else {
				charBounds= new Rectangle2D.Double(textWidth - currentCharWidth, 0.0f - currentCharWidth3,
						currentCharWidth, pdfViewerFont.width);
			}
			charBoundsCollection.add(charBounds);
			// scratchGraphics is moved as well; showText resets it afterwards.
			scratchGraphics.transform(tmpGt);
		}
		
		// Pairs with the save above, so the font-matrix and per-glyph transforms do not leak out
		// of this method.
		restoreGraphicsState();
		isTd_used= true;
		Rectangle2D.Double glyphBounds= null;
		// bounding rectangle of the whole string
		if (this.isRotatedText) {
			glyphBounds= new Rectangle2D.Double(0.0f - textWidth, 0.0 - (pdfViewerFont.width - maxGlyphHgh), textWidth, pdfViewerFont.width);
		} else {
			glyphBounds= new Rectangle2D.Double(0.0, 0.0f - maxGlyphHgh, textWidth, pdfViewerFont.width);
		}
		// For example, textWidth 1500 and maxGlyphHgh 700 give the box (0, -700, 1500, font width)
		// in glyph units before gTransform maps it to device space.
		Rectangle2D strBounds= gTransform.createTransformedShape(glyphBounds).getBounds2D();
		
		// transform each glyph bounds
		ArrayList tfCharBounds = new ArrayList();
		for(i= 0; i < charBoundsCollection.size(); i++) {
			Rectangle2D glyphRect= (Rectangle2D)charBoundsCollection.get(i);
			tfCharBounds.add(gTransform.createTransformedShape(glyphRect).getBounds2D());
		}
		// The transformed boxes replace the glyph-space ones in the same list, which then goes
		// into the element.
		charBoundsCollection.clear();
		charBoundsCollection.addAll(tfCharBounds);
		tfCharBounds.clear();		
		// Snapshot of the current pen, brush and transform, stored with the element so its
		// consumer sees the state that was in force when the run was shown.
		PdfGraphicsState gstate=new PdfGraphicsState(gTransform, this.pdfBrush.fillColor, this.pdfPen.strokeColor, 
				this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, 
				this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
		PdfTextFontInfo gfont= new PdfTextFontInfo(pdfViewerFont.fontType, 
				pdfViewerFont.baseFontName, fontSize, 
				pdfViewerFont.encodingId, pdfViewerFont.ascent, 
				pdfViewerFont.descent, pdfViewerFont.encodingType, pdfViewerFont.hasCustomEncoding,
				pdfViewerFont.hasToUnicode,
				pdfViewerFont.isSubset);
		PdfTextState tstate= new PdfTextState(this.TcCharSpace, this.wordSpace, this.TzHorizontalScale, 
				this.textLead, this.textRise, this.textRenderMode);
		tstate.setFontInfo(gfont);
		// The run is flagged as skewed when it is rotated or the transform has any shear.
		boolean skew= this.isRotatedText || gTransform.getShearX() != 0 || gTransform.getShearY() != 0;
		PdfPageTextElement pte= new PdfPageTextElement(this.pageNum, actualText, strBounds, 
				charBoundsCollection, tstate, skew);		
		pte.setGraphicsState(gstate);		
		addPageElement(pte);
	}
	
	/**
	 * Measures a non-Type 3 run: applies the leading TJ adjustment, sizes each character from the
	 * font's width tables, moves the transform past each one, and records one text element with
	 * the run's box and one box per collected character.
	 */
	protected void renderText(String str, String TjOrTj) 
			throws PdfException, IOException {
		float currentCharWidth= 0, currentCharWidth2= 0;
		int x= pdfViewerFont.firstChar;
		float ws= wordSpace;
		float tcs= TcCharSpace;
		// When is_cm_after_BT is set, the run first moves by the previous run's textWidth; the
		// flag is then cleared so this happens once.
		if(is_cm_after_BT == true && !TjOrTj.equals(""))
		{
			// Encoding type 5 advances along y instead of x, here and in every advance below.
			if(pdfViewerFont.encodingType == 5 ) {
				scratchGraphics.transform(AffineTransform.getTranslateInstance(0, this.textWidth));
				matrix.concatenate(AffineTransform.getTranslateInstance(0, this.textWidth));
			}else {
				scratchGraphics.transform(AffineTransform.getTranslateInstance(this.textWidth, 0));
				matrix.concatenate(AffineTransform.getTranslateInstance(this.textWidth, 0));
			}
			is_cm_after_BT= false;
		}

		// textWidth is reset here, so it measures only this run afterwards.
		this.textWidth= 0.0f;
		float newCharWidth= 0.0f;
		// Leading TJ adjustment: TJ[0] of -250 at fontSize 12 gives -(-250/1000)*12 = 3 units
		// forward; rotated text negates fontSize and moves -3.
		if(this.isRotatedText)
		{
			newCharWidth= (-((TJWidthArray[0]) / 1000)) * -this.fontSize; 
		} else {
			newCharWidth= (-((TJWidthArray[0]) / 1000)) * this.fontSize; 
		}
		// This shift goes into matrix only; scratchGraphics keeps its earlier transform for the
		// bounds below.
		if(pdfViewerFont.encodingType == 5)
		{
			matrix.concatenate(AffineTransform.getTranslateInstance(0,newCharWidth));
		}else {
			matrix.concatenate(AffineTransform.getTranslateInstance(newCharWidth, 0));
		}
		
		// The leading shift is applied even for an empty string, before this early return.
		if (str.equals(""))
		{
			return;
		}
		AffineTransform gTransform = scratchGraphics.getTransform();
		double baseLineHeight = 0;
        double baseLineDescent = 0;
        double maxBaselineHeight = 0;

		ArrayList charBoundsCollection= new ArrayList();
		
		StringBuffer baseLineTextBuffer= new StringBuffer();		 
		 
		// Font-processor fonts take ascent and descent from their own units per em: ascent 800 and
		// descent -200 with 1000 units at fontSize 12 give 9.6 and 2.4, a line height of 12.
		if(pdfViewerFont.usesFontProcessor()) {
			FontFacade fontf= pdfViewerFont.getFontProcessorFont();
			baseLineHeight = Math.abs((float)fontf.getAscent()/ fontf.getUnits_per_em()) * fontSize;
			baseLineDescent = Math.abs((float)fontf.getDescent()/ fontf.getUnits_per_em()) * fontSize;
			maxBaselineHeight = baseLineHeight+baseLineDescent;
		} else {
			// Other fonts read maximum ascent and descent from a copy of jFont derived at the zoom
			// size, then scale them back by jFont's own size.
			scratchGraphics.setFont(jFont);
			float currentFontSize= jFont.getSize2D();
			float zoom = 50.589f;
			Font newFont= jFont.deriveFont(zoom);
			FontMetrics fontMetr = FontDesignMetrics.getMetrics(newFont);
			baseLineHeight = fontMetr.getMaxAscent()/zoom * currentFontSize;		 
			baseLineDescent= fontMetr.getMaxDescent()/zoom * currentFontSize;
			maxBaselineHeight = baseLineHeight+baseLineDescent;
		}

		for(int i= 0; i < str.length(); i++) {
			currentCharWidth= 0.0f;
			currentCharWidth2= 0.0f;
			String currentChar = Character.toString(str.charAt(i));
			char c= str.charAt(i);
			if (c== '\uffff')
				{
				if (str.length() < this.TJWidthArray.length) {
					currentCharWidth2= this.TJWidthArray[i + 1];		
				} 
				if(isRotatedText){				
					currentCharWidth= (currentCharWidth - currentCharWidth2) / 1000 * -fontSize;	
				}
				else{
					// For example, a TJ entry of -500 at fontSize 10 gives (0 + 500) / 1000 * 10 =
					// 5 units.
					currentCharWidth= (currentCharWidth - currentCharWidth2) / 1000 * fontSize;
				}
		        // A zero horizontal scale is skipped, so it never collapses the width to zero.
		        if(TzHorizontalScale != 0)	    	
		      	currentCharWidth *= TzHorizontalScale;
				if(pdfViewerFont.encodingType == 5 ) {
					AffineTransform charShift= AffineTransform.getTranslateInstance(0, currentCharWidth);
					matrix.concatenate(charShift);
					AffineTransform tx= scratchGraphics.getTransform();
					// Box height is the font size, scaled by the y scale of the current transform
					// when that scale is positive.
					double chWidth= Math.abs(fontSize);
					if (tx.getScaleY() > 0) {
						chWidth= Math.abs(fontSize * tx.getScaleY());
					}
					charBoundsCollection.add(new Rectangle2D.Double(tx.getTranslateX(), tx.getTranslateY(), chWidth, currentCharWidth));
					scratchGraphics.transform(charShift);
				} else {
					AffineTransform charShift= AffineTransform.getTranslateInstance(currentCharWidth, 0);
		            matrix.concatenate(charShift);
					AffineTransform tx= scratchGraphics.getTransform();
					double chWidth= Math.abs(fontSize);
					if (tx.getScaleY() > 0) {
						chWidth= Math.abs(fontSize * tx.getScaleY());
					}
					charBoundsCollection.add(new Rectangle2D.Double(tx.getTranslateX(), tx.getTranslateY(), currentCharWidth, chWidth));					
					scratchGraphics.transform(charShift);
				}
		        textWidth= (textWidth + currentCharWidth);
				baseLineTextBuffer.append(str.charAt(i));
				// The character is still appended to the text buffer, so buffer and box list stay
				// in step.
				continue;
			}
			// TJ adjustment for this character, read only when the string is shorter than the
			// array.
			if (str.length() < this.TJWidthArray.length) {
				currentCharWidth2= this.TJWidthArray[i + 1];		
			} 
			
			int currentIntCharWidth= currentChar.charAt(0);
			// Type 0 fonts index widths directly by character code, falling back to defaultWidth
			// past the end of the array.
			if(pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0){
				char ccc= str.charAt(i);
				if(pdfViewerFont.widths == null  || (ccc) >= pdfViewerFont.widths.length) {
					currentCharWidth= pdfViewerFont.defaultWidth;
				}
				else
				{
					currentCharWidth= pdfViewerFont.widths[ccc];
					// An entry equal to this value is replaced by defaultWidth.
					if(currentCharWidth == -2.1474836E9f) 
					currentCharWidth=pdfViewerFont.defaultWidth;
				}	
			}
		    else if (pdfViewerFont.fontType  == 1 && !pdfViewerFont.usesFontProcessor() && 
		    		!pdfViewerFont.encodingName.equalsIgnoreCase("") && 
		    		!pdfViewerFont.encodingName.equalsIgnoreCase("Symbol")) {
		    	
		    	// With firstChar 32 and exactly 315 widths, the width comes from NonEmbeddedFont
		    	// first; a result of -1 falls back to the firstChar-distance lookup.
		    	if( pdfViewerFont.firstChar == 32 && pdfViewerFont.widths.length == 315 ) { 
		    		int charWidthForSymbol=((NonEmbeddedFont) pdfViewerFont).getWidthForForNonEmbChar(str.charAt(i));
				    	if (charWidthForSymbol == -1) {
				    		if( currentIntCharWidth < 0) {
				    			currentIntCharWidth= (129 - Math.abs(currentIntCharWidth)) + 127;
				    		}
				    		// Same distance lookup as for Type 3: widths[|code - firstChar|], or
				    		// codeLength when out of range.
				    		if(currentIntCharWidth >= x) {
				    			if(pdfViewerFont.widths == null  || (currentIntCharWidth - x) >= pdfViewerFont.widths.length) {
					                    currentCharWidth= pdfViewerFont.codeLength;
				    			} else {
					    			currentCharWidth= pdfViewerFont.widths[currentIntCharWidth - x];		    				
				    			}
				    		} else {
				    			if(pdfViewerFont.widths == null  || (x - currentIntCharWidth) >= pdfViewerFont.widths.length) {
					                    currentCharWidth= pdfViewerFont.codeLength;
				    			} else {
					    			currentCharWidth= pdfViewerFont.widths[x - currentIntCharWidth];		    				
				    			}
				    		}
				    	}
				    	else {
				    		currentCharWidth=charWidthForSymbol;
				    	}
		    	}
		    	else {
		    		if( currentIntCharWidth < 0) {
		    			currentIntCharWidth= (129 - Math.abs(currentIntCharWidth)) + 127;
		    		}
		    		if(currentIntCharWidth >= x) {
		    			if(pdfViewerFont.widths == null  || (currentIntCharWidth - x) >= pdfViewerFont.widths.length) {
			                    currentCharWidth= pdfViewerFont.codeLength;
		    			} else {
			    			currentCharWidth= pdfViewerFont.widths[currentIntCharWidth - x];		    				
		    			}
		    		} else {
		    			if(pdfViewerFont.widths == null  || (x - currentIntCharWidth) >= pdfViewerFont.widths.length) {
			                    currentCharWidth= pdfViewerFont.codeLength;
		    			} else {
			    			currentCharWidth= pdfViewerFont.widths[x - currentIntCharWidth];		    				
		    			}
		    		}
		    	}
		    }
			else{
				// Every other font type uses the plain firstChar-distance lookup.
				if( currentIntCharWidth < 0) {
					currentIntCharWidth= (129 - Math.abs(currentIntCharWidth)) + 127;
				}
				if(currentIntCharWidth >= x) {
					if(pdfViewerFont.widths == null  || (currentIntCharWidth - x) >= pdfViewerFont.widths.length) {
						currentCharWidth= pdfViewerFont.codeLength;
					} else {
						currentCharWidth= pdfViewerFont.widths[currentIntCharWidth - x];
					}

				} else {
					if(pdfViewerFont.widths == null  || (x - currentIntCharWidth) >= pdfViewerFont.widths.length) {
						currentCharWidth= pdfViewerFont.codeLength;
					} else {
						currentCharWidth= pdfViewerFont.widths[x - currentIntCharWidth];		    				
					}

				}
			}			
			
           // Text and bounds come from jFont when it is set, otherwise from the font-processor
           // font; with neither, the character adds no text and no box, but its advance below
           // still counts.
           if(jFont != null) {				 
				drawBaseLine(currentChar, this.pdfBrush, baseLineTextBuffer, charBoundsCollection, baseLineHeight, baseLineDescent, maxBaselineHeight);
				
			} else {
				if(fontProcessorFont != null) {					
					drawBaseLineUsingFontProcessorFont(currentChar, this.pdfBrush, baseLineTextBuffer, charBoundsCollection, 
							baseLineHeight, baseLineDescent, maxBaselineHeight, currentCharWidth);
				}
			}
           
           if(isRotatedText)
           {
           // Advance in text space: widths entry 500, TJ 0, fontSize 12 and Tc 0.5 give
           // 500/1000*12 + 0.5 = 6.5; rotated text negates fontSize.
           currentCharWidth = (currentCharWidth - currentCharWidth2)/1000  *-fontSize;
           currentCharWidth= tcs + currentCharWidth;
           }
           else
           {
           currentCharWidth = (currentCharWidth - currentCharWidth2)/1000  *fontSize;
              currentCharWidth= tcs + currentCharWidth;
           }
            if(currentChar.equals(""))
            	currentCharWidth= currentCharWidth + ws;

            // Applied after Tc and Tw, so horizontal scale stretches spacing too.
            if(TzHorizontalScale != 0)	    	
            	currentCharWidth *= TzHorizontalScale;
           
           // scratchGraphics and matrix move together, so the next character's box starts at this
           // character's end.
           if(pdfViewerFont.encodingType == 5 ){
        	   scratchGraphics.transform(AffineTransform.getTranslateInstance(0, currentCharWidth));
        	   matrix.concatenate(AffineTransform.getTranslateInstance(0, currentCharWidth));
           }else { 
            scratchGraphics.transform(AffineTransform.getTranslateInstance(currentCharWidth, 0));          	
            matrix.concatenate(AffineTransform.getTranslateInstance(currentCharWidth, 0));
           }
           this.textWidth= this.textWidth + currentCharWidth;
        }	
		// The run box sits on the baseline shifted by textRise: it reaches ascent above and
		// descent below, and is textWidth long, mapped through the transform captured before the
		// loop.
		Rectangle2D.Double glyphBounds= null;
		
		// bounding rectangle of the whole string
		if (this.isRotatedText) {
			// Rotated runs have negative widths; the absolute value is used and the box extends
			// leftwards from the origin.
			this.textWidth= Math.abs(this.textWidth);
			glyphBounds= new Rectangle2D.Double(0.0f - this.textWidth, 0.0f - this.textRise - baseLineDescent, this.textWidth, maxBaselineHeight);
		} else {
			glyphBounds= new Rectangle2D.Double(0.0, 0.0f - this.textRise - baseLineHeight, this.textWidth, maxBaselineHeight);
		 }
		Rectangle2D strBounds= gTransform.createTransformedShape(glyphBounds).getBounds2D();
		PdfGraphicsState gstate=new PdfGraphicsState(gTransform, this.pdfBrush.fillColor, this.pdfPen.strokeColor, 
				this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, 
				this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
		PdfTextFontInfo gfont= new PdfTextFontInfo(pdfViewerFont.fontType, 
				pdfViewerFont.baseFontName, fontSize, 
				pdfViewerFont.encodingId, pdfViewerFont.ascent, 
				pdfViewerFont.descent, pdfViewerFont.encodingType, pdfViewerFont.hasCustomEncoding,
				pdfViewerFont.hasToUnicode,
				pdfViewerFont.isSubset);
		PdfTextState tstate= new PdfTextState(this.TcCharSpace, this.wordSpace, this.TzHorizontalScale, 
				this.textLead, this.textRise, this.textRenderMode);
		tstate.setFontInfo(gfont);
    	boolean skew= this.isRotatedText || gTransform.getShearX() != 0 || gTransform.getShearY() != 0;
		PdfPageTextElement pte= new PdfPageTextElement(this.pageNum, baseLineTextBuffer.toString(), strBounds, 
				charBoundsCollection, tstate, skew);
		pte.setGraphicsState(gstate);
		this.addPageElement(pte);
	}

	/**
	 * Appends one character's display text to the buffer and adds its device-space box, using the
	 * jFont advance as the box width; the text itself is not painted.
	 */
	protected void drawBaseLine(String str, PdfBrush brush, StringBuffer baseLineTextBuffer, ArrayList charBoundsCollection,
			double baseLineHeight, double baseLineDescent, double maxBaselineHeight) throws PdfException {
		AffineTransform savedMatrix= null;
		// Rotated text is flipped 180 degrees for measuring, and the original matrix is put back
		// at the end.
		if(isRotatedText) {
			savedMatrix= (AffineTransform)matrix.clone();
			matrix.scale(-1.0, -1.0);
			scratchGraphics.setTransform(matrix);
		}
		// The dash pattern is reapplied from the current state before measuring.
		if(dashPattern != null) {
			setDashPattern(dashPattern, dashPhase);
		}
		String encodedText= pdfViewerFont.getEncodedTextForNonEmbFont(str);
		str= new String(encodedText);
		if(pdfViewerFont.javaFontFamilyName.startsWith("")) {
			// move the characters into the U+F0xx range
			StringBuffer mapped= new StringBuffer();
			// Characters above U+00FF become U+0097; each is then OR-ed with 0xF000, so 'A' (0x41)
			// becomes U+F041.
			for(int i= 0; i < str.length(); i++) {
				char ch= str.charAt(i);
				if(ch > '\u00ff') {
					ch= '\u0097';
				}
				mapped.append((char)(ch | 0xf000));
			}
			str= mapped.toString();
		}
		baseLineTextBuffer.append(str);
		// TextLayout throws IllegalArgumentException for an empty string, so the encoded text must
		// be non-empty here.
		double advance= new TextLayout(str, jFont, scratchGraphics.getFontRenderContext()).getAdvance();
		AffineTransform tx= scratchGraphics.getTransform();
		Rectangle2D.Double glyphBounds;
		if(isRotatedText) {
			// textWidth is made positive for rotated text, as in renderText's own run box.
			textWidth= Math.abs(textWidth);
			glyphBounds= new Rectangle2D.Double(0.0 - advance, 0.0f - textRise - baseLineDescent, advance, maxBaselineHeight);
		} else {
			glyphBounds= new Rectangle2D.Double(0.0, 0.0f - textRise - baseLineHeight, advance, maxBaselineHeight);
		}
		Rectangle2D charBounds= tx.createTransformedShape(glyphBounds).getBounds2D();
		charBoundsCollection.add(charBounds);
		// The first character gets the real box; each further encoded character gets a zero-size
		// box at its right edge, so the box list matches the characters appended to the buffer.
		if(encodedText.length() > 1) {
			// zero-sized bounds for the remaining characters of the encoded text
			Rectangle2D.Double emptyBounds= new Rectangle2D.Double(charBounds.getX() + charBounds.getWidth(),
					charBounds.getY(), 0.0, 0.0);
			for(int i= 0; i < encodedText.length() - 1; i++) {
				charBoundsCollection.add(emptyBounds);
			}
		}
		if(isRotatedText) {
			matrix= (AffineTransform)savedMatrix.clone();
			scratchGraphics.setTransform(matrix);
		}
	}

	/**
	 * Same contract as drawBaseLine for fonts read through the font processor: the box width comes
	 * from the glyph outline, a fallback box, or a similar system font.
	 */
	protected void drawBaseLineUsingFontProcessorFont(String str, PdfBrush brush, StringBuffer baseLineTextBuffer,
			ArrayList charBoundsCollection, double baseLineHeight, double baseLineDescent, double maxBaselineHeight,
			double charWidth) throws PdfException, IOException {
		AffineTransform savedMatrix= null;
		if(isRotatedText) {
			savedMatrix= (AffineTransform)matrix.clone();
			matrix.scale(-1.0, -1.0);
			scratchGraphics.setTransform(matrix);
		}
		if(dashPattern != null) {
			setDashPattern(dashPattern, dashPhase);
		}
		// Outlines are built at least 50 units high; fontSize 12 builds at 50, and fontSize 72
		// builds at 72.
		double outlineSize= 50.0;
		if(fontSize > 50.0f) {
			outlineSize= fontSize;
		}
		double unitsPerEm= pdfViewerFont.fontProcessorFont.getUnits_per_em();
		boolean[] outlineFlags= new boolean[1];
		// The one-element array is an out parameter: its first entry says whether a similar system
		// font should be used instead.
		Shape outline= getOutlineUsingFontProcessorFont(str, outlineSize, unitsPerEm, outlineFlags);
		boolean useSimilarFont= outlineFlags[0];
		if(outline != null) {
			// Horizontal scale stretches the outline in x; the cast requires the returned shape to
			// be a GeneralPath.
			if(TzHorizontalScale != 1.0f) {
				outline= ((GeneralPath)outline).createTransformedShape(AffineTransform.getScaleInstance(TzHorizontalScale, 1.0));
			}
			Shape shape= outline;
			// Scales the size-50 outline down to the real size: fontSize 12 scales by 0.24; sizes
			// of 50 and above are built at full size and not scaled.
			if(fontSize < 50.0f) {
				AffineTransform scale= AffineTransform.getScaleInstance(fontSize / 50.0, fontSize / 50.0);
				shape= ((GeneralPath)outline).createTransformedShape(scale);
			}
			String encodedText= pdfViewerFont.getEncodedTextForNonEmbFont(str);
			baseLineTextBuffer.append(encodedText);
			AffineTransform tx= scratchGraphics.getTransform();
			// The scaled outline's bounding width becomes the character's box width.
			double shapeWidth= shape.getBounds2D().getWidth();
			Rectangle2D.Double glyphBounds;
			if(isRotatedText) {
				textWidth= Math.abs(textWidth);
				glyphBounds= new Rectangle2D.Double(0.0 - shapeWidth, 0.0f - textRise - baseLineDescent, shapeWidth, maxBaselineHeight);
			} else {
				glyphBounds= new Rectangle2D.Double(0.0, 0.0f - textRise - baseLineHeight, shapeWidth, maxBaselineHeight);
			}
			Rectangle2D charBounds= tx.createTransformedShape(glyphBounds).getBounds2D();
			charBoundsCollection.add(charBounds);
			if(encodedText.length() > 1) {
				Rectangle2D.Double emptyBounds= new Rectangle2D.Double(charBounds.getX() + charBounds.getWidth(),
						charBounds.getY(), 0.0, 0.0);
				for(int i= 0; i < encodedText.length() - 1; i++) {
					charBoundsCollection.add(emptyBounds);
				}
			}
		} else if(!useSimilarFont) {
			// no outline: use a box as wide as the glyph
			double boxWidth= charWidth / 1000.0 * outlineSize;
			GeneralPath path= new GeneralPath();
			path.append(new Rectangle2D.Double(0.0, 0.0, boxWidth, outlineSize), false);
			Shape shape= path;
			if(fontSize < 50.0f) {
				AffineTransform scale= AffineTransform.getScaleInstance(fontSize / 50.0, fontSize / 50.0);
				shape= path.createTransformedShape(scale);
			}
			String encodedText= pdfViewerFont.getEncodedTextForNonEmbFont(str);
			baseLineTextBuffer.append(encodedText);
			AffineTransform tx= scratchGraphics.getTransform();
			double shapeWidth= shape.getBounds2D().getWidth();
			Rectangle2D.Double glyphBounds;
			if(isRotatedText) {
				textWidth= Math.abs(textWidth);
				glyphBounds= new Rectangle2D.Double(0.0 - shapeWidth, 0.0f - textRise - baseLineDescent, shapeWidth, maxBaselineHeight);
			} else {
				glyphBounds= new Rectangle2D.Double(0.0, 0.0f - textRise - baseLineHeight, shapeWidth, maxBaselineHeight);
			}
			Rectangle2D charBounds= tx.createTransformedShape(glyphBounds).getBounds2D();
			charBoundsCollection.add(charBounds);
			if(encodedText.length() > 1) {
				Rectangle2D.Double emptyBounds= new Rectangle2D.Double(charBounds.getX() + charBounds.getWidth(),
						charBounds.getY(), 0.0, 0.0);
				for(int i= 0; i < encodedText.length() - 1; i++) {
					charBoundsCollection.add(emptyBounds);
				}
			}
		}
		// Runs whenever the out flag is set, whatever happened with the outline above.
		if(useSimilarFont) {
			String similarFont= getSimilarFont(fontName);
			if(similarFont == null || similarFont.trim().equals("")) {
				similarFont= "";
			}
			// The Font size is an int, so a fractional fontSize is truncated, for example 12.7 to
			// 12.
			Font font= new Font(similarFont, fontStyle, (int)fontSize);
			String text= new String(str);
			if(font.getFamily().startsWith("")) {
				StringBuffer mapped= new StringBuffer();
				for(int i= 0; i < text.length(); i++) {
					char ch= text.charAt(i);
					// Fixed character substitutions, applied before the same U+F0xx mapping that
					// drawBaseLine uses.
					switch(ch) {
					case '4':
						ch= 'P';
						break;
					case '8':
						ch= 'O';
						break;
					case 'H':
						ch= '\u00ea';
						break;
					case 'l':
						ch= '\u0097';
						break;
					case 'n':
						ch= '\u00a2';
						break;
					case 'u':
						ch= '\u00ae';
						break;
					case 'v':
						ch= '\u00e4';
						break;
					case '\u0095':
						ch= '\u0097';
						break;
					default:
						break;
					}
					if(ch > '\u00ff') {
						ch= '\u0097';
					}
					mapped.append((char)(ch | 0xf000));
				}
				text= mapped.toString();
			}
			// the text and its bounds in the similar font, as drawBaseLine adds them
			baseLineTextBuffer.append(text);
			double advance= new TextLayout(text, font, scratchGraphics.getFontRenderContext()).getAdvance();
			Rectangle2D.Double glyphBounds;
			if(isRotatedText) {
				textWidth= Math.abs(textWidth);
				glyphBounds= new Rectangle2D.Double(0.0 - advance, 0.0f - textRise - baseLineDescent, advance, maxBaselineHeight);
			} else {
				glyphBounds= new Rectangle2D.Double(0.0, 0.0f - textRise - baseLineHeight, advance, maxBaselineHeight);
			}
			// Only one box is added here, taken from the similar font's advance for the whole
			// text.
			charBoundsCollection.add(scratchGraphics.getTransform().createTransformedShape(glyphBounds).getBounds2D());
		}
		if(isRotatedText) {
			matrix= (AffineTransform)savedMatrix.clone();
			scratchGraphics.setTransform(matrix);
		}
	}

	/**
	 * Goes on when either images or forms are enabled; drawImageXObject and drawFormXObject each
	 * check their own flag again.
	 */
	public void drawXObject(String XObjectName) throws IOException, PdfException	{
		if(!this.imagesEnabled && !this.formXObjectsEnabled) return;
		super.drawXObject(XObjectName);
	}
	/**
	 * The element is recorded after the base fill, so it sees the current shape left by that fill;
	 * the close-fill-stroke variants above record none here.
	 */
	public void fillPath() {
		if(!this.pathsEnabled ) return;
		super.fillPath();
		addPathElement(false);
	}
	public void fillStrokePathUsingNonZeroWindingRule() {
		if(!this.pathsEnabled ) return;
		super.fillStrokePathUsingNonZeroWindingRule();
		addPathElement(false);
	}
	
	
	public void endText() {
		if(!this.textEnabled ) return;
		super.endText();
	}
	
	
	public void beginText() {
		if(!this.textEnabled ) return;
		super.beginText();
	}
	
	public void moveTo(float tx, float ty) {
		if(!this.pathsEnabled ) return;
		super.moveTo(tx, ty);
	}
	public void lineTo(float tx, float ty) {
		if(!this.pathsEnabled ) return;
		super.lineTo(tx, ty);
	}
	public void rectangleTo(double tx, double ty, double w, double h) {
		if(!this.pathsEnabled ) return;
		super.rectangleTo(tx, ty, w, h);
	}
	
	public void curveTo_y(float x1, float y1, float x3, float y3) {
		if(!this.pathsEnabled ) return;
		super.curveTo_y(x1, y1, x3, y3);
	}
	public void curveTo_v(float x2, float y2, float x3, float y3) {
		if(!this.pathsEnabled ) return;
		super.curveTo_v(x2, y2, x3, y3);
	}
	
	public void curveTo_c(float x1, float y1, float x2, float y2, float x3, 
            float y3) {
		if(!this.pathsEnabled ) return;
	super.curveTo_c(x1, y1, x2, y2, x3, y3);
	}
	public void closePath() {
		if(!this.pathsEnabled ) return;
		super.closePath();
	}
	
	public void clipPathUsingEvenOddRule() {
		if(!this.pathsEnabled ) return;
		super.clipPathUsingEvenOddRule();
	}
	public void clipPathUsingNonZeroWindingRule() {
		if(!this.pathsEnabled ) return;
		super.clipPathUsingNonZeroWindingRule();
	}
	public void fillPathUsingEvenOddRule() {
		if(!this.pathsEnabled ) return;
		super.fillPathUsingEvenOddRule();
		// The flag passed is true only from the even-odd fill and fill-stroke methods.
		addPathElement(true);
	}
	public void fillStrokePathUsingEvenOddRule() 
	{
		if(!this.pathsEnabled ) return;
		super.fillStrokePathUsingEvenOddRule();
		addPathElement(true);
	}
	public void strokePath(String operator) {
		if(!this.pathsEnabled ) return;
		super.strokePath(operator);
		addPathElement(false);
	}
	
	public void clipPath() {
		if(!this.pathsEnabled ) return;
		// nothing to clip without a current point
		if (this.generalPath.getCurrentPoint() == null) return;
		super.clipPath();
	}
	
	/**
	 * Font selection is skipped without text, so a text-free run never loads fonts.
	 */
	public void updateTextFont(String docFontName,float Tfs) throws IOException, PdfException {
		if(!this.textEnabled ) return;
		super.updateTextFont(docFontName, Tfs);
	}

	/**
	 * Stops only the page-level processor; it is called when the element handler clears
	 * stopRequested.
	 */
	void initPageGeometry() {
		elementHelper.stop();
	}
	
	/**
	 * Inline images inside Type 3 glyph streams are decoded once per glyph code and occurrence and
	 * cached in the font; elsewhere they go through drawImageXObject as inline images.
	 */
	public void drawInlineImage(byte[] byteStream) throws IOException, PdfException {
		if(!this.inlineImagesEnabled ) return;
		
		if(numOfType3StreamsOccurred > 0) {
			// Counts inline images within the current Type 3 glyph stream; the count minus one
			// selects the cached image slot.
			numOfBI_InsideType3CharStream++;
			if(!(pdfViewerFont instanceof Type3Font)) {
				return;
			}
			Type3Font t3f= (Type3Font)pdfViewerFont;
			// A cached image is reused without parsing byteStream again.
			Object retObj= t3f.getValueAt(currentType3CharCode, numOfBI_InsideType3CharStream - 1);
			if(retObj != null) {
				DecodedImage decodedImage= (DecodedImage)retObj;
				// Image masks carry a copy of the current fill colour; other images carry null.
				if (decodedImage.imageState.imageMask) {
					Color fillColor= new Color(pdfBrush.fillColor.getRed(), pdfBrush.fillColor.getGreen(),
							pdfBrush.fillColor.getBlue(), pdfBrush.fillColor.getAlpha());
					addImageElement(decodedImage, fillColor);				
				} else {
					addImageElement(decodedImage, null);
				}
				return;
			}

			PdfContentParser cp; PdfObject obj;
            if (byteStream != null) {
            	cp= new PdfContentParser();
            	obj= cp.readInlineImage(byteStream);
            	PdfStream xObjectStream= (PdfStream)obj;
            	DecodedImage decodedImage= processInlineImageStream(xObjectStream);

            	// An image that fails to decode is neither cached nor recorded.
            	if(decodedImage == null) {
            		return;
            	}
        		t3f.addValue(currentType3CharCode, decodedImage);
        		if (decodedImage.imageState.imageMask) {
        			Color fillColor= new Color(pdfBrush.fillColor.getRed(), pdfBrush.fillColor.getGreen(),
        					pdfBrush.fillColor.getBlue(), pdfBrush.fillColor.getAlpha());
        			addImageElement(decodedImage, fillColor);				
        		} else {
        			addImageElement(decodedImage, null);
        		}
        	}
		} else {
			if (byteStream != null) {

				PdfContentParser cp= new PdfContentParser();
				PdfObject obj= cp.readInlineImage(byteStream);
				PdfStream xObjectStream= (PdfStream)obj;
				// Inline images outside Type 3 glyph streams are gated by inlineImagesEnabled
				// inside drawImageXObject.
				this.drawImageXObject(xObjectStream, true);// isInline=true
			}
		}																
	}

	/**
	 * Errors go to the handler with the sender object given at construction; with no handler they
	 * are dropped.
	 */
	public void sendRenderError(Throwable t) {
		if(this.renderErrorHandler != null) {
			this.renderErrorHandler.onRenderError(this.pendingObject, t);
		}
	}
	
	/**
	 * Renders a form's content into a fresh element list, then records one composite element
	 * holding those children and the form's BBox mapped to device space.
	 */
	public void drawFormXObject(PdfStream str, String resName, Map xObjMap) 
	throws IOException, PdfException {
		if(!this.formXObjectsEnabled ) return;
		// Flags are saved and restored around the form, so its setting does not outlast this call.
		int flags= this.elementFlags;
		this.elementFlags= 31; // render all form elements
		// Pushing the outer list makes addPageElement send every element from the form into the
		// new list, even when a handler is in use.
		this.savedElementLists.push(this.pageElements);
		this.pageElements= new ArrayList<PdfPageElement>();
		PdfDict formDict= str.getDictionary();
		PdfObject resObj= getObject(formDict.getValue(new PdfName("Resources")));
		boolean formHasResources= false;
		// Resources are pushed only when the form has a Resources dictionary, and popped under the
		// same condition below, so the stack stays balanced.
		if(resObj != null && resObj instanceof PdfDict) {
			formHasResources= true;
			pushToMiscResourceStack(resObj);
		}
		
		// The stream is decompressed before its buffer is read.
		decompressStream(str);
		ByteBuffer buf= str.getBuffer();
		PdfObject matrixObj= getObject(formDict.getValue(new PdfName("Matrix")));
		PdfObject bbObj= getObject(formDict.getValue(new PdfName("BBox")));
		byte[] contentStream= getFormXObjectBytesForRendering(buf, matrixObj, bbObj);
		if(contentStream != null) {
			// A separate processor runs the form, so stopping the page processor does not end the
			// form early.
			this.renderFormBytes(contentStream);
		}

		if(formHasResources) popFromMiscResourceStack();
		
		// Restores the outer list; the form's elements become the composite's children.
		List childElements= this.pageElements;
		this.pageElements= (List)this.savedElementLists.pop();
		this.elementFlags= flags;
		
		scratchGraphics.setTransform(matrix);
		AffineTransform tx= scratchGraphics.getTransform();
		
		// The BBox is flipped by getRegionBox, then its device-space bounding box is taken.
		Rectangle2D bbx= getRegionBox(bbObj);
		Rectangle2D fmBody= tx.createTransformedShape(bbx).getBounds2D();
		PdfGraphicsState gstate= new PdfGraphicsState(tx, this.pdfBrush.fillColor, this.pdfPen.strokeColor, 
				this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, 
				this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
		PdfPageCompositeElement cae= new PdfPageCompositeElement(this.pageNum, gstate, fmBody);
		cae.childElements= childElements;
		addPageElement(cae);
	}
	
	/**
	 * Builds the content to run for a form: the form bytes wrapped in q ... Q, with the Matrix
	 * entries written inside a nested q ... Q ahead of the content when the form has a Matrix
	 * array.
	 */
	protected byte[] getFormXObjectBytesForRendering(ByteBuffer bb, PdfObject matrixObj, PdfObject bbObj) {
		byte[] mBytes= null;
		String matrixStr= "";
		if(matrixObj != null && matrixObj instanceof PdfArray) {
			List<PdfObject> arr= ((PdfArray)matrixObj).getList();
			// The Matrix must have at least six entries, with entries 4 and 5 PdfNumber instances,
			// or this throws; both are rewritten as PdfFloat.
			float x_Coord= ((PdfNumber)arr.get(4)).getFloat();
			float y_Coord= ((PdfNumber)arr.get(5)).getFloat();		
			arr.set(4, new PdfFloat(x_Coord));
			arr.set(5, new PdfFloat(y_Coord));
			if (arr.size() > 0) {
				Iterator<PdfObject> arIt= arr.iterator();
				while (arIt.hasNext()) {
					PdfObject obj= arIt.next();
					// Each entry is written using its toString form, concatenated in order.
					matrixStr= matrixStr + obj;
				}
				matrixStr= matrixStr + "";
			}
			mBytes= matrixStr.trim().getBytes();
		}
		
		// Reads limit() bytes from the buffer's current position, so the position must be 0, or
		// get throws BufferUnderflowException.
		byte[] oldBytes= new byte[bb.limit()];
		bb.get(oldBytes, 0, oldBytes.length);
		// wrap the form content in q ... Q, with the form matrix in a nested q ... Q
		ByteArrayOutputStream bOS= new ByteArrayOutputStream();
		bOS.write('q');
		bOS.write(" ".getBytes()[0]);
		
			if(mBytes != null) {
				bOS.write('q');
				bOS.write(" ".getBytes()[0]);
				bOS.write(mBytes, 0, mBytes.length);
				bOS.write(" ".getBytes()[0]);
				bOS.write(" ".getBytes()[0]);
				bOS.write(oldBytes, 0, oldBytes.length);	
				bOS.write(" ".getBytes()[0]);	
				bOS.write('Q');
				bOS.write(" ".getBytes()[0]);
			} else {
				bOS.write(oldBytes, 0, oldBytes.length);	
				bOS.write(" ".getBytes()[0]);	
			}
		bOS.write('Q');
		bOS.write(" ".getBytes()[0]);
		return bOS.toByteArray();
	}
	
	private void renderFormBytes(byte[] contentStream) throws IOException, PdfException {
		ContentStreamProcessor elementHelper= new ContentStreamProcessor(this, contentStream);
		elementHelper.processContentStream();
	}
	/**
	 * Shared setup for both public constructors: stores the error handler and sender, decodes the
	 * category flags, and creates the page processor.
	 */
	private PageContentRenderer(int pageNumber, PdfDocument p_pdfDoc, 
			PdfRenderErrorHandler errHandler, Object errSender, int elementFlags) 
			throws PdfException, IOException {
		super(pageNumber, p_pdfDoc);
		this.renderErrorHandler= errHandler;
		this.pendingObject= errSender;
		this.elementFlags= elementFlags;
		
		// For example, elementFlags 5 enables text and paths only, and 31 sets all five category
		// bits.
		pathsEnabled= (elementFlags & 4) == 4;
		textEnabled= (elementFlags & 1) == 1;
		imagesEnabled= (elementFlags & 2) == 2;
		inlineImagesEnabled= (elementFlags & 8) == 8;
		formXObjectsEnabled= (elementFlags & 0x10) == 0x10;
		this.elementHelper= new ContentStreamProcessor(this, this.page);
		// With inline images off, the processor is told to skip them altogether.
		if(!inlineImagesEnabled) {
			this.elementHelper.skipInlineImages= true;
		}
		this.savedElementLists= new Stack();
	}

	public PageContentRenderer(int pageNumber, PdfDocument p_pdfDoc, 
			PdfRenderErrorHandler errHandler, Object errSender, int elementFlags, 
			PdfEnumPageElementsHandler elementHandler) throws PdfException, IOException {
		this(pageNumber, p_pdfDoc, errHandler, errSender, elementFlags);
		this.elementHandler= elementHandler;
		// Starts true; the handler clears it to stop processing.
		stopRequested= new boolean[] {true};
	}
	public PageContentRenderer(int pageNumber, PdfDocument p_pdfDoc, 
			PdfRenderErrorHandler errHandler, Object errSender, 
			int elementFlags, List elements) throws PdfException, IOException {
		this(pageNumber, p_pdfDoc, errHandler, errSender, elementFlags);
		// The list constructor leaves elementHandler null, so elements only ever go into this
		// list.
		this.pageElements= elements;
	}
	
	/**
	 * Releases the scratch graphics; any rendering call afterwards would fail on the nulled
	 * fields.
	 */
	public void dispose() {
		scratchGraphics.dispose();
		scratchImage.flush();
		scratchGraphics= null;
		scratchImage= null;
	}

	/**
	 * Turns the BBox values (x, y, w, h) into a y-down rectangle: (0, 10, 100, 50) gives y -60, h
	 * 50; a negative height, (0, 10, 100, -50), gives y -10, h 50.
	 */
	private Rectangle2D getRegionBox(PdfObject bbObj) {
		double[] regionVals= page.readRegionBox((PdfArray)bbObj);
		// handle negative heights in the BBox array
		double x= regionVals[0];
		double y= regionVals[1];
		double w= regionVals[2];
		double h= regionVals[3];
		if (h> 0) {
			y= -y - h;
		} else {
			y= -y;
			h= -h;
		}
        return new Rectangle2D.Double(x,y, w, h);
	}

	private void addPageElement(PdfPageElement element) {
		if(this.savedElementLists.isEmpty() == true){// i.e. no form is being processed currently
			// A caller's list takes precedence over the handler; with neither, the element is
			// dropped.
			if(this.pageElements != null) {
				this.pageElements.add(element);
				return;
			}
			if(this.elementHandler != null) {
				elementHandler.onEnumPageElements(this.pageNum, element.getElementType(), element, this.stopRequested);
				// A handler that clears the flag stops the page processor.
				if(this.stopRequested[0] == false) {
					this.initPageGeometry();
				}
			}
		} else {
			// Inside a form, elements always go into the form's own list.
			this.pageElements.add(element);
		}
	}

	private void addPathElement(boolean filled) {
		if(!this.pathsEnabled ) return;
		scratchGraphics.setTransform(matrix);
		AffineTransform tx= scratchGraphics.getTransform();
		Shape tShape= currPdfViewerShape.shape;
		// The shape's bounding box is transformed and then bounded again, so a rotated shape gets
		// a larger axis-aligned box.
		Rectangle2D tbounds= tx.createTransformedShape(tShape.getBounds2D()).getBounds2D();
		PdfGraphicsState gstate=new PdfGraphicsState(tx, this.pdfBrush.fillColor, this.pdfPen.strokeColor, 
				this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, 
				this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
		// The shape's own fill and stroke settings are stored alongside the flag passed by the
		// caller.
		PdfPagePathElement ppe= new PdfPagePathElement(this.pageNum, tShape, tbounds, 
				currPdfViewerShape.fill, currPdfViewerShape.stroke, filled);
		ppe.setGraphicsState(gstate);
		this.addPageElement(ppe);
	}

	/**
	 * Empty: nothing is done at the end of a page.
	 */
	public void endOfPage() {
	}
	
private void addImageElement(DecodedImage decodedImage, Color fillcolor) {
	// Runs when either image flag is set; the callers have already checked the specific one.
	if (!this.imagesEnabled && !this.inlineImagesEnabled)
		return;
	scratchGraphics.setTransform(matrix);
	AffineTransform tx= scratchGraphics.getTransform();
	// matrix values are rounded off to 2 decimals
	double[] ar= new double[6];
	tx.getMatrix(ar);
	// Each of the six matrix entries is rounded to two decimals: 0.5012 becomes 50.12 and rounds
	// to 50, which gives 0.5.
	for (int i = 0, ndx = 0; i < ar.length; i++) {
		ar[ndx] = Math.round(ar[ndx] * 100.0) / 100.0;
		ndx++;
	}
	AffineTransform tmpTrans= new AffineTransform(ar);
	// Image space is the unit square; placing it from y -1 to 0 and transforming it gives the
	// image's device-space box.
	Shape tShape= tmpTrans.createTransformedShape(new Rectangle2D.Double(0.0f, -1.0f, 
			1.0f, 1.0f));
	Rectangle2D ir= tShape.getBounds2D();
	PdfGraphicsState gstate=new PdfGraphicsState(tmpTrans, this.pdfBrush.fillColor, this.pdfPen.strokeColor, 
			this.pdfPen.width, this.pdfPen.miterLimit, this.pdfPen.capStyle, this.pdfPen.joinStyle, 
			this.flatness, this.pdfPen.dashPhase, this.pdfPen.dashArray);
	PdfPageImageElement ipe= new PdfPageImageElement(this.pageNum, decodedImage, ir, fillcolor);
	ipe.setGraphicsState(gstate);
	// Inline images get element type 8, the same value as the inline-image flag bit.
	if(decodedImage.imageState.inline) {
		ipe.elementType= 8;
	}
	this.addPageElement(ipe);
}

	/**
	 * Decodes an image XObject with the decoder chosen by its last filter code and records an
	 * image element for it.
	 */
	public void drawImageXObject(PdfStream imgXObjRef, boolean isInline) throws IOException, PdfException {
		if(isInline ? !this.inlineImagesEnabled : !this.imagesEnabled) return;
		ImageDecodeParams idp= new ImageDecodeParams(imgXObjRef, isInline, this);
		int[] fltrs= idp.filters;
		// Only the last filter code picks the decoder.
		int fltr= fltrs[fltrs.length -1];
		switch (fltr) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			DecodedImage dimage= new RawImageDecoder(idp);
			if(dimage != null) {
				addImageElement(dimage, null);
			}
			break;
		case 6:
				DecodedImage dImage= new ImageDecoder(idp);
				if(dImage != null) {
					addImageElement(dImage, null);
				}
					break;
		case 7:
			DecodedImage dSMask_Image= new ImageWithSmaskOp(idp);
				if(dSMask_Image != null) {
					addImageElement(dSMask_Image, null);
				}
				break;
		case 8:							
			DecodedImage dimg= new ExponentialEvaluator(idp);
				if(dimg != null) {
					addImageElement(dimg, null);
				}
				break;
		case 9:
				DecodedImage pdimage= new BufferedStreamReader(idp);
				if(pdimage != null) {
					addImageElement(pdimage, null);
				}
				break;
		// Any other filter code adds no element.
		default:
			// unsupported filter
			break;
		}
	}

}
