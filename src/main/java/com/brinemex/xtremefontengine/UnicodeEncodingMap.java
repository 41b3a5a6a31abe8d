/*
 * Maps Unicode encoding IDs 0 to 4 to their EncodingType constants in a HashMap built in the
 * constructor; for example, get(3) gives Unicode_2_0_BMPonly, and any other ID gives null.
 */
package com.brinemex.xtremefontengine;

import java.util.HashMap;

import net.sf.retrotranslator.runtime.java.lang._Integer;

class UnicodeEncodingMap extends HashMap<Integer, EncodingType> {
	/**
	 * Stored from the constructor argument; this class does not read it.
	 */
	final TrueTypeHandler handler;
	
	UnicodeEncodingMap(TrueTypeHandler handler) {
		this.handler = handler;
		
		put(_Integer.valueOf(0), EncodingType.Unicode_1_0);
		put(_Integer.valueOf(1), EncodingType.Unicode_1_1);
		put(_Integer.valueOf(2), EncodingType.Unicode_ISO_10646_1993);
		put(_Integer.valueOf(3), EncodingType.Unicode_2_0_BMPonly);
		put(_Integer.valueOf(4), EncodingType.Unicode_2_0_Full);
	}
}
