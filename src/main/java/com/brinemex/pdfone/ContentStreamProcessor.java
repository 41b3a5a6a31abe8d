/*
 * Interprets a content stream: each token from the parser is either an operand, pushed on a stack,
 * or an operator, whose handler pops its operands and passes the parsed values to the listener
 * device. processContentStream runs the loop and wraps the whole stream in one graphics-state save
 * and restore. It then sends end of page unless finishPageOnEnd is set. Handlers pop in reverse,
 * so the last operand written before an operator is the first one popped. An error from one
 * operator is reported to the device and the loop goes on, while an error reading tokens, or a
 * call to stop() from another thread, ends it.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.Stack;

class ContentStreamProcessor {
	
	/**
	 * Returns the most recent operand; on an empty stack Stack.pop throws EmptyStackException,
	 * which processContentStream catches and reports as a render error for that operator.
	 */
	public String popToken (){
		return (String) operandStack.pop();
	}
	
	/**
	 * Called for each token dispatchOperator does not map to a handler; the token stays on the
	 * stack until a handler pops it or processOther clears it.
	 */
	public void pushToken (String token){
		//stack to hold the operand for the operator
		operandStack.push(token);
	}

	
	 /**
	  * Runs one pass over the content stream, calling the device for each operator until an empty
	  * token is read or stop() takes effect.
	  */
	 void processContentStream() {
		// Set here, so a stop() made before this call has no effect; only one made while the loop
		// runs ends it.
		running = true;
		
		// With nothing to parse, only the end-of-page signal is sent; no graphics state is saved
		// or restored.
		if (contentParser == null || contentParser.isContentsEmpty()) {
			if (!finishPageOnEnd) device.endOfPage();
			return;
		}
		
		// The stack is created on first use and cleared on later passes, so operands left from an
		// earlier pass are not consumed by this one.
		if (operandStack == null) {
			operandStack = new Stack();
		} else {
			operandStack.clear();
		}
		
		// Pairs with processRestoreGraphicsState after the loop, wrapping the whole stream in one
		// save and restore level on the device.
		processSaveGraphicsState();
		
		String nextToken;
		try {
			// A failure reading the first token is reported and ends processing before the loop
			// starts.
			nextToken = contentParser.readToken();
		} catch (Exception e) {
			device.sendRenderError(e);
			if (!finishPageOnEnd) device.endOfPage();
			return;
		}
		
		// an empty token marks the end of the content stream
		while (!nextToken.equals("") && running) {
			try {
				try {
					// getOperatorVal turns the token into an id; an id no case handles is treated
					// as an operand.
					dispatchOperator(PdfContentOperators.getOperatorVal(nextToken), nextToken);
				} catch (Exception e) {
					device.sendRenderError(e);
				}
				
				// readToken sits outside the inner catch, so a read failure falls to the outer
				// handlers and ends the loop.
				nextToken = contentParser.readToken();
			} catch (OutOfMemoryError e) {
				device.sendRenderError(e);
				break;
			} catch (Throwable e) {
				device.sendRenderError(e);
				break;
			}
		}
		
		try {
			processRestoreGraphicsState();
		} catch (Exception e) {
			device.sendRenderError(e);			
		}
		// The byte-array constructor sets finishPageOnEnd, so by default only a processor built
		// from a page sends endOfPage here.
		if (!finishPageOnEnd) device.endOfPage();
		
		// Reached after every pass that got past the first token, including passes ended by stop()
		// or by an error.
		contentParser.reset();
	}
	
	// maps an operator id from PdfContentOperators.getOperatorVal to its handler;
	// unknown tokens are operands and are pushed on the stack
	private void dispatchOperator (int operatorId, String commandString) throws Exception{
		// Several ids share a handler. The listed group all clear the stack through processOther,
		// and the stroke and show-text cases pass the token so the device can tell those operators
		// apart.
		switch (operatorId) {
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 73:
			processOther();
			break;
			
		case 2: 
			processInlineImage_BI();	
			break;
			
		case 6:
			processSetCharWidth_d0();
			break;
	
		case 7:
			processSetChachedevice_d1();
			break;
			
		case 13: 
			processBeginText();	
			break;
			
		case 14: 
			processEndText();	
			break;
			
		case 15: 
			processTransformation_Td();	
			break;
			
		case 16:
			processTransformation_TLeadTD();	
			break;
			
		case 17: 
			processTextMatrix();	
			break;
			
		case 18: 
			processTextLead_TL();	
			break;
			
		case 19: 
			processTransformationMatrix();	
			break;
			
		case 20: 
			processTextRenderMode_Tr();	
			break;
			
		case 21: 
			processTextFont_Tf();	
			break;
			
		case 22: 
			processShowText(commandString);	
			break;
			
		case 23: 
			processShowText(commandString);	
			break;
			
		case 24: 
			processShowText(commandString);	
			break;
			
		case 26:
			processBrushColor_rg();	
			break;
			
		case 27: 
			processPenColor_RG();	
			break;
			
		case 28:
			processBrushColor_g();	
			break;
			
		case 29:
			processPenColor_G();	
			break;
			
		case 30: 
			processPenWidth();	
			break;
			
		case 31: 
			processColorSpace_CS_Stroke();	
			break;
			
		case 32: 
			processColorSpace_cs();	
			break;
			
		case 33:
			processColorSpace_SC();
			break;
			
		case 34: 
			processColorSpace_sc_Fill();	
			break;
			
		case 35: 
			processSaveGraphicsState();	
			break;
			
		case 36: 
			processRestoreGraphicsState();	
			break;
			
		case 37:
			processRectangleTo();
			break;
			
		case 38:
			processPath_n();
			break;
			
		case 39:
			processPath_h();
			break;
			
		case 40:
			processFill();
			break;
	
		case 41:
			processFill();
			break;
	
		case 42:
			processFillWithEvenOdd();
			break;
			
		case 43:
			processMoveTo();
			break;
			
		case 44:
			processLineTo();
			break;
			
		case 45: 
			processXObject();	
			break;
	
		case 46:
			processFillStrokePathWinding();
			break;
			
		case 47:
			processFillStrokePath_b();
			break;
			
		case 48:
			processFillStrokePath_Even();
			break;
			
		case 49:
			processFillAndStrokeEven();
			break;
			
		case 50: 
			processTextCharSpace_Tc();	
			break;
			
		case 51:
			processStroke(commandString);
			break;
			
		case 52:
			processStroke(commandString);
			break;
		
		case 53:
			processCurveTo_c();
			break;
			
		case 54:
			processCurveTo_y();
			break;
		
		case 55:
			processCurveTo_v();
			break;
			
		case 56:
			processHorzScaling_Tz();	
			break;
		
		case 57: 
			processPenColor_K();	
			break;
			
		case 58:
			processBrushColor_k();	
			break;
			
		case 59:
			processColorSpace_SC();
			break;
			
		case 60:
			processColorSpace_sc_Fill();	
			break;
			
		case 61: 
			processTransformation_TAsterix();	
			break;
			
		case 62: 
			processWordSpace();	
			break;
			
		case 63:
			processLineJoinStyle();	
			break;
			
		case 64:
			processLineCapStyle();	
			break;
			
		case 65: 
			processClippingWinding();	
			break;
			
		case 66: 
			processClippingAlternate();	
			break;
		
		case 67:
			processDashPattern();
			break;
			
		case 68:
			processMiterLimit();	
			break;
			
		case 69:
			processPathFlatness();
			break;
			
		case 70: 
			processGraphicalState_gs();	
			break;
			
		case 71: 
			processTextRise_Ts();	
			break;
		
		case 72: 
			processShadingPattern_sh();
			break;
			
		// For example, the two numbers written before the token mapped to 43 land here, and
		// processMoveTo then pops the second as y and the first as x.
		default:{
				pushToken(commandString);
				break;
			}
		}
	}
	 
	 
	 //Non-render operator processors
	public void processShadingPattern_sh() {
		String patternName = popToken();
		device.updateShadingPattern(patternName);
	}
	/**
	 * Pops wy before wx because operands come off the stack in reverse order.
	 */
	public void processSetCharWidth_d0() {
		float wy = Float.parseFloat(popToken()), wx = Float.parseFloat(popToken());
		device.setCharWidth_d0(wx, wy);
	}
	/**
	 * The phase is popped first, so it is the operand written after the dash array.
	 */
	public void processDashPattern() {
		String dashPhase = popToken();
		String dashArray = popToken();
		device.updateDashPattern(dashArray, dashPhase);
	}
	public void processRestoreGraphicsState() throws IOException, PdfException {
		device.restoreGraphicsState();
	}
	public void processSaveGraphicsState() {
		device.saveGraphicsState();
	}
	public void processXObject() throws IOException, PdfException {
		String xObjectName = popToken();
		device.drawXObject(xObjectName);
	}
	public void processColorSpace_cs() throws IOException, PdfException {
		String colorSpaceName = popToken();
		device.updateColorSpaceForFill(colorSpaceName);
	}
	public void processGraphicalState_gs() throws IOException, PdfException {
		String shortName = popToken();
		device.updateFromExtGraphicsStateDict(shortName);
	}
	public void processBeginText() {
		device.beginText();
	}
	public void processEndText() {
		device.endText();
	}
	/**
	 * With skipInlineImages set, the image bytes are skipped instead of read and drawn; in both
	 * cases the data comes from the parser, not the operand stack.
	 */
	public void processInlineImage_BI() throws IOException, PdfException {
		if (skipInlineImages) {
			contentParser.skipInlineImageBytes();
		} else {
			byte[] imageBytes = contentParser.getInlineImageBytes();
			device.drawInlineImage(imageBytes);
		}
	}
	public void processSetChachedevice_d1() {
		// Pops six operands in reverse (ury, urx, lly, llx, then wy, wx), so wx is the first one
		// written.
		float ury = Float.parseFloat(popToken()), urx = Float.parseFloat(popToken());
		float lly = Float.parseFloat(popToken()), llx = Float.parseFloat(popToken());
		float wy = Float.parseFloat(popToken()), wx = Float.parseFloat(popToken());
		device.setChachedevice_d1(wx, wy, llx, lly, urx, ury);
	}
	
	
	/**
	 * Ids routed here only discard the pending operands, so none of them reach the next operator.
	 */
	public void processOther() {
		//clear the operand stack
		operandStack.clear();	
	}
	
	 //Graphics function processors
	public void processCurveTo_v() {
		// Pops four coordinates, last written first, and passes them in written order.
		float y3 = Float.parseFloat(popToken()), x3 = Float.parseFloat(popToken()),
				y2 = Float.parseFloat(popToken()), x2 = Float.parseFloat(popToken());
		device.curveTo_v(x2, y2, x3, y3);
	}
	public void processCurveTo_y() {
		float y3 = Float.parseFloat(popToken()), x3 = Float.parseFloat(popToken()),
				y1 = Float.parseFloat(popToken()), x1 = Float.parseFloat(popToken());
		device.curveTo_y(x1, y1, x3, y3);
	}
	public void processLineTo() {
		float y = Float.parseFloat(popToken()), x = Float.parseFloat(popToken());
		device.lineTo(x, y);
	}
	public void processMoveTo() {
		float y = Float.parseFloat(popToken()), x = Float.parseFloat(popToken());
		device.moveTo(x, y);
	}
	public void processCurveTo_c() {
		// Example: operands 1 2 3 4 5 6 pop as y3=6, x3=5, y2=4, x2=3, y1=2, x1=1.
		float y3 = Float.parseFloat(popToken()), x3 = Float.parseFloat(popToken()),
				y2 = Float.parseFloat(popToken()), x2 = Float.parseFloat(popToken()),
				y1 = Float.parseFloat(popToken()), x1 = Float.parseFloat(popToken());
		device.curveTo_c(x1, y1, x2, y2, x3, y3);
	}
	public void processPath_h() {
		device.closePath();
	}
	/**
	 * Parsed as doubles, unlike most handlers here; x y w h come off the stack as h, w, y, x.
	 */
	public void processRectangleTo() {
		double h = Double.parseDouble(popToken()), w = Double.parseDouble(popToken()),
				y = Double.parseDouble(popToken()), x = Double.parseDouble(popToken());
		device.rectangleTo(x, y, w, h);
	}
	/**
	 * Shared by two operator ids; the token lets the device tell them apart.
	 */
	public void processStroke(String tokenString) {
		device.strokePath(tokenString);
	}
	public void processFill() {
		device.fillPath();
	}
	public void processFillWithEvenOdd() {
		device.fillPathUsingEvenOddRule();
	}
	public void processFillStrokePathWinding() {
		device.fillStrokePathUsingNonZeroWindingRule();
	}
	public void processFillAndStrokeEven() {
		device.fillStrokePathUsingEvenOddRule();
	}
	public void processFillStrokePath_b() {
		device.closeFillStrokePathUsingNonZeroWindingRule();
	}
	public void processFillStrokePath_Even() {
		device.closeFillStrokePathUsingEvenOddRule();
	}
	public void processClippingWinding() {
		device.clipPathUsingNonZeroWindingRule();
	}
	public void processClippingAlternate() {
		device.clipPathUsingEvenOddRule();
	}
	public void processPath_n() {
		device.clipPath();
	}	
	
	 //text processors
	public void processTransformation_TAsterix() {
		device.moveToStartOfNextLine();
		
	}
	 
	public void processTextRise_Ts() {
		float rise = Float.parseFloat(popToken());
		device.updateTextRise(rise);
	}

	 public void processHorzScaling_Tz() {
		float horzScale = Float.parseFloat(popToken());
		device.updateTextHorizontalScale(horzScale);
	}

	public void processTextLead_TL() {
		 float lead = Float.parseFloat(popToken());
		 device.updateTextLead(lead);
	}

	 public void processWordSpace() {
		float wordSpacing = Float.parseFloat(popToken());
		device.updateTextWordSpace(wordSpacing);
	}

	public void processTextCharSpace_Tc() {
		float charSpacing = Float.parseFloat(popToken());
		device.updateTextCharSpace(charSpacing);
	}

	public void processTransformation_Td() {
		 float ty = Float.parseFloat(popToken()), tx = Float.parseFloat(popToken());
		device.updateTextPosition(tx, ty);
	}

	 /**
	  * Pops the size first, then the font name written before it; a non-numeric size throws before
	  * the name is popped, leaving the name on the stack.
	  */
	 public void processTextFont_Tf() throws IOException, PdfException {
		float fontSize = Float.parseFloat(popToken());
		String fontName = popToken();
		device.updateTextFont(fontName, fontSize);
	}
	
	/**
	 * For operands a b c d e f, f is popped first and a last, and updateTextMatrix receives them
	 * in written order.
	 */
	public void processTextMatrix() {
		float f, e, d, c, b, a;
		f = Float.parseFloat(popToken()); e = Float.parseFloat(popToken());
		d = Float.parseFloat(popToken()); c = Float.parseFloat(popToken());
		b = Float.parseFloat(popToken()); a = Float.parseFloat(popToken());
		device.updateTextMatrix(a, b, c, d, e, f);
	}
	
	/**
	 * Parsed as an int, so an operand with a fraction throws NumberFormatException.
	 */
	public void processTextRenderMode_Tr() {			 		
		int index = Integer.parseInt(popToken());
		device.updateTextRenderMode(index);
	}

	/**
	 * Pops a single token as the text to show; three operator ids share this handler and are told
	 * apart by commandString.
	 */
	public void processShowText(String commandString) throws PdfException, IOException {
		String characterString = popToken();
		device.showText(characterString, commandString);
	}
	
	//Color processors
	public void processColorSpace_CS_Stroke() throws IOException, PdfException {
		String colorSpaceName = popToken();
		device.updateColorSpaceForStroke(colorSpaceName);
	}

	/**
	 * Takes every operand on the stack, however many there are, and fills the array from its end
	 * so the values keep their written order. For example, a stack holding 0.2 0.4 0.6 puts 0.6 at
	 * index 2, then 0.4 at 1 and 0.2 at 0. The stack is left empty.
	 */
	public void processColorSpace_SC() {
		String[] colorValues = new String[operandStack.size()];
		for (int i = operandStack.size() - 1; !operandStack.isEmpty(); i--) {
			colorValues[i] = popToken();
		}		
		device.updateColorSpaceForStroke_SC(colorValues);
	}
	
	/**
	 * Collects the whole stack the same way as processColorSpace_SC but sends the values to the
	 * fill side.
	 */
	public void processColorSpace_sc_Fill() {
		String[] colorValues = new String[operandStack.size()];
		for (int i = operandStack.size() - 1; !operandStack.isEmpty(); i--) {
			colorValues[i] = popToken();
		}
		device.updateColorSpaceForFill_sc(colorValues);
	}

	public void processLineCapStyle() {
		int lineCapType = Integer.parseInt(popToken());
		device.updateLineCapStyle(lineCapType);
	}
	
	public void processLineJoinStyle() {
		int lineJoinType = Integer.parseInt(popToken());
		device.updateLineJoinStyle(lineJoinType);
	}
	
	public void processMiterLimit() {
		double limit = Double.parseDouble(popToken());
		device.updateMiterLimit(limit);
	}

	public void processBrushColor_g() {
		float gray = Float.parseFloat(popToken());
		device.updateFillColor_gray(gray);
	}

	/**
	 * Four CMYK operands pop as k, y, m, c.
	 */
	public void processBrushColor_k() {
		float k = Float.parseFloat(popToken()), y = Float.parseFloat(popToken()),
				m = Float.parseFloat(popToken()), c = Float.parseFloat(popToken());
		device.updateFillColor_cmyk(c, m, y, k);
	}

	/**
	 * Written as r g b, so b is popped first.
	 */
	public void processBrushColor_rg() {
		float b = Float.parseFloat(popToken()), g = Float.parseFloat(popToken()),
				r = Float.parseFloat(popToken());
		device.updateFillColor_rgb(r, g, b);
	}

	public void processPenColor_G() {
		float gray = Float.parseFloat(popToken());
		device.updateStrokeColor_GRAY(gray);
	}

	public void processPenColor_K() {
		float k = Float.parseFloat(popToken()), y = Float.parseFloat(popToken()),
				m = Float.parseFloat(popToken()), c = Float.parseFloat(popToken());
		device.updateStrokeColor_CMYK(c, m, y, k);
	}

	public void processPenColor_RG() {
		float b = Float.parseFloat(popToken()), g = Float.parseFloat(popToken()),
				r = Float.parseFloat(popToken());
		device.updateStrokeColor_RGB(r, g, b);
	}
	
	public void processPenWidth() {
		double lineWidth = Double.parseDouble(popToken());
		device.updatePenWidth(lineWidth);
	}
	
	public void processPathFlatness() {
		float flatness = Float.parseFloat(popToken());
		device.updateFlatness(flatness);
	}
	
	
	public void processTransformation_TLeadTD() {
		float ty = Float.parseFloat(popToken()), tx = Float.parseFloat(popToken());
		device.updateTextPositionAndSetLeading(tx, ty);
	}

	/**
	 * Uses the same six-operand reverse pop as processTextMatrix but forwards the values to
	 * updateCM.
	 */
	public void processTransformationMatrix() {
		float f, e, d, c, b, a;
		f = Float.parseFloat(popToken()); e = Float.parseFloat(popToken());
		d = Float.parseFloat(popToken()); c = Float.parseFloat(popToken());
		b = Float.parseFloat(popToken()); a = Float.parseFloat(popToken());

		device.updateCM(a, b, c, d, e, f);
	}

	/**
	 * Builds from raw stream bytes and sets finishPageOnEnd, so processContentStream does not call
	 * endOfPage for this processor.
	 */
	public ContentStreamProcessor(ContentOperatorListener exportDevice, byte[] bytes) throws IOException, PdfException {
		this.device = exportDevice;
		finishPageOnEnd = true;
		// A RedactionDevice gets a ContentStreamRedactor, which must be a ContentStreamParser
		// subtype to fit the field.
		if (this.device instanceof RedactionDevice) {
			contentParser = new ContentStreamRedactor(bytes, exportDevice);
		} else {
			contentParser = new ContentStreamParser(bytes, exportDevice);
		}
	}
	
	/**
	 * Builds from a page and leaves finishPageOnEnd false, so each pass ends with endOfPage.
	 */
	public ContentStreamProcessor(ContentOperatorListener exportDevice, PdfPage page) throws IOException, PdfException {
		this.device = exportDevice;
		if (this.device instanceof RedactionDevice) {
			contentParser = new ContentStreamRedactor(page, exportDevice);
		} else {
			contentParser = new ContentStreamParser(page, exportDevice);
		}
	}
	
	/**
	 * Checked only between tokens, so the current operator finishes first; a later
	 * processContentStream call sets running back to true.
	 */
	void stop() {
		running = false;
	}
	

	/**
	 * Receives every parsed operator and every render error.
	 */
	ContentOperatorListener device;
	ContentStreamParser contentParser;
	/**
	 * Raw Stack of String tokens; it is null until the first processContentStream call.
	 */
	private Stack operandStack;
	boolean finishPageOnEnd;
	/**
	 * Volatile so that a stop() from another thread is seen by the loop.
	 */
	volatile boolean running = true;
	/**
	 * Read only when an inline image operator is reached.
	 */
	boolean skipInlineImages;

}
