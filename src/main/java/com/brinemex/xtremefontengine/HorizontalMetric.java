package com.brinemex.xtremefontengine;

/**
 * Record in Horizontal Metrics Table (longHorMetric) holding the advance width
 * and left side bearing of a glyph.
 */
final class HorizontalMetric {
	int advanceWidth; // Advance width, in font design units.
	short leftSideBearing; // Left side bearing, in font design units.

	public int getAdvanceWidth() {
		return advanceWidth;
	}

	public void setAdvanceWidth(int advanceWidth) {
		this.advanceWidth = advanceWidth;
	}

	public void setLeftSideBearing(short leftSideBearing) {
		this.leftSideBearing = leftSideBearing;
	}
}
