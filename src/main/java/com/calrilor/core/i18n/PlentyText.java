package com.calrilor.core.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PlentyText
{

	/**
	 * Base name only: ResourceBundle appends the locale suffix, so German resolves to
	 * com/calrilor/core/i18n/messages/logistic_de.properties.
	 */
	private final static String BUNDLE_NAME = "com/calrilor/core/i18n/messages/logistic";

	/**
	 * Current locale. Please do not access directly.
	 */
	private static Locale locale = getDefaultLocale();

	/**
	 * Current resource bundle. Please do not access directly.
	 */
	private static ResourceBundle resourceBundle = loadUtf8Bundle(BUNDLE_NAME, getLocale());

	/**
	 * Returns the current locale, or the default locale if none is set.
	 */
	public static Locale getLocale()
	{
		// Static fields are initialised in order, so locale is already German when the first
		// bundle loads. It is null only after setLocale(null).
		if(locale != null)
		{
			return locale;
		} else
		{
			return getDefaultLocale();
		}
	}

	/**
	 * @param bundleName the name of the resource bundle.
	 * @param locale the locale
	 * @return the loaded resource bundle
	 */
	public static ResourceBundle loadUtf8Bundle(String bundleName, Locale locale)
	{
		return ResourceBundle.getBundle(bundleName, locale, new UTF8Control());
	}

	/**
	 * Change the locale and load a new resource bundle.
	 * 
	 * @param newRef The new locale for the text service.
	 */
	public static void setLocale(Locale newRef)
	{
		locale = newRef;
		// The locale is assigned before loading. If getBundle throws, the new locale stays set
		// while the previous bundle remains in use.
		resourceBundle = loadUtf8Bundle(BUNDLE_NAME, newRef);
	}

	/**
	 * Change the locale by a given locale name.
	 * 
	 * @param newRef Name of the new locale.
	 */
	public static void setLocaleByName(String newRef)
	{
		// A null name throws NullPointerException. Only the exact lowercase "en" and "de" match;
		// "EN" or "en_US" fall back to German.
		if(newRef.equals("en"))
		{
			setLocale(Locale.ENGLISH);
		} else if(newRef.equals("de"))
		{
			setLocale(Locale.GERMAN);
		} else
		{
			setLocale(getDefaultLocale());
		}

	}

	/**
	 * Returns the default locale for this application.
	 * 
	 * @return The default locale for this application.
	 */
	private static Locale getDefaultLocale()
	{
		return Locale.GERMAN;
	}

	/**
	 * Returns the message for the given key with {0}, {1}, ... replaced by the arguments.
	 */
	public static String getString(String key, Object... arguments)
	{
		Object argumentsWrapper[] = new Object[arguments.length];
		int i = 0;
		for(Object arg : arguments)
		{
			argumentsWrapper[i++] = arg;
		}
		return getFormatedString(key, argumentsWrapper);
	}

	private static String getFormatedString(String key, Object[] arguments)
	{
		try
		{
			String toReturn = resourceBundle.getString(key);
			if(arguments != null)
			{
				toReturn = doFormat(toReturn, arguments);
			}
			return toReturn;
		} catch(MissingResourceException e)
		{
			// A missing key yields the key wrapped in exclamation marks, e.g. "!foo!", instead of
			// an exception.
			return '!' + key + '!';
		}
	}

	/**
	 * Plain text substitution by index, unlike MessageFormat: no quoting and no number formatting.
	 * "Order {0} of {1}" with (5, 9) becomes "Order 5 of 9". A placeholder with no matching
	 * argument stays as written, and a null argument becomes "null".
	 */
	private static String doFormat(String message, final Object[] arguments)
	{
		for(int i = 0; i < arguments.length; i++)
		{
			final String argumentId = "{" + i + "}";
			if(message.contains(argumentId))
			{
				message = message.replace(argumentId, String.valueOf(arguments[i]));
			}
		}

		return message;
	}

	/**
	 * This class enables UTF-8 input for properties files.
	 */
	public static class UTF8Control extends ResourceBundle.Control
	{
		/**
		 * Reads properties through a UTF-8 Reader, so non-ASCII text in the files needs no
		 * escapes.
		 */
		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException,
				InstantiationException,
				IOException
		{
			String bundleName = toBundleName(baseName, locale);
			String resourceName = toResourceName(bundleName, "properties");
			ResourceBundle bundle = null;
			InputStream in = null;
			// On reload, URLConnection caches are bypassed so a changed file is read again.
			if(reload)
			{
				URL url = loader.getResource(resourceName);
				if(url != null)
				{
					URLConnection connection = url.openConnection();
					if(connection != null)
					{
						connection.setUseCaches(false);
						in = connection.getInputStream();
					}
				}
			} else
			{
				in = loader.getResourceAsStream(resourceName);
			}
			if(in != null)
			{
				try
				{
					bundle = new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
				} finally
				{
					// The stream is closed even when parsing throws.
					in.close();
				}
			}
			// Null means there is no file for this locale. ResourceBundle then tries the next
			// candidate locale.
			return bundle;
		}
	}

}
