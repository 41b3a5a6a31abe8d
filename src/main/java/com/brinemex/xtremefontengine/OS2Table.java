/*
 * Holds a set of font metric and classification values, each with a getter and a setter that only
 * reads or assigns it. No field is computed from another and nothing checks ranges, so every value
 * stays exactly what the caller stored. Until set, numbers read 0, panose holds ten zeros and
 * vendID holds four zero chars.
 */
package com.brinemex.xtremefontengine;

final class OS2Table
{
    /**
     * Fields are package-visible, so code in this package may write them directly without going
     * through the setters.
     */
    short type;
    short avgCharWidth;
    /**
     * Held as int, so unlike the short fields these take values past 32767 without a cast.
     */
    int weightClass;
    int widthClass;
    short familyClass;
    /**
     * Short fields, set through short setters, span -32768 to 32767; a caller casting 40000 to
     * short stores -25536.
     */
    short subscriptXSize;
    short subscriptYSize;
    short subscriptXOffset;
    short subscriptYOffset;
    short superscriptXSize;
    short superscriptYSize;
    short superscriptXOffset;
    short superscriptYOffset;
    short strikeoutSize;
    short strikeoutPosition;
    /**
     * Starts as ten zeros; setPanose swaps in whatever array it gets, so afterwards its length
     * need not be 10.
     */
    int[] panose = new int[10];
    /**
     * A long keeps values above Integer.MAX_VALUE positive, e.g. 4294967295, which an int would
     * hold as -1.
     */
    long unicodeRange1;
    long unicodeRange2;
    long unicodeRange3;
    long unicodeRange4;
    /**
     * Starts as four zero chars; getVendID hands out this same array, so writing into the result
     * changes the table.
     */
    char vendID[] = new char[4];
    int selection;
    int firstCharIndex;
    int lastCharIndex;
    /**
     * Ascender, descender and line gap are ints, so any int value is accepted with no sign or
     * range rule.
     */
    int typoAscender;
    int typoDescender;
    int typoLineGap;
    int winAscent;
    int winDescent;
    /**
     * Like the range fields, kept as longs and stored without any masking.
     */
    long codePageRange1;
    long codePageRange2;
    /**
     * Reads 0 until setVersion runs; no other member here depends on it.
     */
    int version;
    public short getSuperscriptYSize() {
        return superscriptYSize;
    }
    public void setSubscriptYOffset(short subscriptYOffset) {
        this.subscriptYOffset = subscriptYOffset;
    }
    public int getWeightClass() {
        return weightClass;
    }
    public short getSuperscriptXOffset() {
        return superscriptXOffset;
    }
    public short getSubscriptXSize() {
        return subscriptXSize;
    }
    public short getSuperscriptYOffset() {
        return superscriptYOffset;
    }
    public int getTypoLineGap() {
        return typoLineGap;
    }
    public int getTypoDescender() {
        return typoDescender;
    }
    public void setWinAscent(int winAscent) {
        this.winAscent = winAscent;
    }
    public void setAvgCharWidth(short avgCharWidth) {
        this.avgCharWidth = avgCharWidth;
    }
    public void setType(short type) {
        this.type = type;
    }
    public short getStrikeoutSize() {
        return strikeoutSize;
    }
    public long getUnicodeRange4() {
        return unicodeRange4;
    }
    public void setUnicodeRange2(long unicodeRange2) {
        this.unicodeRange2 = unicodeRange2;
    }
    public short getSubscriptYOffset() {
        return subscriptYOffset;
    }
    public long getUnicodeRange1() {
        return unicodeRange1;
    }
    public long getCodePageRange2() {
        return codePageRange2;
    }
    public char[] getVendID() {
        return vendID;
    }
    public int getSelection() {
        return selection;
    }
    public void setTypoAscender(int typoAscender) {
        this.typoAscender = typoAscender;
    }
    public void setTypoLineGap(int typoLineGap) {
        this.typoLineGap = typoLineGap;
    }
    public void setSelection(int selection) {
        this.selection = selection;
    }
    public int getLastCharIndex() {
        return lastCharIndex;
    }
    public short getSubscriptYSize() {
        return subscriptYSize;
    }
    /**
     * Keeps the passed array as is, so a length other than 4, or null, is stored too.
     */
    public void setVendID(char[] vendID) {
        this.vendID = vendID;
    }
    public void setSuperscriptXSize(short superscriptXSize) {
        this.superscriptXSize = superscriptXSize;
    }
    public void setSubscriptXOffset(short subscriptXOffset) {
        this.subscriptXOffset = subscriptXOffset;
    }
    public void setSuperscriptYSize(short superscriptYSize) {
        this.superscriptYSize = superscriptYSize;
    }
    public void setCodePageRange1(long codePageRange1) {
        this.codePageRange1 = codePageRange1;
    }
    public int getTypoAscender() {
        return typoAscender;
    }
    public int getWidthClass() {
        return widthClass;
    }
    public int getWinDescent() {
        return winDescent;
    }
    public short getSuperscriptXSize() {
        return superscriptXSize;
    }
    public long getUnicodeRange3() {
        return unicodeRange3;
    }
    public void setFamilyClass(short familyClass) {
        this.familyClass = familyClass;
    }
    public void setUnicodeRange3(long unicodeRange3) {
        this.unicodeRange3 = unicodeRange3;
    }
    public void setSubscriptXSize(short subscriptXSize) {
        this.subscriptXSize = subscriptXSize;
    }
    public int getFirstCharIndex() {
        return firstCharIndex;
    }
    public short getSubscriptXOffset() {
        return subscriptXOffset;
    }
    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getPanose() {
        return panose;
    }
    public void setWeightClass(int weightClass) {
        this.weightClass = weightClass;
    }
    public long getCodePageRange1() {
        return codePageRange1;
    }
    public void setSuperscriptXOffset(short superscriptXOffset) {
        this.superscriptXOffset = superscriptXOffset;
    }
    public void setCodePageRange2(long codePageRange2) {
        this.codePageRange2 = codePageRange2;
    }
    public short getStrikeoutPosition() {
        return strikeoutPosition;
    }
    public long getUnicodeRange2() {
        return unicodeRange2;
    }
    public void setUnicodeRange1(long unicodeRange1) {
        this.unicodeRange1 = unicodeRange1;
    }
    public void setFirstCharIndex(int firstCharIndex) {
        this.firstCharIndex = firstCharIndex;
    }
    public short getFamilyClass() {
        return familyClass;
    }
    public short getAvgCharWidth() {
        return avgCharWidth;
    }
    
    /**
     * Leaves every field at its initializer value.
     */
    public OS2Table() {
        super();
    }
    
    public void setVersion(int version) {
        this.version = version;
    }
    public void setUnicodeRange4(long unicodeRange4) {
        this.unicodeRange4 = unicodeRange4;
    }
    public void setWidthClass(int widthClass) {
        this.widthClass = widthClass;
    }
    public void setWinDescent(int winDescent) {
        this.winDescent = winDescent;
    }
    public void setTypoDescender(int typoDescender) {
        this.typoDescender = typoDescender;
    }
    public void setSubscriptYSize(short subscriptYSize) {
        this.subscriptYSize = subscriptYSize;
    }
    public void setStrikeoutSize(short strikeoutSize) {
        this.strikeoutSize = strikeoutSize;
    }
    public void setLastCharIndex(int lastCharIndex) {
        this.lastCharIndex = lastCharIndex;
    }
    public int getWinAscent() {
        return winAscent;
    }
    public short getType() {
        return type;
    }
    /**
     * No length check; the previous array is simply dropped from this table.
     */
    public void setPanose(int[] panose) {
        this.panose = panose;
    }
    public int getVersion() {
        return version;
    }
    public void setSuperscriptYOffset(short superscriptYOffset) {
        this.superscriptYOffset = superscriptYOffset;
    }
    public void setStrikeoutPosition(short strikeoutPosition) {
        this.strikeoutPosition = strikeoutPosition;
    }
}
