package com.brinemex.pdfone;


import java.io.DataOutputStream;
import java.io.IOException;

/**
* Represents a Name object in a PDF document.
* <p>
*  A Name object is an atomic symbol uniquely defined by a string of characters.
*  <p>
*  
*/
public class PdfName extends PdfObject
{
	private String value;
	
	/**
	 * @return	String representation of this name with a prefix
	 *			added to it.
	 */
	public String getName()
	{
		
		return PdfPageTextCache.decodeString("")+ value;
	}

	/**
	 * @return	The string value of the Name object.
	 */
	public String getString()
	{
	
		return value;
	}
	
	public boolean equals(Object obj)
	{
		if( obj == null || !(obj instanceof PdfName) )
			return false;
		else return (value.equals(((PdfName)obj).value));
	}

	public int hashCode()
	{
		return value.hashCode();
	}
	
	protected int write(PdfWriter writer) throws IOException
	{
		int cnt = 0;
		DataOutputStream os = writer.getDataOutputStream();

		char ch;
		String newValue = new String("");
		boolean foundChar;
		for(int i=0; i < value.length(); i++) {
			foundChar = false;
			switch (ch=value.charAt(i)) {
				case '(' : 
				case ')' : 
				case '{' : 
				case '}' : 
				case '<' : 
				case '>' : 
				case ']' : 
				case '[' : 
				case '/' : 
				case '%' : 
				case '#' : 
				case '\r': 
				case '\f': 
				case '\n': 
				case '\t': 
				case ' ' : 
				case '\b':
					foundChar = true; 

				default : if (!foundChar) 
						foundChar = ((ch<'!') || (ch>'~'));
					if (foundChar) {
						String temp = Integer.toHexString(ch);
						if (temp.length()<2) temp = '0' + temp;
						newValue = newValue + '#' + temp;
					}
					else
						newValue += ch;
					break;
			}
		}
		os.writeBytes(newValue);
		cnt += newValue.length();
		
				
		return cnt;	
	}

	
	protected static String parse(String str) throws PdfException
	{
		if(str.length()<1)
			return "";

		int pos = 0;
		int len = str.length();
		String retStr = new String();

		do {
			char ch = str.charAt(pos);

			switch(ch) {
				case '#' :
					if (pos+2<len) {
						try {
							retStr += (char)Integer.parseInt(str.substring(pos+1, pos+3),16);
						} catch (NumberFormatException e) {
							throw new PdfBadFileException(PdfMessages.getString(""));
						}
						pos+=3;
					} else 
					  throw new PdfBadFileException(PdfMessages.getString(PdfPageTextCache.decodeString("")));
					break;

				default: retStr += ch; pos++;
			}
		} while(pos < len);

		return retStr;
	}


	/**
	* Creates and returns a new <CODE>PdfName</CODE> object
	* (deep copy) containing the same association as this name.
	*
	* @return a clone of this name.
	*/
	public Object clone() 
	{
		PdfName obj = (PdfName) super.clone();
		obj.value = new String(value);
		return obj;
	}

	/**
	* Constructs a name object
	* @param name string which defines values of this name.
	*/
	public PdfName(String name)
	{
		value = name;
		objectType = 8;
	}
	
}
