package com.brinemex.pdfone;

/**
 * Marks the classes of the library's public API.
 */
public interface Usable {
}
