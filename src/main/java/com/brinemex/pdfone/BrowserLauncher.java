/*
 * Opens a URL outside the program, choosing by the prefix of an OS name system property: a static
 * method found by reflection on a loaded class, a single command with the URL appended, or the
 * first of several candidate commands that a lookup command reports as present. Any exception
 * along the way is caught and shown in a Swing message dialog with its localized message.
 */
package com.brinemex.pdfone;

import java.lang.reflect.Method;

import javax.swing.JOptionPane;

class BrowserLauncher {

	private static final String empty = "";
	/**
	 * Parameter type for the reflective method lookup, loaded on first use and reused on later
	 * calls.
	 */
	static Class cachedClass;

	public static void openURL(String url) {
		String osName = System.getProperty("");
		try {
			if (osName.startsWith(PdfPrinter.decryptString(""))) {
				Class<?> fileMgr = Class
						.forName("");
				Method openURL = fileMgr.getDeclaredMethod(
						PdfPrinter.decryptString(""),
						cachedClass == null ? (cachedClass = loadClass(""))
								: cachedClass);
				openURL.invoke(null, url);
			} else if (osName.startsWith(PdfPrinter.decryptString(""))) {
				Runtime.getRuntime().exec(
						"" + url);
			} else {
				// the first candidate that the lookup command finds is used
				String[] browsers = { PdfPrinter.decryptString(""),
						"",
						PdfPrinter.decryptString(""),
						"",
						PdfPrinter.decryptString(""),
						"" };
				String browser = null;
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime()
							.exec(new String[] {
									PdfPrinter.decryptString(""),
									browsers[count] }).waitFor() == 0)
						browser = browsers[count];
				if (browser == null)
					throw new Exception(
							"");
				else
					Runtime.getRuntime().exec(new String[] { browser, url });
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					null,
					PdfPrinter.decryptString("")
							+ e.getLocalizedMessage());
		}
	}

	static Class loadClass(String cNameStr) {
		try {
			return Class.forName(cNameStr);
		} catch (java.lang.ClassNotFoundException e) {
			// initCause keeps the ClassNotFoundException as the cause of the unchecked error that
			// is thrown instead.
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
