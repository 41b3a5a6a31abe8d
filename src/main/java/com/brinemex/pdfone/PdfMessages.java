/*
 * Looks up message text by key in a resource bundle loaded once at class initialization.
 */
package com.brinemex.pdfone;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PdfMessages
{
	private static final String bundleName = "com.brinemex.pdfone.PDFOneMessagesBundle";
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName) ;

	public static String getString( String key )
	{
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			// A missing key returns a marked string, such as !abc! for key abc, instead of
			// throwing.
			return '!' + key + '!';
		}
	}

	private PdfMessages()
	{
	}
}
