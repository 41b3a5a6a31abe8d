/*
 * Looks up display strings by key from one resource bundle loaded for the default locale.
 */
package com.brinemex.xtremefontengine;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ResourceStrings
{

    private ResourceStrings()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns the key wrapped in exclamation marks, such as !Name!, instead
            // of throwing.
            return (new StringBuffer()).append('!').append(key).append('!').toString();
        }
    }

    private static final String BUNDLE_NAME = "com.brinemex.xtremefontengine.PropertyNamesBundle";

    /**
     * Loaded once at class initialization; if the bundle is absent, the class fails to initialize.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.brinemex.xtremefontengine.PropertyNamesBundle",
            Locale.getDefault());

}
