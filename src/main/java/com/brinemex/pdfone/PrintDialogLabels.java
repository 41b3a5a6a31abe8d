/*
 * Looks up strings from a fixed resource bundle loaded once when the class initializes; a missing
 * key returns the key wrapped in exclamation marks, so "title" gives "!title!".
 */
package com.brinemex.pdfone;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class PrintDialogLabels {
    private static final String bundleName =
            "com.brinemex.pdfone.PdfPrintDialogLabelResources";
    private static final ResourceBundle bundle = ResourceBundle
            .getBundle(bundleName);

    private PrintDialogLabels() {

    }

    protected static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
