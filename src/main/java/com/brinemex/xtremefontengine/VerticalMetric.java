package com.brinemex.xtremefontengine;

/**
 * Record in Vertical Metrics Table used to hold information that determines the
 * metric information for a glyph.
 * 
 */
final class VerticalMetric {
	int advanceHeight; // Advance height, in font design units.
	short topSideBearing; // Top side bearing, in font design units.

	public int getAdvanceHeight() {
		return advanceHeight;
	}
	
	public void setAdvanceHeight(int advanceHeight) {
		this.advanceHeight = advanceHeight;
	}
	
	public void setTopSideBearing(short topSideBearing) {
		this.topSideBearing = topSideBearing;
	}
	
	public short getTopSideBearing() {
		return topSideBearing;
	}
}
