package com.brinemex.pdfone;

/**
 * Marks a content listener (TextRedactRenderer) whose content streams ContentStreamProcessor
 * parses with a ContentStreamRedactor.
 */
interface RedactionDevice
{
}
