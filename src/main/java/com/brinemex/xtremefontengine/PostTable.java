/*
 * Holds a set of font values plus a glyph name list as package-visible fields, each read or
 * replaced by a plain getter or setter with no checks or copies.
 */
package com.brinemex.xtremefontengine;

final class PostTable
{
    /**
     * Format and italic angle are floats, so whatever fractional value the caller passes is kept
     * as is.
     */
    float format;
    float italicAngle;
    short underlinePosition;
    short underlineThickness;
    /**
     * Stored as longs, so values above Integer.MAX_VALUE are kept positive.
     */
    long fixedPitch;
    long minMemType42;
    long maxMemType42;
    long minMemType1;
    long maxMemType1;
    /**
     * glyphNames, glyphNameIndex and numOfGlyphs are set independently; nothing here makes the
     * array lengths match the count.
     */
    String glyphNames[];
    int numOfGlyphs;
    int glyphNameIndex[];
    public long getMaxMemType42() {
        return maxMemType42;
    }
    /**
     * Returns the stored array, so changes to its elements are seen by every later caller.
     */
    public String[] getGlyphNames() {
        return glyphNames;
    }
    public void setMinMemType1(long minMemType1) {
        this.minMemType1 = minMemType1;
    }
    public void setMinMemType42(long minMemType42) {
        this.minMemType42 = minMemType42;
    }
    public float getFormat() {
        return format;
    }
    public short getUnderlinePosition() {
        return underlinePosition;
    }
    public void setItalicAngle(float italicAngle) {
        this.italicAngle = italicAngle;
    }
    public long getMinMemType1() {
        return minMemType1;
    }
    public int[] getGlyphNameIndex() {
        return glyphNameIndex;
    }
    public int getNumOfGlyphs() {
        return numOfGlyphs;
    }
    public long getMinMemType42() {
        return minMemType42;
    }
    public void setUnderlineThickness(short underlineThickness) {
        this.underlineThickness = underlineThickness;
    }
    public long getMaxMemType1() {
        return maxMemType1;
    }
    public short getUnderlineThickness() {
        return underlineThickness;
    }
    public void setGlyphNames(String glyphNames[])
    {
        this.glyphNames = glyphNames;
    }
    public void setMaxMemType1(long maxMemType1) {
        this.maxMemType1 = maxMemType1;
    }
    public float getItalicAngle()
    {
        return italicAngle;
    }
    public long getFixedPitch() {
        return fixedPitch;
    }

    public void setFormat(float format) {
        this.format = format;
    }
    public void setNumOfGlyphs(int numOfGlyphs) {
        this.numOfGlyphs = numOfGlyphs;
    }
    /**
     * Keeps the caller's array reference; edits made to it afterwards change this table too.
     */
    public void setGlyphNameIndex(int glyphNameIndex[])
    {
        this.glyphNameIndex = glyphNameIndex;
    }
    public void setFixedPitch(long fixedPitch) {
        this.fixedPitch = fixedPitch;
    }
    public void setMaxMemType42(long maxMemType42) {
        this.maxMemType42 = maxMemType42;
    }
    public void setUnderlinePosition(short underlinePosition) {
        this.underlinePosition = underlinePosition;
    }
    
}
