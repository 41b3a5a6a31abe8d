/*
 * Enum-style set of tags built on the retrotranslator Enum_ base class. Each constant gets a name
 * string and an ordinal from 0 to 23, and VALUES lists them in that order. values() returns a
 * clone, so callers cannot reorder the shared array. valueOf hands the lookup by name to
 * Enum_.valueOf. compareTo(Object) casts and forwards to the Enum_ comparison, so an argument that
 * is not an Enum_ throws ClassCastException.
 */
package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.lang.Enum_;

final class TableTag extends Enum_ {
	public static final TableTag cmap = new TableTag("cmap", 0);
	public static final TableTag glyf = new TableTag("", 1);
	public static final TableTag head = new TableTag("head", 2);
	public static final TableTag hhea = new TableTag("hhea", 3);
	public static final TableTag hmtx = new TableTag("", 4);
	public static final TableTag loca = new TableTag("loca", 5);
	public static final TableTag maxp = new TableTag("maxp", 6);
	public static final TableTag name = new TableTag("name", 7);
	public static final TableTag post = new TableTag("post", 8);
	public static final TableTag OS2 = new TableTag("", 9);
	public static final TableTag cvt = new TableTag("", 10);
	public static final TableTag EBDT = new TableTag("", 11);
	public static final TableTag EBLC = new TableTag("", 12);
	public static final TableTag EBSC = new TableTag("", 13);
	public static final TableTag fpgm = new TableTag("", 14);
	public static final TableTag gasp = new TableTag("gasp", 15);
	public static final TableTag hdmx = new TableTag("", 16);
	public static final TableTag kern = new TableTag("kern", 17);
	public static final TableTag LTSH = new TableTag("", 18);
	public static final TableTag prep = new TableTag("prep", 19);
	public static final TableTag PCLT = new TableTag("", 20);
	public static final TableTag VDMX = new TableTag("", 21);
	public static final TableTag vhea = new TableTag("", 22);
	public static final TableTag vmtx = new TableTag("", 23);

	/**
	 * Keep this in ordinal order and add any new constant here as well, because values() returns
	 * only what this array holds.
	 */
	private static final TableTag[] VALUES = {cmap, glyf, head, hhea, hmtx, loca, maxp, name, post, OS2, cvt, EBDT, EBLC,
			EBSC, fpgm, gasp, hdmx, kern, LTSH, prep, PCLT, VDMX, vhea, vmtx};

	private TableTag(String s, int i) {
		super(s,i);
	}

	public int compareTo(Object o) { return compareTo((Enum_) o); }

	public static TableTag[] values() {
		return VALUES.clone();
	}

	public static TableTag valueOf(String name) {
		return (TableTag) Enum_.valueOf(TableTag.class, name);
	}
}
