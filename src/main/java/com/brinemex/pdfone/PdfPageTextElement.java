package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PdfPageTextElement extends PdfPageElement {
	ArrayList charBoundingRects;
	String text;
	PdfTextState textState;
	boolean textRotated;
	double ascent;
	double wordSpacing;
	ArrayList charBoundingRectsWithCharSpace;



	PdfPageTextElement() {
		elementType = 1;
		text = "";
	}

	PdfPageTextElement(int pageNum, String text, Rectangle2D bounds,
			ArrayList charBoundingRects, PdfTextState textState, boolean isTextRotated) {

		this();
		this.pageNum = pageNum;
		this.boundingRect = bounds;
		this.text = text;
		this.charBoundingRects = charBoundingRects;
		this.textState = textState;
		this.textRotated = isTextRotated;
	}

	/**
	 * Glyph bounds with character space added
	 * 
	 * @param charRectsWtCharSpace List<Rectangle2D> List of glyph bounds with addition of character space 
	 */
	public void setCharBoundingRectsWithCharSpaceList(ArrayList charRectsWtCharSpace){
		this.charBoundingRectsWithCharSpace = charRectsWtCharSpace;
	}

	public ArrayList getCharBoundingRects() {
		return charBoundingRects;
	}

	public Rectangle2D getBoundingRectForCharAt(int i) {
		if (charBoundingRects != null && i >= 0 && i < charBoundingRects.size()) {
			return (Rectangle2D) charBoundingRects.get(i);
		}
		return null;
	}

	public String getText() {
		return text;
	}

	public PdfTextState getTextState() {
		return textState;
	}

	public boolean isTextRotated() {
		return textRotated;
	}

	void setWordSpacing(double wordSpacing) {
		this.wordSpacing = wordSpacing;
	}

	double getWordSpacing() {
		return this.wordSpacing;
	}

	void setTextRotated(boolean isTextRotated){
		textRotated = isTextRotated;
	}

	/**
	 * The font size taken from the font info of the text state.
	 * 
	 * @return font size
	 */
	public float getFontSize() {
		return this.getTextState().getFontInfo().getFontSize();
	}

	/**
	 * The font size scaled by the vertical scale of the transformation matrix.
	 * 
	 * @return scaled font size
	 */
	public float getScaledFontSize() {
		return Math.abs((float) (this.getGraphicsState().getTransformationMatrix().getScaleY() * getFontSize()));
	}

	void setAscent(double ascent) {
		this.ascent = ascent;
	}

	double getAscent() {
		return ascent;
	}

	public PdfTextFontInfo getTextFontInfo() {
		PdfTextFontInfo fontInfo = this.getTextState().getFontInfo();
		return fontInfo;
	}


	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("");
		buff.append(super.toString());
		buff.append("" + text);
		buff.append("" + getFontSize());
		buff.append("" + getScaledFontSize());
		buff.append("" + textRotated);
		buff.append("");
		return buff.toString();
	}
}
