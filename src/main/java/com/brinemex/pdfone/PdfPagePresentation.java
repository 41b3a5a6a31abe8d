package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * The transition shown when a page is displayed in a presentation. Written as a /Trans
 * dictionary with no entries besides its type, it is the default transition: the new page
 * replaces the old one within a second.
 */
public class PdfPagePresentation implements Cloneable {

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    PdfObject toPdfObject() {
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Trans"));
        return new PdfDict(map);
    }
}
