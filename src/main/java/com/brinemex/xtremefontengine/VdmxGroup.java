/*
 * Holds a version, a glyph count and an int array of yPels values. The array is null until
 * setyPels stores the caller's array, which the getter returns unchanged.
 */
package com.brinemex.xtremefontengine;

final class VdmxGroup {

	int numOfGlyphs;
	int[] yPels;
	int version;

	public void setNumOfGlyphs(int numOfGlyphs) {
		this.numOfGlyphs = numOfGlyphs;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int[] getyPels() {
		return yPels;
	}

	public int getVersion() {
		return version;
	}

	public int getNumOfGlyphs() {
		return numOfGlyphs;
	}

	public void setyPels(int[] yPels) {
		this.yPels = yPels;
	}
}
