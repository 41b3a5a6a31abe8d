/*
 * Plain holder for vertical header metrics: a float version, an int count of long vertical metrics
 * and fifteen short fields. Each field has a getter and setter that read or store it with no
 * checks and no derived values. The fields are package-private, so code in the same package can
 * also set them directly and bypass the setters.
 */
package com.brinemex.xtremefontengine;

final class VerticalHeaderTable {
    /**
     * This is the only int field; every other count or measure is a short, so only this one can
     * hold values above 32767.
     */
    int numOfLongVerMetrics;
    float version;
    /**
     * Short fields hold -32768 to 32767; a caller that narrows a larger int before calling a
     * setter gets a wrapped value, for example (short)40000 stores -25536.
     */
    short ascent;
    short descent;
    short lineGap;
    short advanceHeightMax;
    short minTopSideBearing;
    short minBottomSideBearing;
    short yMaxExtent;
    short caretSlopeRise;
    short caretSlopeRun;
    short caretOffset;
    /**
     * The four reserved shorts are kept and exposed like the other fields, and no code here forces
     * them to any value.
     */
    short reserved1;
    short reserved2;
    short reserved3;
    short reserved4;
    short metricDataFormat;

    public short getAdvanceHeightMax() {
        return advanceHeightMax;
    }

    public short getAscent() {
        return ascent;
    }

    public float getVersion() {
        return version;
    }

    public short getCaretOffset() {
        return caretOffset;
    }

    public short getLineGap() {
        return lineGap;
    }

    public short getCaretSlopeRise() {
        return caretSlopeRise;
    }

    public short getDescent() {
        return descent;
    }

    public short getMetricDataFormat() {
        return metricDataFormat;
    }

    public short getReserved2() {
        return reserved2;
    }

    public short getReserved1() {
        return reserved1;
    }

    public int getNumOfLongVerMetrics() {
        return numOfLongVerMetrics;
    }

    public short getReserved4() {
        return reserved4;
    }

    public short getYMaxExtent() {
        return yMaxExtent;
    }

    public short getMinTopSideBearing() {
        return minTopSideBearing;
    }

    public short getReserved3() {
        return reserved3;
    }

    public short getCaretSlopeRun() {
        return caretSlopeRun;
    }

    public short getMinBottomSideBearing() {
        return minBottomSideBearing;
    }

    public void setAdvanceHeightMax(short advanceHeightMax) {
        this.advanceHeightMax = advanceHeightMax;
    }

    public void setReserved1(short reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(short reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(short reserved3) {
        this.reserved3 = reserved3;
    }

    public void setReserved4(short reserved4) {
        this.reserved4 = reserved4;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public void setMetricDataFormat(short metricDataFormat) {
        this.metricDataFormat = metricDataFormat;
    }

    public void setAscent(short ascent) {
        this.ascent = ascent;
    }

    public void setDescent(short descent) {
        this.descent = descent;
    }

    public void setLineGap(short lineGap) {
        this.lineGap = lineGap;
    }

    public void setCaretSlopeRise(short caretSlopeRise) {
        this.caretSlopeRise = caretSlopeRise;
    }

    public void setMinTopSideBearing(short minTopSideBearing) {
        this.minTopSideBearing = minTopSideBearing;
    }

    public void setMinBottomSideBearing(short minBottomSideBearing) {
        this.minBottomSideBearing = minBottomSideBearing;
    }

    public void setYMaxExtent(short yMaxExtent) {
        this.yMaxExtent = yMaxExtent;
    }

    public void setCaretSlopeRun(short caretSlopeRun) {
        this.caretSlopeRun = caretSlopeRun;
    }

    public void setCaretOffset(short caretOffset) {
        this.caretOffset = caretOffset;
    }

    /**
     * Takes an int to match its field, unlike the other setters; nothing here limits it to
     * non-negative values or ties it to any other field.
     */
    public void setNumOfLongVerMetrics(int numOfLongVerMetrics) {
        this.numOfLongVerMetrics = numOfLongVerMetrics;
    }
}
