package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A PDF boolean object
 *
 */

public class PdfBoolean
        extends PdfObject {
    /** PdfBoolean object of 'false' value */
    public static final PdfBoolean FALSE = new PdfBoolean(false);
    /** PdfBoolean object of 'true' value */
    public static final PdfBoolean TRUE = new PdfBoolean(true);
    private boolean value;
    
    public boolean equals(Object object) {
        if (object == null || !(object instanceof PdfBoolean)) {
            return false;
        }
        if (value == ((PdfBoolean) object).value) {
            return true;
        }
        return false;
    }
    
    public Object clone() {
        return (PdfBoolean) super.clone();
    }
    
    /**
     * Constructs a PdfBoolean object
     *
     * @param isTrue true represents boolean object of 'true' value and
     *              false represents 'false' value
     */
    public PdfBoolean(boolean isTrue) {
        value = isTrue;
        objectType = 2;
    }
    
    /**
     * Gets the value of the PdfBoolean object.
     *
     * @return true or false
     */
    public boolean getBooleanValue() {
        return value;
    }
    
    protected int write(PdfWriter writer)
            throws IOException {
        DataOutputStream dos = writer.getDataOutputStream();
        int count = 1;

        dos.writeByte(' ');
        if (value) {
            dos.writeBytes("true");
            count += 4;
        } else {
            dos.writeBytes("false");
            count += 5;
        }
        return count;
    }
}
