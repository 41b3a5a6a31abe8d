package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class represents single precision floating point number. It implements
 * {@link com.brinemex.pdfone.PdfNumber} interface.
 */
public class PdfFloat extends PdfObject implements PdfNumber {

    private float value;

    /**
     * Returns the value of this object as <code>double</code>. After
     * conversion rounding or truncation might occur.
     *
     * @see #getLong
     * @see #getInt
     * @see #getFloat
     * @return value as <code>double</code>
     */
    public double getVal() {
        return value;
    }

    /**
     * Returns the value of this object as <code>float</code>. After
     * conversion rounding or truncation might occur.
     *
     * @see #getLong
     * @see #getInt
     * @see #getVal
     * @return value as <code>float</code>
     */
    public float getFloat() {
        return value;
    }

    /**
     * Returns the value of this object as <code>int</code>. After
     * conversion rounding or truncation might occur.
     *
     * @see #getLong
     * @see #getFloat
     * @see #getVal
     * @return value as <code>int</code>
     */
    public int getInt() {
        return (int) value;
    }

    /**
     * Returns the value of this object as <code>long</code>. After
     * conversion rounding or truncation might occur.
     *
     * @see #getInt
     * @see #getFloat
     * @see #getVal
     * @return value as <code>long</code>
     */
    public long getLong() {
        return (long) value;
    }

    /**
     * Returns <code>true</code> if <code>obj</code> is not <code>null</code>
     * and is a <code>PdfFloat</code> object with the same value.
     *
     * @param obj the object to be compared
     * @return true if equal; false otherwise
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PdfFloat) {
            if (value == ((PdfFloat)obj).value) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates <code>PdfFloat</code> object from <code>double</code> value.
     *
     * @param v value of the float
     */
    public PdfFloat(double v) {
        this.value = (float)v;
        objectType = 4;
    }

    /**
     * Creates <code>PdfFloat</code> object from <code>float</code> value.
     *
     * @param v value of the float
     */
    public PdfFloat(float v) {
        this.value = v;
        objectType = 4;
    }

    public Object clone() {
        return (PdfFloat)super.clone();
    }

    protected int write(PdfWriter out) throws IOException {
        DataOutputStream dout = out.getDataOutputStream();
        String result = PdfWriter.formatNumber(value);
        result = ' ' + result;
        dout.writeBytes(result);
        return result.length();
    }

}
