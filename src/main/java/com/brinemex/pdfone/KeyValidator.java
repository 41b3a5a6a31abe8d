/*
 * Compares an authorization key with a product key. The colons are removed from the authorization
 * key, and the product key is decoded by KeyDecoder with its trailing 'S' characters trimmed. The
 * two strings must then match exactly.
 */
package com.brinemex.pdfone;

class KeyValidator {

	static boolean validateKeys(String authorizationKey, String productKey) {
		return matchesKey(authorizationKey, productKey);
	}

	private static boolean matchesKey(String authorizationKey, String productKey) {
		String unwantedChars = "";
		for (int i=0; i<authorizationKey.length(); ++i) {
			char c = authorizationKey.charAt(i);
			if (c == ':') continue;
			unwantedChars += c;
		}

		// drop the trailing 'S' padding of the decoded key
		String dexorkedData = KeyDecoder.decodeText(productKey);
		// If the decoded text is empty or all 'S', length stays -1 and substring yields an empty
		// string.
		int length = -1;
		for (int i=dexorkedData.length()-1; i>=0; --i) {
			if (dexorkedData.charAt(i) == 'S') continue;
			length = i;
			break;
		}
		dexorkedData = dexorkedData.substring(0, length+1);    

		return dexorkedData.equals(unwantedChars);
	}

	private KeyValidator() {
	}
}
