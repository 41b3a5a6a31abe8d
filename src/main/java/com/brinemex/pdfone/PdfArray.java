/*
 * Holds an ordered list of PDF objects and writes it as a bracketed PDF array, returning the byte
 * count written so callers can track offsets. Numeric arrays are wrapped element by element as
 * PdfInteger or PdfFloat, and toColor turns a 1-, 3- or 4-number array into an AWT color.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A PDF array object represents an ordered set of PDF objects.
 * It is internally stored in an ArrayList.
 *
 */

public class PdfArray extends PdfObject {
    /**
     * Stays null when a numeric constructor receives a null array; clone then produces an empty
     * list.
     */
    private ArrayList items;
        
    /**
     * On a null array this returns before setting objectType, so the type code stays at its
     * default.
     */
    public PdfArray(int[] arr) {
        if (arr == null) {
            return;
        }
        items = new ArrayList();
        int i = 0;
        // The loop header does all the work: each int becomes a PdfInteger, in order.
        for (; i < arr.length; items.add(new PdfInteger(arr[i++]))) {
        }
        objectType = 1;
    }
        
    public boolean equals(Object object) {
        if (object == null || !(object instanceof PdfArray)) {
            return false;
        }
        return items.equals(((PdfArray) object).items);
    }

    public List getList() {
        return items;
    }
        
    public PdfArray(float[] arr) {
        if (arr == null) {
            return;
        }
        items = new ArrayList();
        int i = 0;
        for (; i < arr.length; items.add(new PdfFloat(arr[i++]))) {
        }
        objectType = 1;
    }
        
    /**
     * Every element must be a PdfNumber, or the cast fails.
     */
    static Color toColor(PdfArray arr) {
        List values = arr.getList();
        float[] comp = new float[values.size()];
        int i = 0;
        for (int j = 0; j < values.size(); comp[i++] = ((PdfNumber) values.get(j++)).getFloat()) {
        }
        Color color = null;
                
        // Gray for one component, sRGB for three, CMYK converted to sRGB for four; any other count
        // returns null.
        switch (comp.length) {
            case 1:
                ColorSpace css = ColorSpace.getInstance(1003);
                color = new Color(css, comp, 1.0f);
                break;

            case 3:
                ColorSpace cs = ColorSpace.getInstance(1000);
                color = new Color(cs, comp, 1.0f);
                break;

            case 4:
                // CMYK to RGB
                float k = 1 - comp[3];
                float[] newcolors = new float[3];
                newcolors[0] = (1.0f - comp[0]) * k;
                newcolors[1] = (1.0f - comp[1]) * k;
                newcolors[2] = (1.0f - comp[2]) * k;
                cs = ColorSpace.getInstance(1000);
                color = new Color(cs, newcolors, 1.0f);
                break;
        }
                
        return color;
    }
        
    /**
     * Constructs a PDF Array with the array of PDF objects.
     *
     * @param objArray Array of PDF objects to be contained in the PDF array
     *      object.
     */
    public PdfArray(List objArray) {
        // An ArrayList argument is used directly, so later changes to it show in this array; other
        // List types are copied.
        if (objArray instanceof ArrayList) {
            items = (ArrayList) objArray;
        } else {
            items = new ArrayList(objArray);
        }
        objectType = 1;
    }
        
    protected int write(PdfWriter writer)
            throws IOException, PdfException {
        DataOutputStream dos = writer.getDataOutputStream();
        // Starts at 2 for the opening and closing brackets.
        int count = 2;

        dos.write((byte) '[');
        Iterator i = items.iterator();
        while (i.hasNext()) {
            count += ((PdfObject) i.next()).write(writer);
        }

        dos.write((byte) ']');
        return count;
    }
        
    public PdfArray(double[] arr) {
        if (arr == null) {
            return;
        }
        items = new ArrayList();
        int i = 0;
        for (; i < arr.length; items.add(new PdfFloat((float) arr[i++]))) {
        }
        objectType = 1;
    }
        
    public Object clone() {
        PdfArray temp = (PdfArray) super.clone();
        ArrayList tempList = new ArrayList();
        if (items != null) {
            Iterator i = items.iterator();
            while (i.hasNext()) {
                PdfObject obj = (PdfObject) i.next();
                // Each element is cloned, so the copy shares no element objects with the original.
                tempList.add(obj.clone());
            }
        }
        temp.items = tempList;
        return temp;
    }
}
