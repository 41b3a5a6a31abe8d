package com.brinemex.pdfone;

/**
 * A numeric PDF object (integer, long or real) read as any Java number type.
 */
public interface PdfNumber {
	float getFloat();

	int getInt();

	double getVal();
}
