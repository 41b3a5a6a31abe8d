/*
 * Adapts PdfWriter for FDF output, letting FdfDocument in this package reach the output stream and
 * indirect-object writing through protected members. The fileWriter factories create one from a
 * File or from a path name.
 */
package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfWriter;

import java.io.DataOutputStream;
import java.io.File;

public class FdfWriter extends PdfWriter {

	protected FdfWriter(java.io.File pdfFile) throws java.io.IOException {
		super(pdfFile);
	}

	/**
	 * Delegates to PdfWriter, and synchronizes calls made on the same writer.
	 */
	protected synchronized int writeIndirectObject(PdfObject object)
			throws java.io.IOException, PdfException {
		return super.writeIndirectObject(object);
	}

	public static PdfWriter fileWriter(java.io.File filename)
			throws java.io.IOException {
		return (PdfWriter) new FdfWriter(filename);
	}

	public static PdfWriter fileWriter(String fname)
			throws java.io.IOException {
		return fileWriter(new File(fname));
	}

	protected DataOutputStream getOutputStream() {
		return this.dataOpStream;
	}
}
