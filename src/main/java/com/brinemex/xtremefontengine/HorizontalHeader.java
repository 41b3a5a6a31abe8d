/*
 * Holds one set of horizontal font metrics as plain fields with a getter and a setter for each. No
 * method checks, converts or relates the values, so whatever is set is returned unchanged. The
 * fields are package-private, so code in this package can also read and write them directly
 * without the accessors.
 */
package com.brinemex.xtremefontengine;

final class HorizontalHeader {
	/**
	 * A float, so a version stored in any other encoding has to be converted by the caller before
	 * setVersion; this class does no conversion.
	 */
	float version;
	
	/**
	 * Signed 16-bit, like the other short fields: each holds -32768 to 32767, and a caller that
	 * casts a larger value, e.g. (short) 40000, stores -25536.
	 */
	short ascender;
	short descender;
	short lineGap;
	short advanceWidthMax;
	short minLeftSideBearing;
	short minRightSideBearing;
	short xMaxExtent;
	short caretSlopeRise;
	short  caretSlopeRun;
	/**
	 * reserved1 to reserved5 are stored and returned like every other field; nothing here forces
	 * them to zero.
	 */
	short reserved1;
	short reserved2;
	short reserved3;
	short reserved4;
	short reserved5;
	short metricDataFormat;
	/**
	 * An int, unlike the short fields, so it can hold counts above 32767, such as 65535, without
	 * turning negative.
	 */
	int numberOfHMetrics;
	
	public void setLineGap(short lineGap) {
		this.lineGap = lineGap;
	}
	
	public short getDescender() {
		return descender;
	}
	
	public short getMetricDataFormat() {
		return metricDataFormat;
	}

	public short getAdvanceWidthMax() {
		return advanceWidthMax;
	}

	public short getAscender() {
		return ascender;
	}

	public void setAscender(short ascender) {
		this.ascender = ascender;
	}

	public void setCaretSlopeRun(short caretSlopeRun) {
		this.caretSlopeRun = caretSlopeRun;
	}

	public void setReserved5(short reserved5) {
		this.reserved5 = reserved5;
	}

	
	
	public void setNumberOfHMetrics(int numberOfHMetrics) {
		this.numberOfHMetrics = numberOfHMetrics;
	}

	public void setReserved1(short reserved1) {
		this.reserved1 = reserved1;
	}
	
	public void setAdvanceWidthMax(short advanceWidthMax) {
		this.advanceWidthMax = advanceWidthMax;
	}

	public float getVersion() {
		return version;
	}
	
	public void setxMaxExtent(short xMaxExtent) {
		this.xMaxExtent = xMaxExtent;
	}
	
	public void setVersion(float version) {
		this.version = version;
	}

	public int getNumberOfHMetrics() {
		return numberOfHMetrics;
	}

	public void setMinLeftSideBearing(short minLeftSideBearing) {
		this.minLeftSideBearing = minLeftSideBearing;
	}

	public short getMinLeftSideBearing() {
		return minLeftSideBearing;
	}

	public short getReserved1() {
		return reserved1;
	}

	public short getCaretSlopeRise() {
		return caretSlopeRise;
	}

	public short getReserved5() {
		return reserved5;
	}
	
	public short getxMaxExtent() {
		return xMaxExtent;
	}

	public void setMetricDataFormat(short metricDataFormat) {
		this.metricDataFormat = metricDataFormat;
	}
	public short getReserved2() {
		return reserved2;
	}

	public short getReserved4() {
		return reserved4;
	}

	public void setCaretSlopeRise(short caretSlopeRise) {
		this.caretSlopeRise = caretSlopeRise;
	}
	public void setReserved4(short reserved4) {
		this.reserved4 = reserved4;
	}
	
	public short getCaretSlopeRun() {
		return caretSlopeRun;
	}

	public short getReserved3() {
		return reserved3;
	}

	public void setDescender(short descender) {
		this.descender = descender;
	}

	
	
	public void setReserved2(short reserved2) {
		this.reserved2 = reserved2;
	}



	public short getLineGap() {
		return lineGap;
	}
	
	public void setReserved3(short reserved3) {
		this.reserved3 = reserved3;
	}

	public void setMinRightSideBearing(short minRightSideBearing) {
		this.minRightSideBearing = minRightSideBearing;
	}

	public short getMinRightSideBearing() {
		return minRightSideBearing;
	}

}
