/*
 * Holds one font's classification record as plain mutable fields: numeric metrics, a version, a
 * font number and fixed-size char arrays for the typeface, character complement and file name.
 * There is no validation or parsing here; whatever fills the record must call the setters, and
 * readers then use the getters. Array getters hand back the stored array itself, so a caller that
 * edits the returned array edits this record too.
 */
package com.brinemex.xtremefontengine;

final class FontClassification {
	long fontNumber;
	float version;
	/**
	 * Starts as an empty 16-char array, so getTypeFace never returns null unless setTypeFace is
	 * given null.
	 */
	char[] typeFace = new char[16];
	char[] characterComplement;
	char[] fileName;
	/**
	 * Stroke weight and width type are kept as single chars rather than ints, and their getters
	 * and setters use char too.
	 */
	char strokeWeight;
	char widthType;
	int serifStyle;
	int style;
	int typeFamily;
	int capHeight;
	int xHeight;
	int symbolSet;
	int pitch;
	int reserved;

	public int getSerifStyle() {
        return this.serifStyle;
    }

    public float getVersion() {
        return this.version;
    }

    public void setTypeFamily(final int n) {
        this.typeFamily = n;
    }

    public char[] getTypeFace() {
        return this.typeFace;
    }

    public char getWidthType() {
        return this.widthType;
    }

    /**
     * Replaces the array reference outright; the new array's length is not checked against the
     * default of 16.
     */
    public void setTypeFace(final char[] typeFace) {
        this.typeFace = typeFace;
    }

    public void setCapHeight(final int capHeight) {
        this.capHeight = capHeight;
    }

    public void setStyle(final int style) {
        this.style = style;
    }

    public char[] getCharacterComplement() {
        return this.characterComplement;
    }

    public long getFontNumber() {
        return this.fontNumber;
    }

    public int getSymbolSet() {
        return this.symbolSet;
    }

    public void setCharacterComplement(final char[] characterComplement) {
        this.characterComplement = characterComplement;
    }

    public void setSerifStyle(final int serifStyle) {
        this.serifStyle = serifStyle;
    }

    public void setStrokeWeight(final char strokeWeight) {
        this.strokeWeight = strokeWeight;
    }

    public int getPitch() {
        return this.pitch;
    }

    public char getStrokeWeight() {
        return this.strokeWeight;
    }

    public int getxHeight() {
        return this.xHeight;
    }

    public void setSymbolSet(final int symbolSet) {
        this.symbolSet = symbolSet;
    }

    public char[] getFileName() {
        return this.fileName;
    }

    public void setWidthType(final char widthType) {
        this.widthType = widthType;
    }

    public void setVersion(final float version) {
        this.version = version;
    }

    public void setFileName(final char[] fileName) {
        this.fileName = fileName;
    }

    public int getStyle() {
        return this.style;
    }

    public void setFontNumber(final long fontNumber) {
        this.fontNumber = fontNumber;
    }

    /**
     * Gives characterComplement 8 chars and fileName 6 chars up front, so these start non-null
     * alongside typeFace; their setters later swap in any length.
     */
    public FontClassification() {
        this.characterComplement = new char[8];
        this.fileName = new char[6];
    }

    public void setReserved(final int reserved) {
        this.reserved = reserved;
    }

    public void setxHeight(final int xHeight) {
        this.xHeight = xHeight;
    }

    public int getReserved() {
        return this.reserved;
    }

    public void setPitch(final int pitch) {
        this.pitch = pitch;
    }

    public int getCapHeight() {
        return this.capHeight;
    }

    public int getTypeFamily() {
        return this.typeFamily;
    }
}
