package com.brinemex.xtremefontengine;

/**
 * Table containing information on the location of a glyph's data within the
 * Glyph Data Table.
 * 
 */
final class LocationTable {
	long[] offsets; // Glyph 0 offset | Glyph 1 offset | ... | Glyph n offset.
	
	public void setOffsets(long[] offsets) {
		this.offsets = offsets;
	}
	
	public long[] getOffsets() {
		return offsets;
	}
}
