package com.brinemex.pdfone;

/**
 * Provides functionality required from exceptions thrown in 
 * this library.
 */
abstract class PdfExceptionBase extends Exception
{
	private static final long SERIAL_VERSION = 1L;
	
	/**
	 * Returns a string that has information about the 
	 * exception in a format suitable for printing.
	 */
    public abstract String toString();

    /**
     * Returns a message about the exception. This is a
     * short representation of this exception suitable for
     * displaying as a label. Use {@link #toString()} to get a
     * more detailed information about the exception.
     * 
     * @see #toString()
     */
    public abstract String getMessage();
}
