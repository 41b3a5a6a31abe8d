package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;

import java.io.IOException;
import java.util.HashMap;

/**
 * <p>An action to launch an application or document.
 * </p>
 */
public class PdfLaunchAction extends PdfAction
{
	/**
	 * <p>Constructs a <code>PdfLaunchAction</code> with the given application or file name
	 * to launch on invoking this action.
	 * </p>
	 * @param applicationOrFileToLaunch		application or file to launch
     * @param print if set to true will print the document after opening the file.
	 */
	public PdfLaunchAction(String applicationOrFileToLaunch, boolean print)
	{
		super();
		this.fileToLaunch = applicationOrFileToLaunch;
        this.printOnLaunch = print;
		actionType = 0;
	}

	/**
	 * <p>Constructs an empty <code>PdfLaunchAction</code>, which can be customized
	 * after creation. The <code>PdfLaunchAction</code> object will be created with null
	 * application/document name string. 
	 * </p>
	 */
	protected PdfLaunchAction()
	{
	}

	protected void applyActionPropertiesFrom(PdfStdDocument oldDoc, PdfDict oldDict)
	throws IOException, PdfException
    {
		PdfObject f = ((PdfObject)oldDict.dictMap.get(new PdfName("")));
		f = oldDoc.reader.dereference(f);

        PdfString fileToLaunchString = null;
		PdfString printString = null;

		if(f instanceof PdfDict)		// file spec object specifies general file to open
		{
			fileToLaunchString = (PdfString)
				((PdfDict) f).dictMap.get(new PdfName(""));
			printString = (PdfString)
				((PdfDict) f).dictMap.get(new PdfName(""));
		}
		else if	(f instanceof PdfString)
		{
			// file to open directly specified
			fileToLaunchString = (PdfString) f;
			printString = (PdfString)oldDict.dictMap.get(new PdfName(""));
		}
		fileToLaunch = (fileToLaunchString != null) ? 
							fileToLaunchString.getString() : "";

		String Print = (printString != null) ? printString.getString() : null; 
		printOnLaunch = false;

       if(Print != null && !(Print.equalsIgnoreCase(FdfParser.decodeString(""))))
		{
			printOnLaunch = true;
		}
		else
		{
			printOnLaunch = false;
		}
		actionType = 0;
	}

	protected void prepareActionDict()
		throws PdfException
	{
		HashMap actionDictMap = new HashMap();
		actionDictMap.put(new PdfName("Type"), new PdfName("Action"));
		actionDictMap.put(new PdfName(""), new PdfName("Launch"));
		actionDictMap.put(new PdfName(""), new PdfString(fileToLaunch, false));

		actionDictMap.put(new PdfName(""),	
                    (printOnLaunch)?  new PdfString("", false):new PdfString(FdfParser.decodeString(""), false));
		actionDictMap.put(new PdfName("NewWindow"), PdfBoolean.TRUE);

		actionDict = new PdfDict(actionDictMap); 
	}

	/**
	 * <p>Sets the application or file name to launch on invoking this action.
	 * </p>
	 * @param applicationOrFileToLaunch		application or file to launch
	 * @see #getApplicationOrFileToLaunch()
	 */
	public synchronized void setApplicationOrFileToLaunch(String applicationOrFileToLaunch)
	{
		fileToLaunch = applicationOrFileToLaunch;
	}

	/**
	 * <p>Gets the application or file name to launch on invoking this action.
	 * </p>
	 * @return								application or file name
	 * @see #setApplicationOrFileToLaunch(String)
	 */
	public synchronized String getApplicationOrFileToLaunch()
	{
		return fileToLaunch;
	}

	/**
	 * <p>Sets whether to print the document on invoking this action.
	 * </p>
	 * @param print			print the document
	 * @see #isPrint()
	 */
	public synchronized void setPrint(boolean print)
	{
		this.printOnLaunch = print;
	}

	/**
	 * <p>Gets whether to print the document on invoking this action.
	 * </p>
	 * @return								true if print the document, otherwise false
	 * @see #setPrint(boolean)
	 */
	public synchronized boolean isPrint()
	{
		return printOnLaunch;
	}

	private String fileToLaunch;
	private boolean printOnLaunch;
}
