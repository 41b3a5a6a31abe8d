/*
 * Builds a CIE-based color space from its PDF array: after the base constructor runs, it sets code
 * 16 and passes the array to the inherited CIE parser with a false flag.
 */
package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Loads CIE based color spaces, building on BaseColorSpace
 */

class CieBasedColorSpaceLoader extends BaseColorSpace {
	
	CieBasedColorSpaceLoader(Object pdfObject, AbstractPageContentRenderer pageRenderer) throws IOException, PdfException {
		super(pdfObject,pageRenderer);
		this.colorSpaceCode = 16;
		// pdfObject must be a PdfArray, or the cast throws ClassCastException.
		processColorSpaceArray((PdfArray) pdfObject);
	}

	private void processColorSpaceArray(com.brinemex.pdfone.PdfArray colorSpaceArray) throws IOException, PdfException{
		processCIEbasedColorspace(colorSpaceArray, false);
		
	}
	

}
