/*
 * Package-private holder for a smaller set of font metric values, with no offset or checksum.
 */
package com.brinemex.pdfone.readers;

final class FontMetricsSubset {
	short ascentShort;
	short descentShort;
	int tableLength;
	short styleShort;
	short flagsShort;
	int minValue;
	int maxValue;
}
