package com.brinemex.pdfone;

import java.awt.Color;

public class PdfPatternGraphicsState implements Cloneable
{
    //Pattern Color Space
    boolean fillPattern;
    boolean strokePattern;
    Color patternFillColor;
    Color patternStrokeColor;

    public PdfPatternGraphicsState() { }

    protected Object clone()
    {
        PdfPatternGraphicsState state = new PdfPatternGraphicsState();
        state.fillPattern = fillPattern;
        state.strokePattern = strokePattern;
        if (patternFillColor != null)
            state.patternFillColor = new Color(patternFillColor.getRed(),
                    patternFillColor.getGreen(), patternFillColor.getBlue(),
                    patternFillColor.getAlpha());
        if (patternStrokeColor != null)
            state.patternStrokeColor = new Color(patternStrokeColor.getRed(),
                    patternStrokeColor.getGreen(), patternStrokeColor.getBlue(),
                    patternStrokeColor.getAlpha());
        return state;
    }

    
    /**
     * Constructor for PdfPatternGraphicsState
     * 
     * @param isFillColorSpacePattern
     *                  boolean denoting that fill color space is pattern
     * @param isStrokeColorSpacePattern 
     *                  boolean denoting that stroke color space is pattern
     * @param patternFillColor 
     *                  Color representing currently selected fill color pattern
     * @param patternStrokeColor 
     *                  Color representing currently selected stroke color pattern
     */
    public PdfPatternGraphicsState(boolean isFillColorSpacePattern,
            boolean isStrokeColorSpacePattern, Color patternFillColor,
            Color patternStrokeColor)
    {
        this.fillPattern = isFillColorSpacePattern;
        this.strokePattern = isStrokeColorSpacePattern;
        this.patternFillColor = patternFillColor;
        this.patternStrokeColor = patternStrokeColor;
    }

	public static String unscrambleString(String data) {
	char rv[] = new char[data.length()];
	int code = (3 ^ 5) << 4 ^ 5;
	int altCode = (3 ^ 5) << 3 ^ 5;
	for(int index = rv.length; --index >= 0;) {
	rv[index] = (char) (data.charAt(index) ^ code);
	if(--index<0) break;
	rv[index] = (char) (data.charAt(index) ^ altCode);
	}
	return new String(rv);
	}
}
