/*
 * Mutable holder for font metric values together with a table's offset, length and checksum.
 */
package com.brinemex.pdfone.readers;

final class FontMetricsRecord {
	int unitsPerEm;
	short ascentShort;
	short descentShort;
	int tableOffset;
	int checksum;
	short styleShort;
	short flagsShort;
	int minValue;
	int maxValue;
	int tableLength;

}
