package edu.emory.mathcs.backport.java.util;

import edu.emory.mathcs.backport.java.util.concurrent.helpers.Utils;

public abstract class AbstractCollection extends java.util.AbstractCollection {

	/**
	 * Sole constructor. (For invocation by subclass constructors, typically
	 * implicit.)
	 */
	protected AbstractCollection() {
	}

	/**
	 * Array filling is delegated to Utils, using the caller's array a.
	 */
	public Object[] toArray(Object[] a) {
		return edu.emory.mathcs.backport.java.util.concurrent.helpers.Utils
				.collectionToArray(this, a);
	}

	/**
	 * Undoes the XOR masking of a string, walking from the end and
	 * alternating between two keys.
	 */
	public static String decode(String str) {
		int key1 = (5 << 4) ^ ((2 << 2) ^ 1);
		final int strLen = str.length();
		char decoded[] = new char[strLen];
		int key2 = (3 ^ 5) << 0x04;
		key2 ^= (3 ^ 5) << 1;
		int encodedPos = strLen - 1;
		int decodedPos = encodedPos;
		key1 = 5 << 3;
		// Walks back from the last char, which uses key1; the char before each key1 char uses
		// key2. An empty string skips the loop.
		for (; encodedPos >= 0; decodedPos = encodedPos) {
			decoded[decodedPos] = (char) (str.charAt(encodedPos--)
					^ key1);
			// An odd-length string has no char left for key2 here, so decoding stops.
			if (encodedPos < 0)
				break;
			decoded[encodedPos] = (char) (str.charAt(encodedPos--) ^ key2);
		}
		return new String(decoded, 0, decoded.length);
	}

	public Object[] toArray() {
		return Utils.collectionToArray(this);
	}
}
