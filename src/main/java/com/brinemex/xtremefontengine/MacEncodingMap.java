/*
 * Maps Macintosh encoding IDs 0 to 31 to the matching EncodingType constants by filling a HashMap
 * in the constructor. Each instance builds its own copy of the table, and lookups go through the
 * inherited HashMap methods. For example, get(7) gives Macintosh_Russian and get(25) gives
 * Macintosh_Chinese_Simplified.
 */
package com.brinemex.xtremefontengine;

import java.util.HashMap;

import net.sf.retrotranslator.runtime.java.lang._Integer;

class MacEncodingMap extends HashMap<Integer, EncodingType> {
	/**
	 * Keeps the handler reference it was built with; nothing else in this class reads it.
	 */
	final TrueTypeHandler handler;
	
	MacEncodingMap(TrueTypeHandler handler) {
		this.handler = handler;
		
		// Keys are boxed through _Integer.valueOf, so they compare equal to any Integer of the
		// same value used in get.
		put(_Integer.valueOf(0), EncodingType.Macintosh_Roman);
		put(_Integer.valueOf(1), EncodingType.Macintosh_Japanese);
		put(_Integer.valueOf(2), EncodingType.Macintosh_Chinese_Traditional);
		put(_Integer.valueOf(3), EncodingType.Macintosh_Korean);
		put(_Integer.valueOf(4), EncodingType.Macintosh_Arabic);
		put(_Integer.valueOf(5), EncodingType.Macintosh_Hebrew);
		put(_Integer.valueOf(6), EncodingType.Macintosh_Greek);
		put(_Integer.valueOf(7), EncodingType.Macintosh_Russian);

		// IDs are contiguous from 0 to 31; any ID outside that range is absent, so get returns
		// null and containsKey returns false.
		put(_Integer.valueOf(8), EncodingType.Macintosh_RSymbol);
		put(_Integer.valueOf(9), EncodingType.Macintosh_Devanagari);
		put(_Integer.valueOf(10), EncodingType.Macintosh_Gurmukhi);
		put(_Integer.valueOf(11), EncodingType.Macintosh_Gujarati);
		put(_Integer.valueOf(12), EncodingType.Macintosh_Oriya);
		put(_Integer.valueOf(13), EncodingType.Macintosh_Bengali);
		put(_Integer.valueOf(14), EncodingType.Macintosh_Tamil);
		put(_Integer.valueOf(15), EncodingType.Macintosh_Telugu);
		put(_Integer.valueOf(16), EncodingType.Macintosh_Kannada);
		put(_Integer.valueOf(17), EncodingType.Macintosh_Malayalam);
		put(_Integer.valueOf(18), EncodingType.Macintosh_Sinhalese);
		put(_Integer.valueOf(19), EncodingType.Macintosh_Burmese);
		put(_Integer.valueOf(20), EncodingType.Macintosh_Khmer);
		put(_Integer.valueOf(21), EncodingType.Macintosh_Thai);
		put(_Integer.valueOf(22), EncodingType.Macintosh_Laotian);
		put(_Integer.valueOf(23), EncodingType.Macintosh_Georgian);
		put(_Integer.valueOf(24), EncodingType.Macintosh_Armenian);
		put(_Integer.valueOf(25), EncodingType.Macintosh_Chinese_Simplified);
		put(_Integer.valueOf(26), EncodingType.Macintosh_Tibetan);
		put(_Integer.valueOf(27), EncodingType.Macintosh_Mongolian);
		put(_Integer.valueOf(28), EncodingType.Macintosh_Geez);
		put(_Integer.valueOf(29), EncodingType.Macintosh_Slavic);
		put(_Integer.valueOf(30), EncodingType.Macintosh_Vietnamese);
		put(_Integer.valueOf(31), EncodingType.Macintosh_Sindhi);
	}
}
