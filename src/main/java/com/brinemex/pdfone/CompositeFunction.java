/*
 * Holds sub-functions with optional domain and range bounds read from a function dictionary, each
 * copied from a PdfArray of numbers into a float array.
 */
package com.brinemex.pdfone;

/**
 * Function composed of sub-functions
 */

class CompositeFunction extends FloatMath {
	FloatMath[] subFunctions;
	CompositeFunction(PdfDict dict, FloatMath[] subFunctions){
		if(dict.dictMap.containsKey(new PdfName(PdfPatternGraphicsState.unscrambleString("")))){ 
			PdfArray array = (PdfArray) dict.dictMap.get(new PdfName(""));
			domain = new float[array.getList().size()];
			for(int index = 0; index < array.getList().size(); index++){
				// Every element must be a PdfNumber, or the cast throws ClassCastException.
				domain[index] = ((PdfNumber)array.getList().get(index)).getFloat();
			}
		}
		if(dict.dictMap.containsKey(new PdfName(PdfPatternGraphicsState.unscrambleString("")))) {
			PdfArray array = null;
			array = (PdfArray) dict.dictMap.get(new PdfName(""));
			range = new float[array.getList().size()];
			for(int index = 0; index < array.getList().size(); index++){
				range[index] = ((PdfNumber)array.getList().get(index)).getFloat();
			}
		}
		// Keeps the caller's array itself, so later changes to it show here.
		this.subFunctions = subFunctions;
	}
}
