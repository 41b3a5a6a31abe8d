package com.brinemex.pdfone;

/**
 * PdfBadFileException indicates that a file is not a valid PDF document,
 * for example because it is corrupt or cannot be read.
 */
public final class PdfBadFileException extends PdfException {
    
    static final long serialVersionUID = -3387516993124221023L;
    
    /**
     * Constructs PdfBadFileException with no message.
     *
     */
    public PdfBadFileException() {
        super();
    }
    
    /**
     * Constructs PdfBadFileException with the specified message.
     *
     * @param msg Message describing the exception.
     */
    public PdfBadFileException(String msg) {
        super(msg);
    }
}
