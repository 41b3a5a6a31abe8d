package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
* Represents a NULL object in a PDF document.
*/
public class PdfNull extends PdfObject
{

	public static final PdfNull DUMMY = new PdfNull();
	
	public Object clone() 
	{ 
		return (PdfNull) super.clone();
	}


	/**
	* Returns true if the specified <CODE>Object</CODE> is
	* a null object or not.
	*
	* @return the status of the specified <CODE>Object</CODE>.
	*/
	public static boolean isNull(Object obj)
	{
		if( obj == null || (obj instanceof PdfNull ))
			return true;
		else return false;
	}
	

	/**
	* Constructor to create a null object.
	*/
	public PdfNull()
	{
		objectType = 9;
	}
	
	protected int write(PdfWriter writer) throws IOException
	{
		DataOutputStream os = writer.getDataOutputStream();
		os.writeBytes(PdfTextFontInfo.decryptString(""));
		return 5;
	}

	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof PdfNull) )
			return false;
		else 
			return true;
	}
}
