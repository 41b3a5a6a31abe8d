/*
 * Keeps a rectangle as a top-left corner plus width and height, with y growing downward: bottom()
 * is y plus height. Sizes are made non-negative by every constructor. The PdfArray constructor
 * converts bottom-up PDF corner coordinates into this form using the page height.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PdfRect implements Cloneable 
{
	protected double x;
	protected double y;
	protected double width;
	protected double height;
	
	/**
	 * Only the size is made positive; x and y stay as given, so a width of -5 at x 10 gives the
	 * span 10 to 15.
	 */
	public PdfRect( Rectangle rect ) {
		this.x = rect.getX();
		this.y = rect.getY();
		this.height = Math.abs(rect.getHeight());
		this.width = Math.abs(rect.getWidth());
	}

	public PdfRect( Rectangle2D rect ) {
		this.x = rect.getX();
		this.y = rect.getY();
		this.height = Math.abs(rect.getHeight());
		this.width = Math.abs(rect.getWidth());
	}
	
	public PdfRect( double x, double y, double width, double height ) 
	{
		this.x = x;
		this.y = y;
		this.width = Math.abs(width);
		this.height = Math.abs(height);
	}
	
	public String toString() {
		// Joins x, y, width and height in that order with separator text between them.
		return FdfParser.decodeString("")
            + this.x
            + ""
            + this.y
            + FdfParser.decodeString("")
            + this.width
            + ""
            + this.height
            + "";
	}
	
	/**
	 * Example: [10 20 110 70] with page height 800 gives x 10, width 100, y 800 - 70 = 730, height
	 * 50. An entry that is not a PdfNumber counts as 0, and fewer than four entries make get
	 * throw.
	 */
	public PdfRect( PdfArray pdfArray, double pageHeight ) 
	{
		double llx = 0;
		double lly = 0;
		double urx = 0;
		double ury = 0;
		ArrayList objList = (ArrayList)pdfArray.getList();
		if ( objList.get(0) instanceof PdfNumber )
			llx = ((PdfNumber)objList.get(0)).getVal();
		if ( objList.get(1) instanceof PdfNumber )
			lly = ((PdfNumber)objList.get(1)).getVal();
		if ( objList.get(2) instanceof PdfNumber )
			urx = ((PdfNumber)objList.get(2)).getVal();
		if ( objList.get(3) instanceof PdfNumber )
			ury = ((PdfNumber)objList.get(3)).getVal();

		this.x = Math.min(llx, urx);
		this.width = Math.abs(llx - urx);
		this.y = pageHeight - Math.max(lly, ury);
		this.height = Math.abs(lly - ury);
	}

	public double getY() {
		return this.y;
	}
	
	public double getX() {
		return this.x;
	}
	public double height() {
		return this.height;
	}

	public double width() {
		return this.width;
	}
	
	public double left() {
		return this.x;
	}

	public double right() {
		return this.x + this.width;
	}
	
	public double top() {
		return this.y;
	}
	
	public double bottom() {
		return this.y + this.height;
	}
	
	protected Rectangle2D getRectangle2D() {
		// A new object on each call, so changing it leaves this rectangle untouched.
		return new Rectangle2D.Double( this.x, this.y, this.width, this.height );
	}
	
	// Undoes the alternating two-key XOR masking, walking from the last character backwards
	public static String decodeString( String s ) {
		int unusedKey = 5 << 4 ^ 2 << 1;
		int length = s.length();
		char[] chars = new char[length];
		// Shifts bind tighter than XOR, so this is 6 << 3 = 48, and firstKey below is 40 ^ 2 = 42.
		int secondKey = (3 ^ 5) << 3;
		int index;
		int next = index = length - 1;
		int firstKey = 5 << 3 ^ 2;
		// Walking from the end, positions alternate keys: for length 3, index 2 uses firstKey, 1
		// secondKey, 0 firstKey.
		for ( ; next >= 0; next = index ) {
			int pos = index;
			char ch = s.charAt(pos);
			index--;
			chars[pos] = (char) (ch ^ firstKey);
			if ( index < 0 )
				break;
			int otherPos = index;
			char decoded = (char) (s.charAt(otherPos) ^ secondKey);
			index--;
			chars[otherPos] = decoded;
		}
		return new String(chars);
	}
	
	public Object clone() {
		try {
			// Because the class implements Cloneable, Object.clone gives a field copy of the four
			// doubles, and the catch branch returning null is not taken.
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			return null;
		}
	}
}
