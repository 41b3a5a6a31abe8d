package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Represents an integer object in a PDF document. The <tt>PdfInteger</tt>'s
 * value is immutable.
 * </p>
 */
public class PdfInteger extends PdfObject implements PdfNumber
{
	static final int TYPE_CODE = 0;
	public static final PdfInteger DUMMY = new PdfInteger(0);
	private int value;

	/**
	 * Makes a copy of the current <code>PdfInteger</code> object
	 */
	public Object clone() {return (PdfInteger) super.clone(); }


	/**
	 * <p>Constructs a <code>PdfInteger</code> object.
	 * </p>
	 * @param intVal		the value of the object
	 */
	public PdfInteger(int intVal)
	{
		super();
		value = intVal;
		objectType = 6;
	}

	protected int write(PdfWriter out) throws IOException
	{
		DataOutputStream dos = out.getDataOutputStream();
		String s = Integer.toString(value);
		s = " " + s;	// leading separator
		dos.writeBytes(s);
		return s.length();
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof PdfInteger))
			return false;
		if (value == ((PdfInteger)o).value)
			return true;
		else
			return false;
	}
	
	public int hashCode()
	{
		return value;
	}
	
	/**
	 * Gets the value of the integer (upto the precision of float, i.e. 6 decimal digits)
	 */
	public float getFloat()	{return (value);}
	/**
	 * Gets the value of the number as a long
	 */
	public long getLong()		{return value;}
	/**
	 * Gets the value of the number
	 * (upto the precision of double)
	 */
	public double getVal(){return value;}

	/**
	 * Gets the value of the number as an int
	 */
	public int getInt()		{return value;}
}
