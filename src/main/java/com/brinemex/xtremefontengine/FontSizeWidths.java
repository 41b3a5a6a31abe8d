/*
 * Plain holder of a pixel size, a maximum width and a widths byte array; the array is stored and
 * returned by reference, so the caller and the holder share the same array.
 */
package com.brinemex.xtremefontengine;

final class FontSizeWidths 
{
	int maximumWidth;

	int pixelSize;

	byte widths[];

	public byte[] getWidths()
	{
		return widths;
	}

	public void setWidths(byte widths[])
	{
		this.widths = widths;
	}

	public void setPixelSize(int i)
	{
		pixelSize = i;
	}

	public int getMaximumWidth()
	{
		return maximumWidth;
	}

	public int getPixelSize()
	{
		return pixelSize;
	}

	public void setMaximumWidth(int i)
	{
		maximumWidth = i;
	}

}
