/*
 * Holds a 64-bit integer object and writes it as decimal text after a space; getInt narrows it and
 * keeps only the low 32 bits.
 */
package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An integer object whose value does not fit in an <code>int</code>.
 */
public class PdfLong extends PdfObject implements PdfNumber {
	private long value;

	public PdfLong(long value) {
		this.value = value;
	}

	public float getFloat() {
		return value;
	}

	public int getInt() {
		return (int) value;
	}

	public long getLong() {
		return value;
	}

	public double getVal() {
		return value;
	}

	protected int write(PdfWriter writer) throws IOException {
		DataOutputStream dos = writer.getDataOutputStream();
		// The leading space separates the number from the token before it and is included in the
		// count returned, e.g. 5000000000 writes 11 bytes.
		String s = " " + value;
		dos.writeBytes(s);
		return s.length();
	}
}
