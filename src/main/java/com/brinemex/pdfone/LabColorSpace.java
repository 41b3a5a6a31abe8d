/*
 * Converts CIE Lab colors to RGB. The constructor reads the white point, the black point and the
 * a/b range, with defaults for the last two. labToRGB clamps each triple, turns it into XYZ scaled
 * by the white point and converts that through Java's built-in CIEXYZ color space, caching the
 * last input and result.
 */
package com.brinemex.pdfone;

import java.awt.color.ColorSpace;
import java.io.IOException;

class LabColorSpace extends BaseColorSpace{
	
	float[] blackPoint;
	float[] whitePoint;
	float[] range;
	
	/**
	 * lastLab and rgbCache hold the previous input and its result, so a repeated triple returns
	 * the same rgbCache array without recomputing.
	 */
	float[] lastLab;
	float[] rgbCache;
	
	private void readParameters(PdfObject objColorSpace) throws java.io.IOException, PdfException{
		PdfDict colorSpaceParams = null;
		PdfObject objColorSpaceParams = null;
		objColorSpace = baseDevice.getObject(objColorSpace);
		colorSpaceCode = 26;
		// The array form uses its second element as the parameter dictionary. Any form other than
		// an array or a dictionary leaves colorSpaceParams null, and the dictMap access below then
		// throws NullPointerException.
		if (objColorSpace instanceof PdfArray) {
			objColorSpaceParams = (PdfDict)((PdfArray)objColorSpace).getList().get(1);
		}
		else if (objColorSpace instanceof PdfDict)
			objColorSpaceParams = (PdfDict)objColorSpace;			

		colorSpaceParams = (PdfDict)objColorSpaceParams;
		
		// The white point has no default, and labToRGB reads its first three entries.
		if (colorSpaceParams.dictMap.containsKey(new PdfName(""))) {
			PdfArray objWhitePoint = (PdfArray)colorSpaceParams.dictMap.get(new PdfName(""));
			whitePoint = new float[objWhitePoint.getList().size()];
			for (int i = 0; i < objWhitePoint.getList().size(); i++) {
				whitePoint[i] = ((PdfNumber)objWhitePoint.getList().get(i)).getFloat();
			}
		}
		if (colorSpaceParams.dictMap.containsKey(new PdfName(""))) {
			PdfArray objBlackPoint = (PdfArray)colorSpaceParams.dictMap.get(new PdfName(""));
			blackPoint = new float[objBlackPoint.getList().size()];
			for (int i = 0; i < objBlackPoint.getList().size(); i++) {
				blackPoint[i] = ((PdfNumber)objBlackPoint.getList().get(i)).getFloat();
			}			
		} else {
			blackPoint = new float[]{0,0,0};
		}
		if (colorSpaceParams.dictMap.containsKey(new PdfName(""))) {
			PdfArray objRange = (PdfArray)colorSpaceParams.dictMap.get(new PdfName(""));
			range = new float[objRange.getList().size()];
			for (int i = 0; i < objRange.getList().size(); i++) {
				range[i] = ((PdfNumber)objRange.getList().get(i)).getFloat();
			}			
		} else {
			range = new float[]{-100, 100, -100, 100};
		}
	
	}
	
	LabColorSpace(Object objColorSpace, AbstractPageContentRenderer renderer) throws java.io.IOException, PdfException {
		super(objColorSpace, renderer);
		readParameters((PdfObject)objColorSpace);
	}
		
	// Input: lab[0] range 0 to 100
	// lab[1] and lab[2] are clamped to the range (default -100 to 100)
	protected float[] labToRGB(float[] lab) {
		float fx, fy, fz;
		float[] lmsXYZ;
		java.awt.color.ColorSpace cSpaceXYZ;
		if (lastLab == null) {
			lastLab = new float[3];
			lastLab = lab;
		}	else {
			if ((lastLab[0] == lab[0]) && (lastLab[1] == lab[1]) && (lastLab[2] == lab[2])) {
				return rgbCache;
			} else {
				lastLab = lab;
			}
		}
		// Clamping writes back into the caller's array: L is limited to 0..100, a to range[0..1]
		// and b to range[2..3].
		if (lab[0] < 0) {
			lab[0] = 0;
		} else if (lab[0] > 100) 
			lab[0] = 100;
		if (lab[1] < range[0]) {
			lab[1] = range[0];
		}	else if (lab[1] > range[1]) 
			lab[1] = range[1];
		if (lab[2] < range[2]) {
			lab[2] = range[2];
		}	else if (lab[2] > range[3]) 
			lab[2] = range[3];
		
		float fl;
		// Inverse Lab transform. For L=100, a=0, b=0, fl=1, so fx=fy=fz=1 and XYZ equals the white
		// point. For L=0, fl=16/116 ≈ 0.138, whose cube ≈ 0.0026 times the white point.
		fl = (lab[0] + 16)/116;
		fx = fl +  (lab[1]/500.0f);
		fy = fl;
		fz = fl -  (lab[2]/200.0f);
		lmsXYZ = new float[]{fx, fy, fz};
		for (int i = 0 ; i < 3; i++) {
			// Negative f values yield 0, because the other branch multiplies by 0.
			if (lmsXYZ[i] >=0) {
				lmsXYZ[i] = whitePoint[i] * (lmsXYZ[i] * lmsXYZ[i] * lmsXYZ[i]);
			}
			else {
				lmsXYZ[i] = whitePoint[i] * 0 * (lmsXYZ[i] - 0);				
			}
		}
		cSpaceXYZ = java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_CIEXYZ);
		rgbCache = new float[3];
		rgbCache = cSpaceXYZ.toRGB(lmsXYZ);
		for (int i = 0 ; i < 3; i++) {
			if (rgbCache[0] < 0) {
				rgbCache[0] = 0;
			} else if (rgbCache[0] > 1) rgbCache[0] = 1;
		}
		return rgbCache;
	}

}
