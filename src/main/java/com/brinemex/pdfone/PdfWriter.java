package com.brinemex.pdfone;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes PDF objects to a file or to memory.
 */
public class PdfWriter {
	protected DataOutputStream dataOpStream;
	private File outputFile;
	/** Set while the objects of an encrypted document are written */
	boolean encryptDocument;
	/** Set to write a stream without filter as it is instead of Flate-compressed */
	boolean uncompressedStream;

	protected PdfWriter(File outputFile) throws IOException {
		this(new BufferedOutputStream(new FileOutputStream(outputFile)));
		this.outputFile = outputFile;
	}

	private PdfWriter(OutputStream os) {
		dataOpStream = new DataOutputStream(os);
	}

	public static PdfWriter memoryWriter(ByteArrayOutputStream os) {
		return new PdfWriter(os);
	}

	public DataOutputStream getDataOutputStream() {
		return dataOpStream;
	}

	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * Writes an object as it is (no object header) and returns the number of bytes written.
	 */
	public int writeObject(PdfObject object) throws IOException, PdfException {
		return object.write(this);
	}

	/**
	 * Writes "n g obj", the object and "endobj"; returns the number of bytes written.
	 */
	protected int writeIndirectObject(PdfObject object) throws IOException, PdfException {
		String header = object.objNumber + " " + object.genNumber + " obj\r\n";
		dataOpStream.writeBytes(header);
		int count = object.write(this);
		dataOpStream.writeBytes("\r\nendobj\r\n");
		return header.length() + count + 10;
	}

	/**
	 * Formats a number for PDF output: at most 5 decimals, no exponent, no trailing zeros.
	 */
	public static String formatNumber(double number) {
		return new BigDecimal(number).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String formatFloat(float number) {
		return formatNumber((double) number);
	}

	public void dispose() throws IOException {
		dataOpStream.close();
	}
}
