/*
 * Holds header values for a font as plain mutable fields. Each getter and setter reads or writes
 * its field directly, with no validation, conversion or copying. The fields are package-private,
 * so code in the same package can also use them without going through the accessors.
 */
package com.brinemex.xtremefontengine;

final class HeadTable {
	/**
	 * version and fontRevision are kept as float; this class does no conversion of them.
	 */
	float version;
	float fontRevision;
	/**
	 * Both values are held as long, so values above Integer.MAX_VALUE fit without turning
	 * negative.
	 */
	long checkSumAdjustment;
	long magicNumber;
	int unitsPerEm;
	int lowestRecPPEM;
	/**
	 * The bounds are shorts, so their setters take short and any narrowing from a wider type is up
	 * to the caller.
	 */
	short xMin;
	short yMin;
	short xMax;
	short yMax;
	int flags;
	/**
	 * Both arrays start with eight zeros, so their getters never return null until a setter
	 * replaces the array. The setters accept any array, including null or one of another length.
	 */
	int[] created = new int[8];
	int[] modified = new int[8];
	int macStyle;
	short fontDirectionHint;
	short indexToLocFormat;
	short glyphDataFormat;
	
	/**
	 * Returns the stored array itself, so writing into it changes this table's value.
	 */
	public int[] getCreated() {
		return created;
	}
	public void setMagicNumber(long magicNumber) {
		this.magicNumber = magicNumber;
	}
	public void setIndexToLocFormat(short indexToLocFormat) {
		this.indexToLocFormat = indexToLocFormat;
	}
	public float getVersion() {
		return version;
	}
	public void setxMin(short xMin) {
		this.xMin = xMin;
	}
	public int getLowestRecPPEM() {
		return lowestRecPPEM;
	}
	public int[] getModified() {
		return modified;
	}
	public long getCheckSumAdjustment() {
		return checkSumAdjustment;
	}
	public short getyMax() {
		return yMax;
	}
	public void setMacStyle(int macStyle) {
		this.macStyle = macStyle;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public long getMagicNumber() {
		return magicNumber;
	}
	public void setyMax(short yMax) {
		this.yMax = yMax;
	}
	public void setyMin(short yMin) {
		this.yMin = yMin;
	}
	/**
	 * Stores the reference without copying, so the caller and this table share one array
	 * afterwards.
	 */
	public void setModified(int[] modified) {
		this.modified = modified;
	}
	public void setCheckSumAdjustment(long checkSumAdjustment) {
		this.checkSumAdjustment = checkSumAdjustment;
	}
	public float getFontRevision() {
		return fontRevision;
	}
	public short getxMin() {
		return xMin;
	}
	public void setFontDirectionHint(short fontDirectionHint) {
		this.fontDirectionHint = fontDirectionHint;
	}
	public short getGlyphDataFormat() {
		return glyphDataFormat;
	}
	public int getFlags() {
		return flags;
	}
	public void setxMax(short xMax) {
		this.xMax = xMax;
	}
	public void setVersion(float version) {
		this.version = version;
	}
	public int getMacStyle() {
		return macStyle;
	}
	public void setGlyphDataFormat(short glyphDataFormat) {
		this.glyphDataFormat = glyphDataFormat;
	}
	public void setUnitsPerEm(int unitsPerEm) {
		this.unitsPerEm = unitsPerEm;
	}
	public short getIndexToLocFormat() {
		return indexToLocFormat;
	}
	public short getyMin() {
		return yMin;
	}
	public void setFontRevision(float fontRevision) {
		this.fontRevision = fontRevision;
	}
	public void setCreated(int[] created) {
		this.created = created;
	}
	public short getxMax() {
		return xMax;
	}
	public void setLowestRecPPEM(int lowestRecPPEM) {
		this.lowestRecPPEM = lowestRecPPEM;
	}
	public int getUnitsPerEm() {
		return unitsPerEm;
	}
	public short getFontDirectionHint() {
		return fontDirectionHint;
	}
}
