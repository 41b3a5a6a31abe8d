/*
 * Holds process-wide license state set by activate. activated records whether the keys validated.
 * unlicensed stays true unless activation succeeded with an authorization key equal to
 * licensedKey.
 */
package com.brinemex.pdfone;

public final class PDFOne {

	private static boolean activated = false;
	private static String licensedKey = "";
	private static boolean unlicensed = true;

	static boolean isActivated() {
		return activated;
	}
	
	public static void activate(String authorizationKey, String productKey) {		
		// check if input keys are null or empty
		if (authorizationKey == null || productKey == null) { activated = false; }
		if (authorizationKey == "" || productKey == "") { activated = false; }
		
		// Validate keys
		try {
			// This assignment replaces whatever the checks above set. A null key throws inside
			// validation and lands in the catch as a failed activation.
			activated = KeyValidator.validateKeys(authorizationKey, productKey);
		}
		catch (Exception e) {
			activated = false;
		}
		if (activated) {
			unlicensed = authorizationKey.equals(licensedKey);
		}
		else {
			unlicensed = true;
		}
	}

	static boolean isUnlicensed() {
		return unlicensed;
	}

	private PDFOne() {
		// non-instantiable
	}
}
