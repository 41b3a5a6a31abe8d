/*
 * Translates between characters and single bytes through two static tables read in parallel, so
 * the char at an index pairs with the byte at the same index. Both lookups scan linearly, and both
 * tables must be assigned before either conversion runs.
 */
package com.brinemex.pdfone.encodings;

class CodePage {
	static char[] charTable;
	static byte[] byteTable;

	private static int indexOfChar(char c) {
		for (int i = 0; i < charTable.length; i++) {
			if (charTable[i] == c)
				return i;
		}
		return -1;
	}

	public static byte[] getBytes(String string) {
		byte[] ret = new byte[string.length()];
		for (int i = 0; i < ret.length; i++) {
			int charIndex = indexOfChar(string.charAt(i));
			// A character missing from charTable becomes byte -1 (0xFF).
			ret[i] = charIndex != -1 ? byteTable[charIndex] : (byte) -1;
		}
		return ret;
	}

	private static int indexOfByte(short c) {
		for (int i = 0; i < byteTable.length; i++) {
			if (byteTable[i] == c)
				return i;
		}
		return -1;
	}

	public static char[] getChars(byte[] bytes) {
		char[] ret = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int byteIndex = indexOfByte((short) bytes[i]);
			ret[i] = byteIndex != -1 ? charTable[byteIndex] : (char) -1;
		}
		return ret;
	}
}
