package com.brinemex.pdfone;

/**
 * Marks a handler that a reader can be given for the pages it reads.
 */
public interface PdfPageReadHandler {
}
