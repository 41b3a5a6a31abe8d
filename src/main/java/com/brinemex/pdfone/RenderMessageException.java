/*
 * A render exception whose toString and getMessage both return the message string given to its
 * constructor.
 */
package com.brinemex.pdfone;

class RenderMessageException extends PdfExceptionBase {

    public String toString() {
		return message;
	}
	
	public RenderMessageException(String message) {
		super();
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	private String message;
	
	private static final long serialVersionUID = 1L;

}
