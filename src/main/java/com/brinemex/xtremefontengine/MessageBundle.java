/*
 * Looks up localized text in one resource bundle, loaded once for the default locale when the
 * class initializes. A missing key does not throw: it comes back wrapped in exclamation marks, so
 * key "title" gives "!title!".
 */
package com.brinemex.xtremefontengine;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class MessageBundle
{
	private static final String bundleName = "com.brinemex.xtremefontengine.PropertyDescriptionBundle";
	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
 	public static String getString(String key)
	{
		String result;
		try
		{
			result = bundle.getString(key);
		}
		catch (MissingResourceException mre)
		{
			result = '!' + key + '!';
		}
		return result;
	}

	private MessageBundle() {}
}
