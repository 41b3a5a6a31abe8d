/*
 * Mutable holder for one glyph's name, number, composite value and a list of CharDelta entries,
 * with public fields beside the accessors.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class GlyphInfo {
	public String Name;
	public int ValueOfComposite;
	public int Number;
	/**
	 * Starts as an empty list, so getPCC is non-null unless setPCC stores null.
	 */
	public LinkedList<CharDelta> PCC = new LinkedList<CharDelta>();

	public String getName() {
		return Name;
	}

	public int getValueOfComposite() {
		return ValueOfComposite;
	}

	public void setValueOfComposite(int valueOfComposite) {
		ValueOfComposite = valueOfComposite;
	}

	public LinkedList<CharDelta> getPCC() {
		return PCC;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getNumber() {
		return Number;
	}

	public GlyphInfo() {
	}

	public void setNumber(int number) {
		Number = number;
	}

	public void setPCC(LinkedList<CharDelta> pCC) {
		PCC = pCC;
	}
}
