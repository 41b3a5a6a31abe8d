/*
 * Builds a lookup from each TableTag constant to a fixed case number from 1 to 24, indexed by the
 * constant's ordinal. Because the array is filled at class initialisation from live ordinals, the
 * case numbers stay the same even if the enum's declaration order changes. For example,
 * tableOrdinalMap[TableTag.kern.ordinal()] is 18 whatever kern's ordinal is.
 */
package com.brinemex.xtremefontengine;

class TableTagSwitchMap {
	/**
	 * Sized to the number of TableTag constants, so every ordinal has a slot; tags not assigned
	 * below keep the int default of 0.
	 */
	static final int[] tableOrdinalMap = new int[TableTag.values().length];
	
	static {
		// Each assignment gets its own try, so if one constant is missing from TableTag at run
		// time, NoSuchFieldError is swallowed and the remaining entries are still filled.
		try {
			tableOrdinalMap[TableTag.cmap.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.glyf.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.head.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.hhea.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.hmtx.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.loca.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.maxp.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.name.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.post.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.OS2.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.cvt.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.EBDT.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.EBLC.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.EBSC.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.fpgm.ordinal()] = 15;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.gasp.ordinal()] = 16;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.hdmx.ordinal()] = 17;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.kern.ordinal()] = 18;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.LTSH.ordinal()] = 19;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.prep.ordinal()] = 20;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.PCLT.ordinal()] = 21;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.VDMX.ordinal()] = 22;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.vhea.ordinal()] = 23;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tableOrdinalMap[TableTag.vmtx.ordinal()] = 24;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
