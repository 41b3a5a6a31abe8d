/*
 * Holds one table entry as a prefix index, a length and a character value.
 */
package com.brinemex.pdfone.filters;

class CodeTableEntry {
	int prefix;
	int length;
	char value;
}
