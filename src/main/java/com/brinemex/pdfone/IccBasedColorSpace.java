/*
 * Builds an ICC-based color space from a color-space array, setting colorSpaceCode to 24 before
 * processICCBasedColorSpace reads it.
 */
package com.brinemex.pdfone;

import java.io.IOException;

class IccBasedColorSpace extends BaseColorSpace{
	
	IccBasedColorSpace (Object object, AbstractPageContentRenderer baseDevice) throws IOException, PdfException{
		super(object, baseDevice);
		
		colorSpaceCode = 24;		
		PdfArray csArray = (PdfArray) object;
		processICCBasedColorSpace(csArray, false);
	}
}
