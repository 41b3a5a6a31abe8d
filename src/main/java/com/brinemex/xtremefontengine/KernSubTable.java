package com.brinemex.xtremefontengine;

/**
 * Subtable of the kern table. The high byte of the coverage word is the
 * subtable format; format 0 holds ordered kerning pairs.
 */
final class KernSubTable {
	int version;
	int length;
	int coverage;
	KernTable subTableFormat0;

	public void setVersion(int version) {
		this.version = version;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setCoverage(int coverage) {
		this.coverage = coverage;
	}

	public int getFormat() {
		return coverage >> 8;
	}

	public KernTable getSubTableFormat0() {
		return subTableFormat0;
	}

	public void setSubTableFormat0(KernTable subTableFormat0) {
		this.subTableFormat0 = subTableFormat0;
	}
}
