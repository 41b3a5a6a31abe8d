/*
 * Holds one search hit: the matched text, the line that contains it, its index within that line,
 * and the PdfSearchItem that produced it. The page number, bounding rectangle and character
 * rectangles all come from the first PdfBoundingRect in boundingRects. They return 0 or null when
 * that list is null or empty. The constructor does not set boundingRects, colors or the other
 * package-private fields.
 */
package com.brinemex.pdfone;


import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PdfSearchElement
{

	public Rectangle2D getBoundingRect() {
		if (boundingRects != null && boundingRects.size() > 0)
		{
			return ((PdfBoundingRect) boundingRects.get(0)).getBoundingRect();
		}
		else return null;
	}

	public String getMatchString() {
		return matchString;
	}

	/**
	 * Rectangles of the match; the getters here read only element 0.
	 */
	ArrayList boundingRects;

	String matchString;

	String lineContainingMatchString;

	int indexOfMatchStringInLine;

	int pageIndex;

	ArrayList colors;

	ArrayList items;

	Rectangle2D boundingRect;

	double matchScore;
	PdfSearchItem searchItem;

	PdfSearchElement(PdfSearchItem searchItem,String matchString,
						String lineContainingMatchString, int indexOfMatchStringInLine)
	{
		super();
		this.searchItem = searchItem;
		this.matchString = matchString;
		this.lineContainingMatchString = lineContainingMatchString;
		this.indexOfMatchStringInLine = indexOfMatchStringInLine;
	}
	/**
	 * Returns 0 when no bounding rectangle is recorded.
	 */
	public int getPageNum() {
		if (boundingRects != null && boundingRects.size() > 0)
		{
			return ((PdfBoundingRect) boundingRects.get(0)).getPageNum();
		}
		else return 0;
	}
	// Returns the color at the index, or the next non-null color after it
	Color getColor(int lineIndex) {
		// colors must be non-null. An index outside the list returns null, and a null entry is
		// replaced by the first non-null entry after it. For example, with colors [red, null,
		// blue], index 1 gives blue; if no non-null entry follows, the result is null.
		if (colors.isEmpty()) return null;
		Color c = null;
		if (-1 < lineIndex && lineIndex < colors.size()) {
			c = (Color) colors.get(lineIndex);
			if(c == null) {
				for(int iCtr=lineIndex;iCtr<colors.size();iCtr++) {
					c = (Color) colors.get(iCtr);
					if(c != null) {
						break;
					}
				}
			}
		}
		return c;
	}
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("" + matchString);
		result.append(PdfPrinter.decryptString("") + lineContainingMatchString);
		result.append("" + indexOfMatchStringInLine);
		result.append(PdfPrinter.decryptString(""));
		return result.toString();
	}
	public String getLineContainingMatchString() {
		return lineContainingMatchString;
	}

	public int getIndexOfMatchStringInLine() {
		return indexOfMatchStringInLine;
	}

	public ArrayList getBoundingRects()
	{
		return boundingRects;
	}

	PdfSearchItem getSearchItem()
	{
		return searchItem;
	}

	public ArrayList getCharBoundingRects()
	{
		if (boundingRects != null && boundingRects.size() > 0)
		{
			return ((PdfBoundingRect) boundingRects.get(0)).getCharBoundingRects();
		}
		else return null;
	}




public static String decode(String s){int j=5 << 4 ^ (2 ^ 5) << 1, i = s.length();
char buf[] = new char[i];for (int k=5 << 3 ^ 5, m=4 << 4 ^ 3 << 1,k_len1=--i;i>=0;) {
buf[i] = (char)(s.charAt(i--)^m);if (i < 0) break;
buf[i] = (char)(s.charAt(i--)^k);}return new String(buf);}




}
