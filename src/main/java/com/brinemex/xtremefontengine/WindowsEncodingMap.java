/*
 * Maps Windows encoding IDs to EncodingType constants in a HashMap filled by the constructor. The
 * keys are 0 to 6 and 10, so IDs 7, 8 and 9 are absent: get(8) returns null, while get(10) gives
 * Microsoft_Unicode_Full.
 */
package com.brinemex.xtremefontengine;

import java.util.HashMap;

import net.sf.retrotranslator.runtime.java.lang._Integer;

class WindowsEncodingMap extends HashMap<Integer, EncodingType> {
	/**
	 * Kept from the constructor argument; nothing here reads it.
	 */
	final TrueTypeHandler handler;
	
	WindowsEncodingMap(TrueTypeHandler handler) {
		this.handler = handler;
		
		put(_Integer.valueOf(0), EncodingType.Microsoft_Symbol);
		put(_Integer.valueOf(1), EncodingType.Microsoft_Unicode_BMPonly);
		put(_Integer.valueOf(2), EncodingType.Microsoft_ShiftJIS);
		put(_Integer.valueOf(3), EncodingType.Microsoft_PRC);
		put(_Integer.valueOf(4), EncodingType.Microsoft_Big5);
		put(_Integer.valueOf(5), EncodingType.Microsoft_Wansung);
		put(_Integer.valueOf(6), EncodingType.Microsoft_Johab);
		// Key 10 follows key 6 directly, leaving the gap at 7 to 9 described above.
		put(_Integer.valueOf(10), EncodingType.Microsoft_Unicode_Full);
	}
}
