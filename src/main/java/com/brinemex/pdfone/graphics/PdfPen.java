package com.brinemex.pdfone.graphics;

import java.awt.Color;

/**
 * Stroke settings for lines and outlines. Cap and join styles use the values of
 * java.awt.BasicStroke's CAP_* and JOIN_* constants.
 */
public class PdfPen implements Cloneable
{
	/** Color lines are drawn with */
	public Color strokeColor = Color.black;
	/** Line width in points */
	public double width = 1.0;
	public double miterLimit = 10.0;
	public int capStyle;
	public int joinStyle;
	/** Lengths of dashes and gaps, or null for a solid line */
	public float[] dashArray;
	/** Offset into the dash pattern where the line starts */
	public double dashPhase;
	/** Dash and gap length of a simple dash pattern */
	public int dashLength;
	public int dashGap;

	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
