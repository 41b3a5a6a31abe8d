package com.brinemex.xtremefontengine;

/**
 * An exception thrown by the font engine, to indicate an error in reading font
 * file. 
 */
public class XFEException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Constructs an exception.
	 * @param message a message string describing the exception to display
	 */
	public XFEException(String message) {
		super(message);
	}

	public XFEException() {
		super();
	}
}
