package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

/**
 * Represents a JavaScript action type in a PDF document.  
 */
public class PdfJavascriptAction extends PdfAction
{
	/**
	 * Constructs an empty <code>PdfJavascriptAction</code> object, which can be customized
	 * after creation. The <code>PdfJavascriptAction</code> object will be created with null
	 * JavaScript string. 
	 */
	protected PdfJavascriptAction()
	{
	}
	
	/**
	 * Constructs a <code>PdfJavascriptAction</code> with the given JavaScript to use for the
	 * action.
	 * @param javascript				JavaScript string to use for this <code>PdfJavascriptAction</code>
	 */
	public PdfJavascriptAction(String javascript)
	{
		super();
		this.script = javascript;
		this.actionType = 4;
	}

	/**
	 * Sets JavaScript string for this <code>PdfJavascriptAction</code>.
	 * @param javascript				JavaScript string to use
	 */
	public synchronized void setJavascript(String javascript)
	{
		script = javascript;
	}

	/**
	 * Gets JavaScript string for this <code>PdfJavascriptAction</code>.
	 * @return							JavaScript string
	 */
	public synchronized String getJavascript()
	{
		return script;
	}
	
	protected void applyActionPropertiesFrom(PdfStdDocument oldDoc, PdfDict oldDict)
	throws IOException, PdfException
	{
		// Update action's properties
		PdfObject js = (PdfObject)oldDict.dictMap.get(new PdfName(""));
		PdfString JavaScriptString = null;
		if(!(js instanceof PdfNull) && js != null)
		{
			// resolve references; a script kept in a stream is read from its decoded data
			while(js instanceof PdfIndirectReference)
				js = oldDoc.reader.dereference(js);
			if(js instanceof PdfStream)
			{
				((PdfStream)js).decompress();
				js = new PdfString().byteArrayToPdfString(((PdfStream)js).bytes());
			}
			if(js instanceof PdfString)
				JavaScriptString = (PdfString)js;
		}
	
		script = (JavaScriptString != null) ? 
							JavaScriptString.getString() : "";
		actionType = 4;
	}
	
	protected void prepareActionDict()
		throws PdfException
	{ 
		HashMap actionDictMap = new HashMap();
		actionDictMap.put(new PdfName("Type"), new PdfName("Action"));
		actionDictMap.put(new PdfName(""), new PdfName("JavaScript"));
		actionDictMap.put(new PdfName(""), new PdfString(script, false));
		
		actionDict = new PdfDict(actionDictMap); 
	}
	
	private String script;
}
