package com.brinemex.xtremefontengine;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up exception messages in a resource bundle.
 * 
 */

class ExceptionMessages {

	private static final String bundleName = "com.brinemex.xtremefontengine.XFEExceptionMessagesBundle";

	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	/**
	 * Returns the message for the passed key, or the key enclosed in '!'
	 * if the bundle has no such key.
	 */
	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	private ExceptionMessages() {
	}
}
