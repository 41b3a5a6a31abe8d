package com.brinemex.pdfone;

/**
 * Thrown when an e-mail cannot be set up or sent.
 */
public class PdfEmailException extends PdfException {

	private static final long serialVersionUID = 1L;

	public PdfEmailException(String message) {
		super(message);
	}

	public PdfEmailException(String message, Throwable cause) {
		super(message, cause);
	}
}
