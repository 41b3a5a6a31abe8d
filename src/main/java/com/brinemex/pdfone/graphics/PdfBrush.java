package com.brinemex.pdfone.graphics;

import java.awt.Color;

/**
 * Fill settings for shapes and text.
 */
public class PdfBrush implements Cloneable
{
	/** Color areas are filled with */
	public Color fillColor = Color.black;
	/** Fill pattern (0 = solid) */
	public int brushPattern;

	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
