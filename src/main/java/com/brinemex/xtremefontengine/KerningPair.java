/*
 * Records one kerning adjustment: a left and a right glyph index plus a signed 16-bit kern value,
 * set and read through plain accessors.
 */
package com.brinemex.xtremefontengine;

final class KerningPair {
	int leftGlyphIndex;
	int rightGlyphIndex;
	short kernValue;

	public void setLeftGlyphIndex(int i) {
		this.leftGlyphIndex = i;
	}

	public short getKernValue() {
		return this.kernValue;
	}

	public void setKernValue(short s) {
		this.kernValue = s;
	}

	public void setRightGlyphIndex(int i) {
		this.rightGlyphIndex = i;
	}

	public int getRightGlyphIndex() {
		return this.rightGlyphIndex;
	}

	public int getLeftGlyphIndex() {
		return this.leftGlyphIndex;
	}
}
