/*
 * Holds an integer named-action code for an action of type 13 and moves it to and from a PDF
 * action dictionary. applyActionPropertiesFrom reads a name entry and maps its code to a
 * named-action code. prepareActionDict builds a fresh dictionary from that code.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

public class PdfNamedAction extends PdfAction
{
	private int namedActionCode;

	public PdfNamedAction(int namedAction)
	{
		namedActionCode = namedAction;
		actionType = 13;
	}


	public synchronized int getNamedAction()
	{
		return namedActionCode;
	}


	protected PdfNamedAction()
	{
	}
	

	public synchronized void setNamedAction(int namedAction)
	{
		namedActionCode = namedAction;
	}


	protected void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict actDict) throws IOException, PdfException
	{
		PdfObject obj = (PdfObject) actDict.dictMap.get(new PdfName(""));
	
		PdfName name = null;
		
		if(obj != null && !(obj instanceof PdfNull))	{
			// follow references; a value that is no name leaves the name unset
			while(obj instanceof PdfIndirectReference) {
				// Loops because one reference may resolve to another reference.
				obj = doc.reader.dereference(obj);
			}
			if(obj instanceof PdfName)
				name = (PdfName)obj;
		}
		
		// A missing entry or a non-name value gives an empty code, which reaches the default case.
		String code = name != null ? name.getString() : ""; 

		// map the name's code to the named action code
		switch(PdfNameCodes.codeOf(code)) {
			// Name codes 24 to 31 map to action codes 7, 8, 5, 6, 9, 10, 11 and 12; for example,
			// 26 becomes 5.
			case 24 :
				namedActionCode = 7;
				break;
			case 25 :
				namedActionCode = 8;
				break;
			case 26 :
				namedActionCode = 5;
				break;
			case 27 :
				namedActionCode = 6;
				break;
			case 28 :
				namedActionCode = 9;
				break;
			case 29 :
				namedActionCode = 10;
				break;
			case 30 :
				namedActionCode = 11;
				break;
			case 31 :
				namedActionCode = 12;
				break;
			default :
				namedActionCode = 0;
		}
		
		// The protected constructor sets no action type, so it is set here.
		actionType = 13;
	}
	

	public void prepareActionDict() throws PdfException
	{
		HashMap map = new HashMap();

		map.put(new PdfName(""), new PdfName("Named"));

		// Codes outside 5 to 12, including 0, add no action name.
		switch(namedActionCode) {	
			case 5 : 
				map.put(new PdfName(""), new PdfName("NextPage"));
				break;
			case 6 :
				map.put(new PdfName(""), new PdfName("PrevPage"));
				break;
			case 7  :
				map.put(new PdfName(""), new PdfName("FirstPage"));
				break;
			case 8  :
				map.put(new PdfName(""), new PdfName("LastPage"));
				break;
			case 9  :
				map.put(new PdfName(""), new PdfName("Open"));
				break;
			case 10  :
				map.put(new PdfName(""), new PdfName("Print"));
				break;
			case 11 :
				map.put(new PdfName(""), new PdfName("Find"));
				break;
			case 12 :
				map.put(new PdfName(""), new PdfName("AcroSrch:Query"));
				break;
			default  :
		}

		this.actionDict = new PdfDict(map);
	}
}
