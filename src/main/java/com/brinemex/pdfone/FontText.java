/*
 * Draws one run of text onto a Graphics2D using a fill brush, a stroke pen and a PDF text render
 * mode. Instances built with an outline shape take the outline path: the stored outline is scaled
 * down for sizes under 50, moved to position, and then filled, stroked or both. The string-only
 * constructor takes the other path. That path lays the text out with the Graphics2D's current font
 * through createTextOutline, or calls drawString for empty text and for sizes below 2. render
 * leaves whatever color and stroke it last set on the Graphics2D.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class FontText extends Renderer {

	private Shape textOutline;
	String fontName;
	double fontAscent;
	double fontDescent;
	double unitsPerEm;
	PdfBrush brush;
	PdfPen pen;
	private String text;
	private double fontSize;
	int fontStyle;
	int fontType;
	int textRenderMode;
	Point2D position;
	/**
	 * Chooses the render path; true for the two constructors that take an outline, false for the
	 * string-only one.
	 */
	private boolean freeTypeFont;

	/**
	 * Keeps the text and the metrics, but the outline path draws only the shape.
	 */
	public FontText(String text, Shape textOutline, String fontName, int fontType, int fontStyle, double fontSize, double fontAscent, double fontDescent,
			double fontUnitsPerEM, PdfBrush brush, PdfPen pen, Point2D position, int textRenderMode)
	{
		this.text = text;
		this.textOutline = textOutline;
		this.fontName = fontName;
		this.fontType = fontType;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.fontAscent = fontAscent;
		this.fontDescent = fontDescent;
		this.unitsPerEm = fontUnitsPerEM;
		this.brush = brush;
		this.pen = pen;
		this.position = position;
		this.textRenderMode = textRenderMode;
		freeTypeFont=true;
	}

	public boolean isFreeTypeFontText() {
		return freeTypeFont;
	}

	@Override
	public void render(Graphics2D g2, PageRenderer viewerPageRenderer) {
		Color fillColor = brush.fillColor;
		Color strokeColor = pen.strokeColor;

		Stroke strokeObj;
		// Built from the pen's width, cap, join, miter limit and dash settings; only the stroking
		// modes use it.
		strokeObj = new BasicStroke((float)pen.width,
				pen.capStyle,
				pen.joinStyle,
				(float)pen.miterLimit,
				pen.dashArray,
				(float)pen.dashPhase);
		if(isFreeTypeFontText())
		{
			g2.setStroke(new BasicStroke());
			g2.setColor(fillColor);
			double size=getFontSize();
			Shape outline = getTextOutline();
			// sizes below 50 scale the outline down proportionally
			if(size<50){
				// For example, size 12 scales by 0.24 on both axes. This cast and the next one
				// require the outline to be a GeneralPath.
				AffineTransform at = AffineTransform.getScaleInstance(size/50.0, size/50.0);
				outline = ((GeneralPath)getTextOutline()).createTransformedShape(at);
			}

			// A zero position skips the translation, so the outline keeps its own coordinates.
			if(position.getX()!=0 || position.getY()!=0){
				AffineTransform TranslateTransorm = AffineTransform.getTranslateInstance(position.getX(), position.getY());
				outline = ((GeneralPath)outline).createTransformedShape(TranslateTransorm);
			}
			// Below size 5 the outline is filled whatever the render mode.
			if(size<5)
			{
				g2.fill(outline);
				return;
			}
			// Modes 4 to 6 draw as 0 to 2 do, and no clip is set here; values outside 0 to 6 draw
			// nothing.
			switch(textRenderMode)
			{
			
			case 0: // fill
				g2.fill(outline);
				break;
			case 1: // stroke
				g2.setColor(strokeColor);
				g2.setStroke(strokeObj);
				g2.draw(outline);
				break;
			case 2: // fill, then stroke
				g2.fill(outline);
				g2.setColor(strokeColor);
				g2.setStroke(strokeObj);
				g2.draw(outline);
				break;
			case 3: // invisible
				break;
			case 4: // fill and clip
				g2.fill(outline);
				break;
			case 5: // stroke and clip
				g2.setColor(strokeColor);
				g2.setStroke(strokeObj);
				g2.draw(outline);
				break;			
			case 6: // fill, stroke and clip
				g2.fill(outline);
				g2.setColor(strokeColor);
				g2.setStroke(strokeObj);
				g2.draw(outline);
				break;
			}
		}
		else
		{
			g2.setColor(fillColor);
			// drawString uses the current font and color. Empty text comes here because TextLayout
			// rejects a zero-length string.
			if(getText().length()==0)
			{
				g2.drawString(getText(),
						(float)position.getX() ,
						(float)position.getY() );
			}
			else
			{
				// Sizes below 2 also use drawString, at the Graphics2D font's own size rather than
				// fontSize.
				if(getFontSize() < 2)
				{
					g2.drawString(getText(),
							(float)position.getX() ,
							(float)position.getY() );
				}
				else
				{
					switch(textRenderMode)
					{
					case 0: // fill
					{
						Shape shape;
						// The outline is built at the origin and then moved to position; for
						// example, position (100, 200) shifts every point by those amounts.
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.fill(shape);
						break;
					}
					case 1: // stroke
					{
						Shape shape;
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.setColor(strokeColor);
						g2.setStroke(strokeObj);
						g2.draw(shape);				
						break;
					}
					case 2: // fill, then stroke
					{
						Shape shape;
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.fill(shape);
						g2.setColor(strokeColor);
						g2.setStroke(strokeObj);
						g2.draw(shape);
						break;
					}
					case 3: // invisible
					{
						break;
					}					
					case 4: // fill and clip
					{
						Shape shape;
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.fill(shape);
						break;
					}
					case 5: // stroke and clip
					{
						Shape shape;
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.setColor(strokeColor);
						g2.setStroke(strokeObj);
						g2.draw(shape);	
						break;
					}					
					case 6: // fill, stroke and clip
					{
						Shape shape;
						shape = createTextOutline(g2);
						shape = ((GeneralPath)shape).createTransformedShape(
							AffineTransform.getTranslateInstance(position.getX() ,position.getY() ));
						g2.fill(shape);
						g2.setColor(strokeColor);
						g2.setStroke(strokeObj);
						g2.draw(shape);
						break;
					}					
					}
				}
			}
		}
	}

	/**
	 * String-only form with no outline or metrics, so render lays out the text with the
	 * Graphics2D's font.
	 */
	public FontText(String text, String fontName, int fontType, int fontStyle, double fontSize, 
			PdfBrush brush, PdfPen pen, Point2D position, int textRenderMode)
	{
		this.text = text;
		this.fontName = fontName;
		this.fontType = fontType;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.brush = brush;
		this.pen = pen;
		this.position = position;
		this.textRenderMode = textRenderMode;
		freeTypeFont=false;
	}

	/**
	 * Outline-only form; text stays null, and the outline path never reads it.
	 */
	public FontText(Shape textOutline, String fontName, int fontType, int fontStyle, double fontSize,
			PdfBrush brush, PdfPen pen, Point2D position, int textRenderMode) {
		this.textOutline = textOutline;
		this.fontName = fontName;
		this.fontType = fontType;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.brush = brush;
		this.pen = pen;
		this.position = position;
		this.textRenderMode = textRenderMode;
		freeTypeFont=true;
	}

	// Builds the untranslated outline; small sizes are laid out at 20 and scaled down.
	private Shape createTextOutline(Graphics2D g2)
	{
		Shape shape=null;

		TextLayout t;
		AffineTransform at;
		// For example, size 10 lays out at 20 and scales by 0.5. Sizes of 20 and up use the
		// Graphics2D font at its own size, unscaled.
		double size=getFontSize();
		if(size<20){
			Font f = g2.getFont().deriveFont(20.0f);
			t = new TextLayout(getText(), f, g2.getFontRenderContext());
			at = AffineTransform.getScaleInstance(size/20.0, size/20.0);
			shape = t.getOutline(at);
		}
		else{
			t = new TextLayout(getText(), g2.getFont(), g2.getFontRenderContext());
			at = new AffineTransform();
			shape = t.getOutline(at);
		}
		return shape;
	}

	public Shape getTextOutline() {
		return textOutline;
	}

	public double getFontSize() {
		return fontSize;
	}

	public String getText() {
		return text;
	}

}
