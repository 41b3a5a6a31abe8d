package com.brinemex.pdfone;

/**
 * Receives the elements of a page one by one while the page is read.
 */
public interface PdfEnumPageElementsHandler {

    /**
     * Called for each element found on the page.
     *
     * @param pageNum the number of the page
     * @param elementType the type of the element (see {@link PdfPageElement#getElementType()})
     * @param element the element
     * @param continueEnumeration set its first entry to false to stop the enumeration
     */
    void onEnumPageElements(int pageNum, int elementType, PdfPageElement element,
            boolean[] continueEnumeration);
}
