/*
 * Recognizes a Pattern colour-space array. When an element resolves to the name Pattern, it sets
 * colorSpaceCode to 27. When the array's second element is DeviceGray, DeviceRGB or DeviceCMYK, it
 * sets colorCode to 28, 29 or 30 and stops scanning. Values that are not arrays leave both codes
 * unchanged.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class PatternColorSpace extends BaseColorSpace {

	PatternColorSpace(Object colorOpValue, AbstractPageContentRenderer renderer) 
			throws IOException, PdfException {
		super(colorOpValue, renderer);
		checkPatternColorSpace(colorOpValue);
	}
	
	private void checkPatternColorSpace(Object csValue) throws IOException, PdfException {
		PdfObject patternCs;
		if(csValue instanceof PdfArray) {
			csValue = (PdfArray) csValue;
			for(int i = 0; i < ((PdfArray)csValue).getList().size(); i++){
				patternCs = (PdfObject) ((PdfArray)csValue).getList().get(i);
				List visitedRefs = new ArrayList();
				// References are followed until a non-reference appears; visitedRefs stops a
				// reference cycle from looping forever.
				while(patternCs instanceof PdfIndirectReference
						&& !visitedRefs.contains(patternCs)) {
					visitedRefs.add(patternCs);
					patternCs =  baseDevice.getObject(patternCs);
				}
				if(patternCs != null 
						&& patternCs instanceof PdfName
							&& ((PdfName) patternCs).getString().equals("Pattern")) {
					colorSpaceCode = 27;
					// The second element must itself be a name; a reference there or any other
					// name leaves colorCode unchanged, and the scan goes on.
					if(((PdfArray)csValue).getList().size() > 1 && 
							((PdfArray)csValue).getList().get(1) instanceof PdfName) {
						patternCs = (PdfName) ((PdfArray)csValue).getList().get(1);
						if(((PdfName)patternCs).getString().equals("DeviceGray")) {
							colorCode = 28;
							break;
						} else if(((PdfName)patternCs).getString().equals("DeviceRGB")) {
							colorCode = 29;
							break;
						}  else if(((PdfName)patternCs).getString().equals("DeviceCMYK")) {
							colorCode = 30;
							break;
						}
					}
				}
			}
		}
	}
}
